// Stand-in for the app's SOAP web service (mRechargeWSA): login, home, profile, top-up and settlement requests.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.State.Rec;

final class CoreHandlers {
    /** Bank settlement charge: this percent of the amount, at least BANK_MIN_CHARGE rupees. */
    static final double BANK_PERCENT = 0.25;
    static final double BANK_MIN_CHARGE = 5;

    private CoreHandlers() {
    }

    static void register(Map<String, Req.Handler> m) {
        m.put("LOGIN", CoreHandlers::login);
        m.put("CHPAS", CoreHandlers::changePassword);
        m.put("LOGOUT", CoreHandlers::logout);
        m.put("GSL", CoreHandlers::services);
        m.put("GML", CoreHandlers::members);
        m.put("GNL", CoreHandlers::news);
        m.put("GTRL", CoreHandlers::topupRequests);
        m.put("RED", CoreHandlers::redeem);
        m.put("LASTRECH", CoreHandlers::lastRecharge);
        m.put("UL", CoreHandlers::updateLog);
        m.put("AEP", CoreHandlers::aepsParameters);
        m.put("EMP", CoreHandlers::editProfile);
        m.put("GWAM", CoreHandlers::balance);
        m.put("BAL", CoreHandlers::balance);
        m.put("EBPGCHG", CoreHandlers::topupCharge);
        m.put("EBPGTRN", CoreHandlers::topupStatus);
        m.put("GBL", CoreHandlers::bankList);
        m.put("ASR", q -> settlement(q, false));
        m.put("ASCR", q -> settlement(q, true));
    }

    /** The balance keys the callers store after a money movement. */
    static Map<String, Object> withWallet(Map<String, Object> reply, Rec r) {
        reply.put("BALANCE", r.get("bal"));
        reply.put("DISCOUNT", r.get("disc"));
        reply.put("OS", r.get("os"));
        return reply;
    }

    /** Moves amount into (positive) or out of (negative) the retailer's field, refusing to go below zero. */
    static void move(Rec r, String field, double amount, String shortMsg) {
        double v = State.round(r.num(field) + amount);
        if (v < 0) throw Req.fail(shortMsg);
        r.put(field, v);
    }

    private static Map<String, Object> login(Req q) {
        Rec r = q.state.find("retailer", "userid", q.get("USERID"));
        if (r == null || q.get("PWD").isEmpty() || !r.get("password").equals(q.get("PWD"))) {
            throw Req.fail("Invalid user id or password");
        }
        String log = q.state.nextId();
        q.state.add("loginlog", "id", log, "retailer", r.get("mobile"), "model", q.get("MODEL"), "os", q.get("OS"),
                "ver", q.get("VER"), "td", State.now(), "open", "1");
        String token = q.state.token();
        r.put("token", token);
        return Json.ok("Login successful", "TOKEN", token, "PLA", r.get("pla"), "MOBILENO", r.get("mobile"),
                "SMSPWD", r.get("smspwd"), "LOGINLOGID", log, "REGBY", r.get("regby"), "FIRM", r.get("firm"),
                "FNAME", r.get("fname"), "LNAME", r.get("lname"), "ADD", r.get("address"), "CITY", r.get("city"),
                "PIN", r.get("pincode"), "STATEID", r.get("stateid"), "BAL", r.get("bal"),
                "DISC", r.get("disc"), "OS", r.get("os"), "MLEVEL", r.get("mlevel"), "RLEVEL", r.get("rlevel"),
                "MTYPE", r.get("mtype"), "LOCREQ", r.get("locreq"), "CHAT", r.get("chat"), "WTYPE", r.get("wtype"),
                "NEWS", r.get("news"));
    }

    private static Map<String, Object> changePassword(Req q) {
        Rec r = q.retailer();
        String next = q.need("NEWPWD", "Please enter the new password");
        if (!r.get("password").equals(q.get("OLDPWD"))) throw Req.fail("Old password is incorrect");
        if (next.equals(r.get("password"))) throw Req.fail("New password must differ from the old password");
        if (next.contains(" ") || next.contains("'") || next.contains("\"")) {
            throw Req.fail("Password may not contain spaces or quotes");
        }
        r.put("password", next).put("pla", "0");
        return Json.ok("Password changed successfully");
    }

