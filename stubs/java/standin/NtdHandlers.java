// Stand-in for the app's SOAP web service (mRechargeWSA): the NTD money-transfer requests (com.solritra.ntdmoneytransfer).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.State.Rec;

final class NtdHandlers {
    private NtdHandlers() {
    }

    static void register(Map<String, Req.Handler> m) {
        m.put("NCSL", NtdHandlers::senderLogin);
        m.put("NRCOTP", NtdHandlers::resendSenderOtp);
        m.put("NVC", NtdHandlers::verifySender);
        m.put("NCENR", NtdHandlers::enroll);
        m.put("NSDBOTP", NtdHandlers::submitDeleteOtp);
        m.put("NRDBOTP", NtdHandlers::deleteOtp);
        m.put("NGTC", q -> transfer(q, false));
        m.put("NTR", q -> transfer(q, true));
    }

    /** The sender the request's CM names; with verified, one whose mobile is verified. */
    static Rec sender(Req q, boolean verified) {
        Rec s = q.state.find("ntdsender", "mobile", q.get("CM"));
        if (s == null) throw Req.fail("Sender not found");
        if (verified && !s.get("verified").equals("1")) throw Req.fail("Sender mobile is not verified");
        return s;
    }

    /** The sender's beneficiary the request's RNO names (callers send its RNO or its RID). */
    static Rec beneficiary(Req q, Rec s) {
        for (Rec b : q.state.where("ntdben", "sender", s.get("mobile"))) {
            if (b.get("rno").equals(q.get("RNO")) || b.get("rid").equals(q.get("RNO"))) return b;
        }
        throw Req.fail("Beneficiary not found");
    }

    static List<Object> beneficiaries(State st, Rec s) {
        List<Object> list = new ArrayList<>();
        for (Rec b : st.where("ntdben", "sender", s.get("mobile"))) {
            list.add(Json.obj("RNO", b.get("rno"), "RID", b.get("rid"), "RNM", b.get("name"), "RMNO", b.get("mobile"),
                    "RBNM", b.get("bank"), "RIFSC", b.get("ifsc"), "RACNO", b.get("acno"), "ASTATUS", b.integer("astatus")));
        }
        return list;
    }

    static double remaining(Rec s) {
        return State.round(s.num("limit") - s.num("used"));
    }

    private static Map<String, Object> senderLogin(Req q) {
        q.retailer();
        String cm = EkoHandlers.mobile(q, "CM", "sender");
        Rec s = q.state.find("ntdsender", "mobile", cm);
        if (s == null) throw Req.fail("2", "Sender " + cm + " is not registered. Please register the sender.");
        if (!s.get("verified").equals("1")) throw Req.fail("3", "Sender " + cm + " is not verified. Please verify with OTP.");
        return Json.ok(Json.obj("CNO", s.integer("cno"), "CMNO", cm, "CNM", s.get("name"),
                "LIMIT", State.money(remaining(s)), "RVC", State.money(EkoHandlers.VERIFY_CHARGE),
                "IMPS", s.integer("imps"), "NEFT", s.integer("neft"), "LOCATION", s.integer("location"),
                "RECP", beneficiaries(q.state, s)));
    }

    private static Map<String, Object> resendSenderOtp(Req q) {
        q.retailer();
        Rec s = sender(q, false);
        if (s.get("verified").equals("1")) throw Req.fail("Sender is already verified");
        String otp = q.state.issueOtp("ntdcust:" + s.get("mobile"));
        return Json.ok("OTP has been sent to " + s.get("mobile"), "OTP", otp);
    }

    private static Map<String, Object> verifySender(Req q) {
        q.retailer();
        Rec s = sender(q, false);
        if (s.get("verified").equals("1")) throw Req.fail("Sender is already verified");
        if (!q.state.useOtp("ntdcust:" + s.get("mobile"), q.get("OTP"))) throw Req.fail("Invalid OTP");
        s.put("verified", "1");
        return Json.ok("Sender verified successfully");
    }

