// Stand-in for the app's SOAP web service (mRechargeWSA): the EKO money-transfer requests (com.prinefen).
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.State.Rec;

final class EkoHandlers {
    /** Transfers above this amount wait for the customer's OTP (ETR answers "5"). */
    static final double OTP_ABOVE = 5000;
    /** What an account verification (EVR) costs the retailer; ECSL reports it as RVC. */
    static final double VERIFY_CHARGE = 3;
    static final String[] STATUS = {"Pending", "Success", "Failed", "Refunded", "Hold", "OTP Pending", "Cancelled"};

    private EkoHandlers() {
    }

    static void register(Map<String, Req.Handler> m) {
        m.put("ECSL", EkoHandlers::customerLogin);
        m.put("ECENR", EkoHandlers::enroll);
        m.put("ESCOTP", EkoHandlers::submitCustomerOtp);
        m.put("ERCOTP", EkoHandlers::resendCustomerOtp);
        m.put("EKYC", EkoHandlers::kyc);
        m.put("EGBL", EkoHandlers::bankList);
        m.put("EVR", EkoHandlers::verifyAccount);
        m.put("EAR", EkoHandlers::addRecipient);
        m.put("EAROTP", EkoHandlers::submitAddOtp);
        m.put("ERAROTP", q -> resendRecipientOtp(q, "ekoadd:"));
        m.put("EDR", EkoHandlers::deleteRecipient);
        m.put("EDROTP", EkoHandlers::submitDeleteOtp);
        m.put("ERDROTP", q -> resendRecipientOtp(q, "ekodel:"));
        m.put("EGTC", EkoHandlers::charge);
        m.put("ETR", EkoHandlers::transfer);
        m.put("ETOS", EkoHandlers::submitTransferOtp);
        m.put("ETOR", EkoHandlers::resendTransferOtp);
        m.put("ETC", EkoHandlers::cancelTransfer);
        m.put("ETRP", EkoHandlers::report);
        m.put("ETINQ", EkoHandlers::inquiry);
        m.put("ERROTP", EkoHandlers::refundOtp);
        m.put("ETREF", EkoHandlers::refund);
    }

    /** The transfer fee (EKO and NTD): IMPS 1% (at least Rs 10), NEFT 0.5% (at least Rs 5). */
    static double fee(double amt, boolean imps) {
        return imps ? Math.max(10, State.round(amt / 100)) : Math.max(5, State.round(amt / 200));
    }

    static String mobile(Req q, String field, String what) {
        String m = q.get(field);
        if (!m.matches("\\d{10}")) throw Req.fail("Please enter a valid 10 digit " + what + " mobile number");
        return m;
    }

    private static Rec customer(Req q, boolean verified) {
        Rec c = q.state.find("ekocust", "mobile", q.get("CM"));
        if (c == null) throw Req.fail("Customer not found");
        if (verified && !c.get("verified").equals("1")) throw Req.fail("Customer mobile is not verified");
        return c;
    }

    private static Rec recipient(Req q, Rec c) {
        for (Rec r : q.state.where("ekorecp", "cust", c.get("mobile"))) {
            if (r.get("rno").equals(q.get("RNO"))) return r;
        }
        throw Req.fail("Recipient not found");
    }

    private static double remaining(Rec c) {
        return State.round(c.num("limit") - c.num("used"));
    }

    private static Map<String, Object> recipientRow(State s, Rec r) {
        Rec bank = s.find("ekobank", "id", r.get("bkid"));
        return Json.obj("RNO", r.get("rno"), "RID", r.get("rid"), "RNM", r.get("name"), "RMNO", r.get("mobile"),
                "RBID", r.get("bkid"), "RBNM", bank == null ? "" : bank.get("name"), "RIFSC", r.get("ifsc"),
                "RACNO", r.get("acno"), "OVS", r.integer("ovs"), "IIS", r.integer("iis"));
    }

    /** The customer's recipients as an array, the one numbered first (if any) at the top. */
    private static List<Object> recipients(State s, Rec c, String first) {
        List<Object> list = new ArrayList<>();
        for (Rec r : s.where("ekorecp", "cust", c.get("mobile"))) {
            if (r.get("rno").equals(first)) list.add(0, recipientRow(s, r));
            else list.add(recipientRow(s, r));
        }
        return list;
    }