    private static Map<String, Object> logout(Req q) {
        Rec r = q.retailer();
        Rec log = q.state.find("loginlog", "id", q.get("LOGINLOGID"));
        if (log == null || !log.get("retailer").equals(r.get("mobile")) || !log.get("open").equals("1")) {
            throw Req.fail("No open login found");
        }
        log.put("open", "0").put("out", State.now());
        r.put("token", "");
        return Json.ok("Logout successful");
    }

    private static Map<String, Object> services(Req q) {
        q.retailer();
        List<Object> list = new ArrayList<>();
        for (Rec s : q.state.all("service")) {
            list.add(Json.obj("SERVICEID", s.get("id"), "SERVICENAME", s.get("name"), "SMSCODE", s.get("sms"),
                    "SERVICETYPE", s.get("type"), "SERVICEMODE", s.get("mode"), "OPERATORID", s.get("op"),
                    "UBSERVICES", s.get("ub")));
        }
        if (list.isEmpty()) throw Req.fail("No service found");
        return Json.ok(list);
    }

    // The downline: retailers registered by the caller (their REGBY is the caller's id), then its other members.
    private static Map<String, Object> members(Req q) {
        Rec r = q.retailer();
        List<Object> list = new ArrayList<>();
        for (Rec m : q.state.where("retailer", "regby", r.get("id"))) {
            list.add(Json.obj("FIRMNAME", m.get("firm"), "MEMBERNAME", m.get("fname") + " " + m.get("lname"),
                    "MOBILENO", m.get("mobile"), "COMMISSION", m.get("disc"), "BALANCE", m.get("bal"),
                    "MEMBERID", m.get("id"), "MEMBERCODE", m.get("code"), "DMRBAL", m.get("dmrbal")));
        }
        for (Rec m : q.state.where("member", "parent", r.get("mobile"))) {
            list.add(Json.obj("FIRMNAME", m.get("firm"), "MEMBERNAME", m.get("name"), "MOBILENO", m.get("mobile"),
                    "COMMISSION", m.get("commission"), "BALANCE", m.get("bal"), "MEMBERID", m.get("id"),
                    "MEMBERCODE", m.get("code"), "DMRBAL", m.get("dmrbal")));
        }
        if (list.isEmpty()) throw Req.fail("No member found");
        return Json.ok(list);
    }

    private static Map<String, Object> news(Req q) {
        Rec r = q.retailer();
        if (r.get("news").isEmpty()) throw Req.fail("No news found");
        return Json.ok(r.get("news"));
    }

    private static Map<String, Object> topupRequests(Req q) {
        Rec r = q.retailer();
        List<Object> list = new ArrayList<>();
        for (Rec t : q.state.where("topup", "parent", r.get("mobile"))) {
            list.add(Json.obj("FIRMNAME", t.get("firm"), "ORDERID", t.get("orderid"), "ORDERAMT", t.get("orderamt"),
                    "MEMBERCODE", t.get("membercode"), "TOPUPAMT", t.get("topupamt"), "BANKNAME", t.get("bank"),
                    "PAYMENTMODE", t.get("paymode"), "DISCPER", t.get("discper"), "DISCRS", t.get("discrs"),
                    "ORDERDATE", t.get("td"), "WT", t.get("wt"), "WTN", t.get("wtn")));
        }
        if (list.isEmpty()) throw Req.fail("No topup request found");
        return Json.ok(list);
    }

    // Redeems earned commission (DISC) into the main balance.
    private static Map<String, Object> redeem(Req q) {
        Rec r = q.retailer();
        double amt = q.amount("AMT");
        move(r, "disc", -amt, "Redeem amount exceeds your commission balance");
        move(r, "bal", amt, "");
        return withWallet(Json.ok("Rs " + State.money(amt) + " redeemed to your wallet"), r);
    }

    private static Map<String, Object> lastRecharge(Req q) {
        Rec r = q.retailer();
        Rec last = q.state.where("recharge", "retailer", r.get("mobile")).stream()
                .max(Comparator.comparing(State::when)).orElseThrow(() -> Req.fail("No recharge found"));
        return Json.ok("Last recharge: " + last.get("number") + " (" + last.get("operator") + ") Rs "
                        + last.get("amount") + " " + last.get("status") + " on " + last.get("td") + ", TID " + last.get("tid"),
                "TID", last.get("tid"), "RNO", last.get("number"), "OPERATOR", last.get("operator"),
                "AMT", last.get("amount"), "STATUS", last.get("status"), "TD", last.get("td"));
    }