    // A new sender starts unverified with a Rs 25000 monthly limit, and is sent an OTP (OTPREQ 1).
    private static Map<String, Object> enroll(Req q) {
        q.retailer();
        String cm = EkoHandlers.mobile(q, "CUSTOMERNO", "sender");
        String fname = q.need("FNAME", "Please enter first name");
        if (!q.get("PC").matches("\\d{6}")) throw Req.fail("Please enter a valid 6 digit pincode");
        String state = q.need("STATE", "Please select state");
        Rec s = q.state.find("ntdsender", "mobile", cm);
        if (s != null && s.get("verified").equals("1")) throw Req.fail("Sender " + cm + " is already registered");
        if (s == null) {
            s = q.state.add("ntdsender", "mobile", cm, "cno", q.state.nextId(), "limit", 25000.0, "used", 0.0, "imps", "1",
                    "neft", "1", "location", "0", "verified", "0");
        }
        s.put("name", (fname + " " + q.get("LNAME")).trim()).put("address",
                String.join(", ", q.get("AD1"), q.get("AD2"), q.get("AD3"))).put("pc", q.get("PC"))
                .put("city", q.get("CITY")).put("state", state);
        q.state.issueOtp("ntdcust:" + cm);
        return Json.ok("Sender registered. OTP has been sent to " + cm, "OTPREQ", 1);
    }

    // Starts (or repeats) a beneficiary delete: an OTP to the sender, checked by NSDBOTP.
    private static Map<String, Object> deleteOtp(Req q) {
        q.retailer();
        Rec s = sender(q, true);
        Rec b = beneficiary(q, s);
        String otp = q.state.issueOtp("ntddel:" + s.get("mobile") + ":" + b.get("rno"));
        return Json.ok("OTP has been sent to " + s.get("mobile") + " to delete the beneficiary", "OTP", otp);
    }

    private static Map<String, Object> submitDeleteOtp(Req q) {
        q.retailer();
        Rec s = sender(q, true);
        Rec b = beneficiary(q, s);
        if (!q.state.useOtp("ntddel:" + s.get("mobile") + ":" + b.get("rno"), q.get("OTP"))) throw Req.fail("Invalid OTP");
        q.state.all("ntdben").remove(b);
        return Json.ok(beneficiaries(q.state, s));
    }

    // NGTC quotes the fee; NTR (with the location where the sender requires it) debits the retailer and the limit.
    private static Map<String, Object> transfer(Req q, boolean send) {
        Rec r = q.retailer();
        Rec s = sender(q, true);
        Rec b = beneficiary(q, s);
        double amt = q.amount("AMT");
        String mode = q.get("MODE");
        if (!mode.equals("1") && !mode.equals("2")) throw Req.fail("Please select the transfer mode");
        boolean imps = mode.equals("1");
        if (!s.get(imps ? "imps" : "neft").equals("1")) throw Req.fail((imps ? "IMPS" : "NEFT") + " is not available for this sender");
        if (amt > remaining(s)) throw Req.fail("Amount exceeds the sender's remaining limit of Rs " + State.money(remaining(s)));
        double fee = EkoHandlers.fee(amt, imps);
        if (amt + fee > r.num("bal")) throw Req.fail("Insufficient balance");
        if (!send) return Json.ok(State.money(fee));
        if (s.get("location").equals("1") && (q.get("LG").isEmpty() || q.get("LT").isEmpty())) {
            throw Req.fail("Location detail not found. Please enable location.");
        }
        CoreHandlers.move(r, "bal", -(amt + fee), "Insufficient balance");
        s.put("used", State.round(s.num("used") + amt));
        String tid = q.state.nextId();
        q.state.add("ntdtrn", "tid", tid, "retailer", r.get("mobile"), "sender", s.get("mobile"), "rno", b.get("rno"),
                "amount", amt, "fee", fee, "chn", imps ? "IMPS" : "NEFT", "lat", q.get("LT"), "long", q.get("LG"),
                "td", State.now(), "stc", "1");
        return CoreHandlers.withWallet(Json.ok("Rs " + State.money(amt) + " sent to " + b.get("name") + " by "
                + (imps ? "IMPS" : "NEFT") + ". Transaction id " + tid, "LIMIT", State.money(remaining(s)), "TID", tid), r);
    }
}
