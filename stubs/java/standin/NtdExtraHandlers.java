// Stand-in for the app's SOAP web service (mRechargeWSA): the NTD add-beneficiary request (NAR) that
// com.solritra.ntdmoneytransfer.NTDAddRecipient sends; the bank comes from the EKO bank list (EGBL).
package standin;

import java.util.Map;

import standin.State.Rec;

final class NtdExtraHandlers {
    private NtdExtraHandlers() {
    }

    static void register(Map<String, Req.Handler> m) {
        m.put("NAR", NtdExtraHandlers::addBeneficiary);
    }

    // A new beneficiary of a verified sender; its IFSC falls back to the bank's master IFSC where the bank allows.
    private static Map<String, Object> addBeneficiary(Req q) {
        q.retailer();
        Rec s = NtdHandlers.sender(q, true);
        String name = q.need("RNM", "Please enter beneficiary name");
        String mobile = EkoHandlers.mobile(q, "RMNO", "beneficiary");
        Rec bank = q.state.find("ekobank", "id", q.get("BKID"));
        if (bank == null) throw Req.fail("Please select a valid bank");
        String acno = q.get("ACNO");
        if (!acno.matches("\\d{9,18}")) throw Req.fail("Please enter a valid account number");
        String ifsc = q.get("IFSC").toUpperCase();
        if (ifsc.isEmpty() && !bank.get("ifscstatus").equals("4")) ifsc = bank.get("mifsc");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) throw Req.fail("Please enter a valid IFSC code");
        for (Rec b : q.state.where("ntdben", "sender", s.get("mobile"))) {
            if (b.get("acno").equals(acno) && b.get("ifsc").equals(ifsc)) {
                throw Req.fail("This account is already a beneficiary of the sender");
            }
        }
        q.state.add("ntdben", "sender", s.get("mobile"), "rno", q.state.nextId(), "rid", q.state.nextId(), "name", name,
                "mobile", mobile, "bank", bank.get("name"), "ifsc", ifsc, "acno", acno, "astatus", "1");
        return Json.ok("Beneficiary " + name + " added successfully");
    }
}