    private static Map<String, Object> customerLogin(Req q) {
        q.retailer();
        String cm = mobile(q, "CM", "customer");
        Rec c = q.state.find("ekocust", "mobile", cm);
        if (c == null) throw Req.fail("2", "Customer " + cm + " is not registered. Please enroll the customer.");
        if (!c.get("verified").equals("1")) {
            throw Req.fail("2", "Customer " + cm + " has not verified the OTP. Please enroll the customer again.");
        }
        c.put("logid", q.state.nextId());
        String kyc = c.get("kyc");
        List<Object> recp = recipients(q.state, c, null);
        return Json.ok(Json.obj("LOGID", c.get("logid"), "CNO", c.get("cno"), "CMNO", cm, "CNM", c.get("name"),
                "CST", kyc.equals("2") ? "3" : kyc.equals("1") ? "2" : "1",
                "CSTD", kyc.equals("2") ? "Full KYC" : kyc.equals("1") ? "KYC pending approval" : "Non-KYC",
                "REMAINING", State.money(remaining(c)), "CURR", "INR", "RVC", State.money(VERIFY_CHARGE),
                "USED", c.get("used"), "RECP", recp.isEmpty() ? "" : recp));
    }

    // A new (or not yet verified) customer is stored unverified and gets an OTP; REF names the enrolment.
    private static Map<String, Object> enroll(Req q) {
        q.retailer();
        String cm = mobile(q, "CM", "customer");
        String name = q.need("CN", "Please enter customer name");
        Rec c = q.state.find("ekocust", "mobile", cm);
        if (c != null && c.get("verified").equals("1")) throw Req.fail("Customer " + cm + " is already registered");
        if (c == null) {
            c = q.state.add("ekocust", "mobile", cm, "cno", q.state.nextId(), "limit", 25000.0, "used", 0.0, "verified", "0",
                    "kyc", "0");
        }
        c.put("name", name).put("address", q.get("ADR")).put("city", q.get("CI")).put("state", q.get("STN"))
                .put("district", q.get("DS")).put("area", q.get("AR")).put("dob", q.get("DOB")).put("pc", q.get("PC"))
                .put("ref", q.state.nextId());
        if (!q.get("IPID").isEmpty() && !q.get("PF1").isEmpty()) {
            c.put("kyc", "1").put("ipid", q.get("IPID")).put("ipval", q.get("IPVAL"));
        }
        q.state.issueOtp("ekoenrol:" + cm);
        return Json.ok("Customer enrolled. OTP has been sent to " + cm, "REF", c.get("ref"));
    }

    private static Map<String, Object> submitCustomerOtp(Req q) {
        q.retailer();
        Rec c = customer(q, false);
        if (c.get("verified").equals("1")) throw Req.fail("Customer is already verified");
        String ref = q.get("REF");
        if (!ref.isEmpty() && !ref.equals("null") && !ref.equals(c.get("ref"))) throw Req.fail("Invalid reference number");
        if (!q.state.useOtp("ekoenrol:" + c.get("mobile"), q.get("OTP"))) throw Req.fail("Invalid OTP");
        c.put("verified", "1");
        return Json.ok("Customer verified successfully");
    }

    private static Map<String, Object> resendCustomerOtp(Req q) {
        q.retailer();
        Rec c = customer(q, false);
        if (c.get("verified").equals("1")) throw Req.fail("Customer is already verified");
        String otp = q.state.issueOtp("ekoenrol:" + c.get("mobile"));
        return Json.ok("OTP has been resent to " + c.get("mobile"), "OTP", otp, "REF", c.get("ref"));
    }

    private static Map<String, Object> kyc(Req q) {
        q.retailer();
        Rec c = customer(q, false);
        if (q.state.find("idproof", "id", q.get("IPID")) == null) throw Req.fail("Please select a valid ID proof type");
        q.need("IPVAL", "Please enter ID proof number");
        q.need("PF1", "Please select the ID proof document");
        q.need("CPF", "Please select the customer photo");
        if (c.get("kyc").equals("2")) throw Req.fail("KYC of this customer is already approved");
        c.put("kyc", "1").put("ipid", q.get("IPID")).put("ipval", q.get("IPVAL"));
        return Json.ok("KYC documents uploaded successfully. Approval is pending.");
    }