    private static Map<String, Object> updateLog(Req q) {
        Rec r = q.retailer();
        if (r.get("locreq").equals("1") && (q.get("LAT").isEmpty() || q.get("LONG").isEmpty())) {
            throw Req.fail("Location is required for this outlet. Please enable location and login again.");
        }
        q.state.add("locationlog", "retailer", r.get("mobile"), "lid", q.get("LID"), "lat", q.get("LAT"),
                "long", q.get("LONG"), "imei", q.get("IMEI"), "td", State.now());
        return Json.ok("Location log updated");
    }

    // The AEPS kit's launch parameters; the secret key is an HMAC-SHA256 of the timestamp.
    private static Map<String, Object> aepsParameters(Req q) {
        Rec r = q.retailer();
        if (r.get("ekocode").isEmpty()) throw Req.fail("AEPS service is not activated for this outlet");
        Rec a = q.state.all("aeps").isEmpty() ? q.state.add("aeps") : q.state.all("aeps").get(0);
        String skt = String.valueOf(System.currentTimeMillis());
        String sk;
        try {
            String key = Base64.getEncoder().encodeToString(a.get("secret").getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            sk = Base64.getEncoder().encodeToString(mac.doFinal(skt.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw Req.fail("AEPS key error");
        }
        return Json.ok(Json.obj("SKT", skt, "SK", sk, "DK", a.get("dk"), "IID", a.get("iid"),
                "ACBU", q.state.baseUrl + "AEPSCallback.ashx", "UC", r.get("ekocode"), "ILU", a.get("logo"),
                "SN", a.get("partner"), "LNG", a.get("lang")));
    }

    private static Map<String, Object> editProfile(Req q) {
        Rec r = q.retailer();
        String fname = q.need("FNAME", "Please enter first name");
        String lname = q.need("LNAME", "Please enter last name");
        String add = q.need("ADD", "Please enter address");
        if (!q.get("FIRM").isEmpty()) r.put("firm", q.get("FIRM"));
        r.put("fname", fname).put("lname", lname).put("address", add);
        return Json.ok("Profile updated successfully", "FIRM", r.get("firm"), "FNAME", fname, "LNAME", lname,
                "ADD", add);
    }

    private static Map<String, Object> balance(Req q) {
        Rec r = q.retailer();
        Map<String, Object> m = withWallet(Json.ok("Balance Rs " + r.get("bal")), r);
        m.put("DMRBAL", r.get("dmrbal"));
        return m;
    }

    // Online top-up: the charge is the payment mode's percent of the amount; the order waits for EBPGTRN.
    private static Map<String, Object> topupCharge(Req q) {
        Rec r = q.retailer();
        double amt = q.amount("TOPUPAMT");
        if (amt < 10 || amt > 200000) throw Req.fail("Top-up amount must be between Rs 10 and Rs 200000");
        Rec mode = q.state.find("pgmode", "id", q.get("PMODE"));
        if (mode == null) throw Req.fail("Please select a valid payment mode");
        String wt = q.get("WTYPE");
        if (!wt.equals("1") && !(wt.equals("2") && r.get("wtype").equals("2"))) {
            throw Req.fail("Invalid wallet selected");
        }
        double charge = State.round(amt * mode.num("pct") / 100);
        String key = q.state.token();
        q.state.add("pgorder", "id", q.state.nextId(), "retailer", r.get("mobile"), "amount", amt, "charge", charge,
                "wtype", wt, "mode", mode.get("name"), "key", key, "rem", q.get("REM"), "status", "PENDING",
                "td", State.now());
        return Json.ok(Json.obj("ACCKEY", key, "TRNAMT", State.money(amt + charge), "TRNCHG", State.money(charge)));
    }

    // The gateway's answer: a paid order credits the chosen wallet; anything else is recorded as failed.
    private static Map<String, Object> topupStatus(Req q) {
        Rec r = q.retailer();
        String para = q.get("RESPARA");
        Rec order = null; // the order whose access key the answer names, else the latest pending one
        for (Rec o : q.state.where("pgorder", "retailer", r.get("mobile"))) {
            if (!o.get("status").equals("PENDING")) continue;
            order = o;
            if (para.contains(o.get("key"))) break;
        }
        if (order == null) throw Req.fail("No pending top-up found");
        String status = jsonField(para, "status");
        if (q.get("RC").equals("0") && status.equalsIgnoreCase("success")) {
            move(r, order.get("wtype").equals("2") ? "dmrbal" : "bal", order.num("amount"), "");
            order.put("status", "SUCCESS");
            return withWallet(Json.ok("Top-up of Rs " + order.get("amount") + " successful"), r);
        }
        String reason = jsonField(para, "error_Message");
        if (reason.isEmpty()) reason = jsonField(para, "error");
        if (reason.isEmpty()) reason = jsonField(para, "Error");
        if (reason.isEmpty()) reason = status.isEmpty() ? "payment not completed" : status;
        order.put("status", "FAILED").put("reason", reason);
        throw Req.fail("Payment failed (" + reason + "). Rs " + order.get("amount") + " was not added to your wallet.");
    }

    private static String jsonField(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    // The retailer's own settlement banks of the asked type, after a placeholder row 0.
    private static Map<String, Object> bankList(Req q) {
        Rec r = q.retailer();
        List<Object> list = new ArrayList<>();
        list.add(Json.obj("BANKID", "0", "BANKNAME", "Select Bank", "ACNO", ""));
        for (Rec b : q.state.where("bank", "owner", r.get("mobile"))) {
            if (q.get("TYPE").isEmpty() || b.get("type").equals(q.get("TYPE"))) {
                list.add(Json.obj("BANKID", b.get("id"), "BANKNAME", b.get("name"), "ACNO", b.get("acno")));
            }
        }
        return Json.ok(list);
    }

    /*
     * AEPS settlement out of the main balance: STYPE 1 moves it to the DMR wallet free of charge, STYPE 2 pays it
     * to one of the retailer's banks less the bank charge. ASR quotes, ASCR carries it out.
     */
    private static Map<String, Object> settlement(Req q, boolean confirm) {
        Rec r = q.retailer();
        String stype = q.get("STYPE");
        if (!stype.equals("1") && !stype.equals("2")) throw Req.fail("Please select settlement type");
        double amt = q.amount("SAMOUNT");
        if (amt < 1) throw Req.fail("Please enter a valid settlement amount");
        if (amt > r.num("bal")) throw Req.fail("Insufficient available amount for settlement");
        Rec bank = null;
        double dper = 0;
        double drs = 0;
        if (stype.equals("2")) {
            for (Rec b : q.state.where("bank", "owner", r.get("mobile"))) {
                if (b.get("id").equals(q.get("BID"))) bank = b;
            }
            if (bank == null) throw Req.fail("Please select bank");
            if (!bank.get("acno").equals(q.get("ACNO"))) throw Req.fail("Account number does not match the selected bank");
            dper = BANK_PERCENT;
            drs = Math.max(BANK_MIN_CHARGE, State.round(amt * dper / 100));
            if (drs >= amt) throw Req.fail("Settlement amount does not cover the charge of Rs " + State.money(drs));
        }
        double tamt = State.round(amt - drs);
        if (!confirm) {
            return Json.ok(Json.obj("STYPE", bank == null ? "Wallet" : "Bank", "DPER", State.money(dper),
                    "DRS", State.money(drs), "TAMT", State.money(tamt)));
        }
        move(r, "bal", -amt, "Insufficient available amount for settlement");
        if (bank == null) move(r, "dmrbal", tamt, "");
        q.state.add("settlement", "id", q.state.nextId(), "retailer", r.get("mobile"), "stype", stype, "amount", amt,
                "charge", drs, "net", tamt, "bank", bank == null ? "" : bank.get("name"), "acno", q.get("ACNO"),
                "rem", q.get("REMARKS"), "td", State.now());
        String dest = bank == null ? "your DMR wallet" : bank.get("name") + " a/c " + bank.get("acno");
        return Json.ok("Settlement of Rs " + State.money(tamt) + " to " + dest + " successful", "BAL", r.get("bal"));
    }
}