    private static Map<String, Object> bankList(Req q) {
        q.retailer();
        List<Object> list = new ArrayList<>();
        for (Rec b : q.state.all("ekobank")) {
            list.add(Json.obj("BKID", b.get("id"), "BKCODE", b.get("code"), "BKNM", b.get("name"),
                    "IFSCSTATUS", b.get("ifscstatus"), "CHANNELS", b.get("channels"),
                    "VERIFICATION", b.integer("verification"), "MIFSC", b.get("mifsc")));
        }
        return Json.ok(list);
    }

    private static Rec bank(Req q) {
        Rec b = q.state.find("ekobank", "id", q.get("BKID"));
        if (b == null) throw Req.fail("Please select a valid bank");
        if (!q.get("ACNO").matches("\\d{9,18}")) throw Req.fail("Please enter a valid account number");
        return b;
    }

    // IFSC: required where the bank's IFSCSTATUS is 4, else the bank's master IFSC stands in for an empty one.
    private static String ifsc(Req q, Rec bank) {
        String ifsc = q.get("IFSC").toUpperCase();
        if (ifsc.isEmpty() && !bank.get("ifscstatus").equals("4")) ifsc = bank.get("mifsc");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) throw Req.fail("Please enter a valid IFSC code");
        return ifsc;
    }

    // Looks the account up among the banks' known accounts; the retailer pays the verification charge.
    private static Map<String, Object> verifyAccount(Req q) {
        Rec r = q.retailer();
        customer(q, true);
        Rec bank = bank(q);
        String ifsc = ifsc(q, bank);
        if (!bank.get("verification").equals("1")) throw Req.fail("Account verification is not available for " + bank.get("name"));
        Rec acct = null;
        for (Rec a : q.state.where("account", "acno", q.get("ACNO"))) {
            if (a.get("bkid").equals(bank.get("id"))) acct = a;
        }
        if (acct == null) throw Req.fail("Account " + q.get("ACNO") + " not found at " + bank.get("name"));
        CoreHandlers.move(r, "bal", -VERIFY_CHARGE, "Insufficient balance for account verification");
        return Json.ok("Account verified", "RNM", acct.get("name"), "IFSC", acct.get("ifsc").isEmpty() ? ifsc : acct.get("ifsc"));
    }

    // HVT 1 adds the recipient unverified (OVS 1) until the OTP comes back through EAROTP.
    private static Map<String, Object> addRecipient(Req q) {
        q.retailer();
        Rec c = customer(q, true);
        Rec bank = bank(q);
        String ifsc = ifsc(q, bank);
        String name = q.need("RNM", "Please enter recipient name");
        String mobile = mobile(q, "RMNO", "recipient");
        for (Rec r : q.state.where("ekorecp", "cust", c.get("mobile"))) {
            if (r.get("acno").equals(q.get("ACNO")) && r.get("bkid").equals(bank.get("id"))) {
                throw Req.fail("This account is already a recipient of the customer");
            }
        }
        boolean hvt = q.get("HVT").equals("1");
        Rec r = q.state.add("ekorecp", "cust", c.get("mobile"), "rno", q.state.nextId(), "rid", q.state.nextId(), "name", name,
                "mobile", mobile, "bkid", bank.get("id"), "acno", q.get("ACNO"), "ifsc", ifsc, "ovs", hvt ? "1" : "0",
                "iis", bank.get("iis").isEmpty() ? "0" : bank.get("iis"));
        if (hvt) q.state.issueOtp("ekoadd:" + c.get("mobile") + ":" + r.get("rno"));
        return Json.ok(recipients(q.state, c, r.get("rno")));
    }

    private static Map<String, Object> submitAddOtp(Req q) {
        q.retailer();
        Rec c = customer(q, true);
        Rec r = recipient(q, c);
        if (!r.get("ovs").equals("1")) throw Req.fail("Recipient is already verified");
        if (!q.state.useOtp("ekoadd:" + c.get("mobile") + ":" + r.get("rno"), q.get("OTP"))) throw Req.fail("Invalid OTP");
        r.put("ovs", "0");
        return Json.ok(recipients(q.state, c, r.get("rno")));
    }

    private static Map<String, Object> resendRecipientOtp(Req q, String purpose) {
        q.retailer();
        Rec c = customer(q, true);
        Rec r = recipient(q, c);
        String key = purpose + c.get("mobile") + ":" + r.get("rno");
        if (purpose.equals("ekoadd:") ? !r.get("ovs").equals("1") : !q.state.hasOtp(key)) {
            throw Req.fail("No OTP is pending for this recipient");
        }
        q.state.issueOtp(key);
        return Json.ok("OTP has been resent to " + c.get("mobile"));
    }

    // A recipient still awaiting its add OTP goes at once (ISOTP 0, the list); any other needs the delete OTP.
    private static Map<String, Object> deleteRecipient(Req q) {
        q.retailer();
        Rec c = customer(q, true);
        Rec r = recipient(q, c);
        if (r.get("ovs").equals("1")) {
            q.state.all("ekorecp").remove(r);
            q.state.dropOtp("ekoadd:" + c.get("mobile") + ":" + r.get("rno"));
            return Json.ok(recipients(q.state, c, null), "ISOTP", 0);
        }
        q.state.issueOtp("ekodel:" + c.get("mobile") + ":" + r.get("rno"));
        return Json.ok("OTP has been sent to " + c.get("mobile") + " to delete the recipient", "ISOTP", 1);
    }

    private static Map<String, Object> submitDeleteOtp(Req q) {
        q.retailer();
        Rec c = customer(q, true);
        Rec r = recipient(q, c);
        if (!q.state.useOtp("ekodel:" + c.get("mobile") + ":" + r.get("rno"), q.get("OTP"))) throw Req.fail("Invalid OTP");
        q.state.all("ekorecp").remove(r);
        return Json.ok(recipients(q.state, c, null));
    }

    /** Checks a transfer of amt (+fee) against the recipient, the customer's limit and the retailer's balance. */
    private static void check(Rec r, Rec c, Rec rc, double amt, double fee) {
        if (rc.get("ovs").equals("1")) throw Req.fail("Recipient verification is pending");
        if (amt > remaining(c)) throw Req.fail("Amount exceeds the customer's remaining limit of Rs " + State.money(remaining(c)));
        if (amt + fee > r.num("bal")) throw Req.fail("Insufficient balance");
    }

    private static Map<String, Object> charge(Req q) {
        Rec r = q.retailer();
        Rec c = customer(q, true);
        Rec rc = recipient(q, c);
        double amt = q.amount("AMT");
        String mode = q.get("MODE");
        if (!mode.equals("1") && !mode.equals("2")) throw Req.fail("Please select the transfer mode");
        double fee = fee(amt, mode.equals("2"));
        check(r, c, rc, amt, fee);
        return Json.ok(State.money(fee));
    }

    private static Map<String, Object> transfer(Req q) {
        Rec r = q.retailer();
        Rec c = customer(q, true);
        Rec rc = recipient(q, c);
        double amt = q.amount("AMT");
        String chn = q.get("CHN").toUpperCase();
        if (!chn.equals("IMPS") && !chn.equals("NEFT")) throw Req.fail("Please select the transfer mode");
        double fee = fee(amt, chn.equals("IMPS"));
        check(r, c, rc, amt, fee);
        Rec bank = q.state.find("ekobank", "id", rc.get("bkid"));
        Rec t = q.state.add("ekotrn", "tid", q.state.nextId(), "retailer", r.get("mobile"), "cust", c.get("mobile"),
                "rno", rc.get("rno"), "amount", amt, "fee", fee, "chn", chn, "td", State.now(), "cn", c.get("name"),
                "rn", rc.get("name"), "rm", rc.get("mobile"), "bn", bank == null ? "" : bank.get("name"),
                "ac", rc.get("acno"), "lat", q.get("LA"), "long", q.get("LO"));
        if (amt > OTP_ABOVE) {
            t.put("stc", "5").put("rem", "Awaiting customer OTP");
            q.state.issueOtp("ekotrn:" + t.get("tid"));
            throw Req.fail("5", "OTP sent to customer mobile " + c.get("mobile") + " to confirm Rs " + State.money(amt)
                    + "$OTP$" + t.get("tid"));
        }
        return execute(q, r, c, rc, t);
    }

    // Debits the retailer and the customer's limit; a recipient whose bank refuses ("fails") leaves a failed, refundable record.
    private static Map<String, Object> execute(Req q, Rec r, Rec c, Rec rc, Rec t) {
        double amt = t.num("amount");
        double fee = t.num("fee");
        check(r, c, rc, amt, fee);
        CoreHandlers.move(r, "bal", -(amt + fee), "Insufficient balance");
        c.put("used", State.round(c.num("used") + amt));
        if (rc.get("fails").equals("1")) {
            t.put("stc", "2").put("rem", "Declined by beneficiary bank");
            throw Req.fail("Transaction " + t.get("tid") + " failed: declined by beneficiary bank. It can be refunded.");
        }
        t.put("stc", "1").put("rem", "Transferred");
        return CoreHandlers.withWallet(Json.ok("Rs " + State.money(amt) + " sent to " + rc.get("name") + " by "
                        + t.get("chn") + ". Transaction id " + t.get("tid"), "TID", t.get("tid"), "TD", t.get("td"),
                "AMT", t.get("amount"), "FEE", t.get("fee"), "REMAINING", State.money(remaining(c)), "USED", c.get("used")), r);
    }

    private static Rec transaction(Req q, Rec r, String field) {
        for (Rec t : q.state.where("ekotrn", "tid", q.get(field))) {
            if (t.get("retailer").equals(r.get("mobile"))) return t;
        }
        throw Req.fail("Transaction " + q.get(field) + " not found");
    }

    private static Rec awaitingOtp(Req q, Rec r) {
        Rec t = transaction(q, r, "MID");
        if (!t.get("stc").equals("5")) throw Req.fail("Transaction " + t.get("tid") + " is not awaiting an OTP");
        return t;
    }

    private static Map<String, Object> submitTransferOtp(Req q) {
        Rec r = q.retailer();
        Rec t = awaitingOtp(q, r);
        if (!q.state.useOtp("ekotrn:" + t.get("tid"), q.get("OTP"))) throw Req.fail("Invalid OTP");
        Rec c = q.state.find("ekocust", "mobile", t.get("cust"));
        Rec rc = null;
        for (Rec x : q.state.where("ekorecp", "cust", t.get("cust"))) {
            if (x.get("rno").equals(t.get("rno"))) rc = x;
        }
        if (c == null || rc == null) throw Req.fail("Recipient not found");
        return execute(q, r, c, rc, t);
    }

    private static Map<String, Object> resendTransferOtp(Req q) {
        Rec t = awaitingOtp(q, q.retailer());
        q.state.issueOtp("ekotrn:" + t.get("tid"));
        return Json.ok("OTP has been resent to " + t.get("cust"));
    }

    private static Map<String, Object> cancelTransfer(Req q) {
        Rec t = awaitingOtp(q, q.retailer());
        q.state.dropOtp("ekotrn:" + t.get("tid"));
        t.put("stc", "6").put("rem", "Cancelled by user");
        return Json.ok("Transaction " + t.get("tid") + " cancelled");
    }

    private static LocalDate date(Req q, String field) {
        for (String p : new String[] {"d/M/yyyy", "yyyy-MM-dd", "d-M-yyyy"}) {
            try {
                return LocalDate.parse(q.get(field), DateTimeFormatter.ofPattern(p));
            } catch (RuntimeException ignored) {
                // the next pattern
            }
        }
        throw Req.fail("Please select a valid date range");
    }

    private static String status(Rec t) {
        int s = t.integer("stc");
        return s >= 0 && s < STATUS.length ? STATUS[s] : "Unknown";
    }

    // The retailer's transfers in the date range, by status (-1 all), sender, recipient and transaction id.
    private static Map<String, Object> report(Req q) {
        Rec r = q.retailer();
        LocalDate from = date(q, "FDT");
        LocalDate to = date(q, "TDT");
        if (to.isBefore(from)) throw Req.fail("From date must not be after to date");
        int st;
        try {
            st = Integer.parseInt(q.get("ST"));
        } catch (NumberFormatException e) {
            st = -1;
        }
        List<Rec> found = new ArrayList<>();
        for (Rec t : q.state.where("ekotrn", "retailer", r.get("mobile"))) {
            LocalDate d = State.when(t).toLocalDate();
            if (!d.isBefore(from) && !d.isAfter(to) && (st < 0 || t.integer("stc") == st)
                    && (q.get("SMN").isEmpty() || t.get("cust").equals(q.get("SMN")))
                    && (q.get("RMN").isEmpty() || row(q.state, t).get("RM").equals(q.get("RMN")))
                    && (q.get("TRNID").isEmpty() || t.get("tid").equals(q.get("TRNID")))) {
                found.add(t);
            }
        }
        if (found.isEmpty()) throw Req.fail("No transaction found");
        found.sort(Comparator.comparing(State::when).reversed());
        List<Object> list = new ArrayList<>();
        for (Rec t : found) list.add(row(q.state, t));
        return Json.ok(list);
    }

    // A report row; a seeded record without the names takes them from its customer and recipient.
    private static Map<String, Object> row(State s, Rec t) {
        Rec c = s.find("ekocust", "mobile", t.get("cust"));
        Rec rc = null;
        for (Rec x : s.where("ekorecp", "cust", t.get("cust"))) {
            if (x.get("rno").equals(t.get("rno"))) rc = x;
        }
        Rec bank = rc == null ? null : s.find("ekobank", "id", rc.get("bkid"));
        return Json.obj("TID", t.get("tid"), "TD", t.get("td"),
                "CN", or(t.get("cn"), c == null ? "" : c.get("name")), "CM", t.get("cust"),
                "RN", or(t.get("rn"), rc == null ? "" : rc.get("name")), "RM", or(t.get("rm"), rc == null ? "" : rc.get("mobile")),
                "BN", or(t.get("bn"), bank == null ? "" : bank.get("name")), "AC", or(t.get("ac"), rc == null ? "" : rc.get("acno")),
                "AMT", t.get("amount"), "FEE", t.get("fee"), "CH", t.get("chn"), "ST", status(t), "REM", t.get("rem"),
                "STC", t.integer("stc"));
    }

    private static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static Map<String, Object> inquiry(Req q) {
        Rec t = transaction(q, q.retailer(), "TID");
        Map<String, Object> row = row(q.state, t);
        return Json.ok("Transaction " + t.get("tid") + " of Rs " + t.get("amount") + " to " + row.get("RN") + ": "
                + status(t) + (t.get("rem").isEmpty() ? "" : " (" + t.get("rem") + ")"), "STC", t.integer("stc"), "ST", status(t));
    }

    private static Rec refundable(Req q, Rec r) {
        Rec t = transaction(q, r, "TID");
        if (!t.get("stc").equals("2")) throw Req.fail("Transaction " + t.get("tid") + " is not eligible for refund (" + status(t) + ")");
        return t;
    }

    private static Map<String, Object> refundOtp(Req q) {
        Rec t = refundable(q, q.retailer());
        String otp = q.state.issueOtp("ekoref:" + t.get("tid"));
        return Json.ok("Refund OTP has been sent to customer mobile " + t.get("cust"), "OTP", otp);
    }

    // Refunds a failed transfer: amount and fee back to the retailer, the amount back to the customer's limit.
    private static Map<String, Object> refund(Req q) {
        Rec r = q.retailer();
        Rec t = refundable(q, r);
        if (!q.state.useOtp("ekoref:" + t.get("tid"), q.get("OTP"))) throw Req.fail("Invalid OTP");
        CoreHandlers.move(r, "bal", t.num("amount") + t.num("fee"), "");
        Rec c = q.state.find("ekocust", "mobile", t.get("cust"));
        if (c != null) c.put("used", Math.max(0, State.round(c.num("used") - t.num("amount"))));
        t.put("stc", "3").put("rem", "Refunded on " + State.now());
        return CoreHandlers.withWallet(Json.ok("Refund of Rs " + State.money(t.num("amount") + t.num("fee"))
                + " for transaction " + t.get("tid") + " successful"), r);
    }
}
