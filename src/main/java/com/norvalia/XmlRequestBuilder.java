/*
 * Builds the request bodies this client sends, each one MRREQ XML element put together by string
 * concatenation, with REQTYPE first and the other elements in the order each method appends them.
 * Most builders read the current mobile number and SMS password from AppSession during the call
 * and write them as MOBILENO and SMSPWD, so those session values must be non-null, because each is
 * trimmed. Any string argument that is trimmed must also be non-null, or trim throws
 * NullPointerException. Free text goes through escapeXml so that markup characters arrive as
 * entities. Numbers use Java's default conversion, so a double amount of 100 is sent as 100.0.
 */
package com.norvalia;

import android.text.TextUtils;

import com.norvalia.AppSession;

/**
 * Has no fields and every builder is static, so each result depends only on its arguments and on
 * the AppSession values read during that call, and the methods can be called in any order.
 */
public class XmlRequestBuilder {

    /**
     * Takes no arguments: LOGINLOGID also comes from AppSession, so getLoginLogId() must return a
     * non-null value when this runs, along with the mobile number and SMS password.
     */
    public static String buildLogoutXml() {
        return "<MRREQ><REQTYPE>LOGOUT</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<LOGINLOGID>" + AppSession.getLoginLogId().trim() + "</LOGINLOGID></MRREQ>";
    }

    /**
     * reqType and bkid are trimmed before insertion, so " X " is written as X. Neither goes
     * through escapeXml.
     */
    public static String buildTypeBkidXml(String reqType, String bkid) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<BKID>" + bkid.trim() + "</BKID></MRREQ>";
    }

    /**
     * The parameter order puts rmn before smn, but the elements go out as SMN then RMN. status is
     * an int written as decimal text, so 2 gives <ST>2</ST>. Each date is sent trimmed, in
     * whatever format the caller passes.
     */
    public static String buildTransactionStatusXml(String reqType, String fdate, String tdate, int status, String rmn, String smn, String trnid) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<FDT>" + fdate.trim() + "</FDT><TDT>" + tdate.trim() + "</TDT>" +
                "<ST>" + status + "</ST><SMN>" + smn.trim() + "</SMN><RMN>" + rmn.trim() + "</RMN>" +
                "<TRNID>" + trnid.trim() + "</TRNID></MRREQ>";
    }

    /**
     * REQTYPE is fixed to GTL. memberCode and both dates are trimmed, so a code of " M1 " is
     * written as <MEMBERCODE>M1</MEMBERCODE>.
     */
    public static String buildGtlStatementXml(String memberCode, String fdate, String tdate) {
        return "<MRREQ><REQTYPE>GTL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + memberCode.trim() + "</MEMBERCODE>" +
                "<FDT>" + fdate.trim() + "</FDT><TDT>" + tdate.trim() + "</TDT></MRREQ>";
    }

    /**
     * Only the ids, the amount and logid are trimmed. lo, la and ga are appended exactly as given,
     * so surrounding spaces survive, and Java concatenation writes a null among them as the text
     * null. amt is a String, so the caller controls its format, while iis is written as a decimal
     * int.
     */
    public static String buildTransactionRequestXml(String reqType, String cm, String rno, String amt, String chn, String logid, String lo, String la, String ga, int iis) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<RNO>" + rno.trim() + "</RNO><AMT>" + amt.trim() + "</AMT>" +
                "<CHN>" + chn.trim() + "</CHN>" +
                "<LOGID>" + logid.trim() + "</LOGID><LO>" + lo + "</LO><LA>" + la + "</LA><GA>" + ga + "</GA><IIS>" + iis + "</IIS></MRREQ>";
    }

    /**
     * Carries only the fixed REQTYPE and the session credentials. It has the same shape as the
     * other fixed-type bare builders such as buildGmlXml and buildGnlXml, and differs only in the
     * REQTYPE text.
     */
    public static String buildGtrlXml() {
        return "<MRREQ><REQTYPE>GTRL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * Same bare layout as buildGtrlXml, with REQTYPE GML.
     */
    public static String buildGmlXml() {
        return "<MRREQ><REQTYPE>GML</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * MEMBERCODE is always sent empty here, unlike buildGtlStatementXml, which fills it from an
     * argument. The int status follows the two trimmed dates.
     */
    public static String buildTrlXml(String fdate, String tdate, int status) {
        return "<MRREQ><REQTYPE>TRL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<MEMBERCODE></MEMBERCODE>" +
                "<FDT>" + fdate.trim() + "</FDT><TDT>" + tdate.trim() + "</TDT><ST>" + status + "</ST></MRREQ>";
    }

    /**
     * reqType goes in untrimmed, while cm and rno are trimmed. For a reqType without surrounding
     * spaces, the output matches buildTypedCmRnoXml.
     */
    public static String buildCmRnoXml(String reqType, String cm, String rno) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<RNO>" + rno.trim() + "</RNO></MRREQ>";
    }

    /**
     * All five strings are trimmed and none are escaped. The elements follow the parameter order:
     * CM, BKID, ACNO, IFSC.
     */
    public static String buildBankAccountXml(String reqType, String cm, String bkid, String acno, String ifsc) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<BKID>" + bkid.trim() + "</BKID>" +
                "<ACNO>" + acno.trim() + "</ACNO>" +
                "<IFSC>" + ifsc.trim() + "</IFSC></MRREQ>";
    }

    /**
     * reqType is not trimmed here. buildTypedCmXml builds the same body but trims it.
     */
    public static String buildCmXml(String reqType, String cm) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM></MRREQ>";
    }

    /**
     * Only NAME and EMAIL go through escapeXml, so a name of "A & B" is sent as A &amp; B. The
     * customer number, bill number, mobile and amount are trimmed but otherwise inserted as typed.
     */
    public static String buildOfflineBillPaymentXml(String opcode, String custno, String billno, String name, String mob, String email, String amt) {
        return "<MRREQ><REQTYPE>OBP</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<OPCODE>" + opcode.trim() + "</OPCODE>" +
                "<CUSTNO>" + custno.trim() + "</CUSTNO>" +
                "<BILLNO>" + billno.trim() + "</BILLNO>" +
                "<NAME>" + escapeXml(name.trim()) + "</NAME>" +
                "<MOBILE>" + mob.trim() + "</MOBILE>" +
                "<EMAIL>" + escapeXml(email.trim()) + "</EMAIL>" +
                "<AMOUNT>" + amt.trim() + "</AMOUNT></MRREQ>";
    }

    /**
     * Only otp is trimmed. reqType, cm and rno are appended as passed, whereas
     * buildTypedCmRnoOtpXml trims every one of them.
     */
    public static String buildOtpXml(String reqType, String cm, String rno, String otp) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm + "</CM>" +
                "<RNO>" + rno + "</RNO>" +
                "<OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * The message is trimmed and then escaped, so text such as a<b reaches the MSG element as
     * a&lt;b.
     */
    public static String buildWhatsAppXml(String message) {
        return "<MRREQ><REQTYPE>WAREQ</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<MSG>" + escapeXml(message.trim()) + "</MSG></MRREQ>";
    }

    /**
     * reqType is inserted untrimmed. The output matches buildTypedTidOtpXml whenever reqType has
     * no surrounding spaces.
     */
    public static String buildTidOtpXml(String reqType, String tid, String otp) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<TID>" + tid.trim() + "</TID><OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * reqType is inserted untrimmed. The output matches buildTypedTidXml whenever reqType has no
     * surrounding spaces.
     */
    public static String buildTidXml(String reqType, String tid) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<TID>" + tid.trim() + "</TID></MRREQ>";
    }

    /**
     * customerNo, pincode and state are appended exactly as given. The three address lines and
     * city are escaped without trimming, so their surrounding spaces are kept. Only fname and
     * lname are both trimmed and escaped.
     */
    public static String buildCustomerUpdateXml(String reqType, String customerNo, String fname, String lname,
                                                String address1, String address2, String address3, String pincode, String city, String state) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CUSTOMERNO>" + customerNo + "</CUSTOMERNO>" +
                "<FNAME>" + escapeXml(fname.trim()) + "</FNAME>" +
                "<LNAME>" + escapeXml(lname.trim()) + "</LNAME>" +
                "<AD1>" + escapeXml(address1) + "</AD1>" +
                "<AD2>" + escapeXml(address2) + "</AD2>" +
                "<AD3>" + escapeXml(address3) + "</AD3>" +
                "<PC>" + pincode + "</PC>" +
                "<CITY>" + escapeXml(city) + "</CITY>" +
                "<STATE>" + state + "</STATE></MRREQ>";
    }

    /**
     * The element order is CM, RNO, AMT, MODE, LG, LT, GAC, even though amount and mode come first
     * in the signature. amount is a trimmed String and mode is a decimal int. lg, lt and gac go in
     * untrimmed.
     */
    public static String buildGeoTransactionXml(String reqType, String amount, int mode, String cm, String rno, String lg, String lt, String gac) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<RNO>" + rno.trim() + "</RNO>" +
                "<AMT>" + amount.trim() + "</AMT>" +
                "<MODE>" + mode + "</MODE>" +
                "<LG>" + lg + "</LG>" +
                "<LT>" + lt + "</LT>" +
                "<GAC>" + gac + "</GAC></MRREQ>";
    }

    /**
     * Bare request with the fixed REQTYPE GNL and the session credentials.
     */
    public static String buildGnlXml() {
        return "<MRREQ><REQTYPE>GNL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * Arguments arrive as otp, cm, name, ref but are written as CM, CN, OTP, REF. name is the
     * value placed in CN, trimmed and escaped. ref is appended untrimmed.
     */
    public static String buildEscOtpXml(String otp, String cm, String name, String ref) {
        return "<MRREQ><REQTYPE>ESCOTP</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM><CN>" + escapeXml(name.trim()) + "</CN>" +
                "<OTP>" + otp.trim() + "</OTP>" +
                "<REF>" + ref + "</REF></MRREQ>";
    }

    /**
     * Bare request with the fixed REQTYPE GWAM.
     */
    public static String buildWalletAmountXml() {
        return "<MRREQ><REQTYPE>GWAM</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * orderId and orderDate are appended exactly as passed, with no trimming or escaping.
     */
    public static String buildEcommerceOrderStatusXml(String orderId, String orderDate) {
        return "<MRREQ><REQTYPE>ECOS</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<ORDID>" + orderId + "</ORDID>" +
                "<ORDDATE>" + orderDate + "</ORDDATE></MRREQ>";
    }

    /**
     * A null memberCode selects the short form with neither MCODE nor WT, and wt is then ignored.
     * Any non-null code, even an empty one, sends both: ("", 1) gives <MCODE></MCODE><WT>1</WT>.
     * memberCode is not trimmed.
     */
    public static String buildMoXml(String memberCode, int wt) {
        if (memberCode == null) {
            return "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
        }
        return "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<MCODE>" + memberCode + "</MCODE>" +
                "<WT>" + wt + "</WT></MRREQ>";
    }

    /**
     * Both passwords are trimmed, so leading or trailing spaces typed as part of a password are
     * dropped. Both are then escaped, so a password containing & travels as &amp; and becomes &
     * again once the XML is parsed.
     */
    public static String buildChangePasswordXml(String oldpwd, String newpwd) {
        return "<MRREQ><REQTYPE>CHPAS</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<OLDPWD>" + escapeXml(oldpwd.trim()) + "</OLDPWD>" +
                "<NEWPWD>" + escapeXml(newpwd.trim()) + "</NEWPWD></MRREQ>";
    }

    /**
     * Reads nothing from AppSession. The mobile number and SMS password come from the arguments,
     * so this body can be built even when no session values are set. Only email is escaped.
     */
    public static String buildForgotPasswordXml(String mobileno, String smsPwd, String email) {
        return "<MRREQ><REQTYPE>FORPAS</REQTYPE>" +
                "<MOBILENO>" + mobileno.trim() + "</MOBILENO>" +
                "<SMSPWD>" + smsPwd.trim() + "</SMSPWD>" +
                "<EMAIL>" + escapeXml(email.trim()) + "</EMAIL></MRREQ>";
    }

    /**
     * Bare request with the fixed REQTYPE GPL.
     */
    public static String buildPlanListXml() {
        return "<MRREQ><REQTYPE>GPL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * For the same reqType, the text returned is identical to that of buildBareRequestXml,
     * buildTypedBareXml, buildTypedBareRequestXml, and buildTypedOptionalTypeXml with type 0.
     */
    public static String buildSimpleRequestXml(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * amount is a double converted by Double.toString: 99.5 stays 99.5, 100 becomes 100.0, and ten
     * million becomes 1.0E7, because that conversion switches to exponent form from 10^7 upward.
     * STV is always 0, and customercode is written into CMOBNO.
     */
    public static String buildPpbXml(String customercode, double amount, String opcode) {
        return "<MRREQ><REQTYPE>PPB</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<OPCODE>" + opcode.trim() + "</OPCODE>" +
                "<CMOBNO>" + customercode.trim() + "</CMOBNO>" +
                "<AMT>" + amount + "</AMT><STV>0</STV></MRREQ>";
    }

    /**
     * Same layout as buildPpbXml with REQTYPE MRCH, except that STV comes from the trimmed stv
     * argument instead of the constant 0. The double amount is converted the same way.
     */
    public static String buildMerchantPaymentXml(String cmobno, double amount, String stv, String opcode) {
        return "<MRREQ><REQTYPE>MRCH</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<OPCODE>" + opcode.trim() + "</OPCODE>" +
                "<CMOBNO>" + cmobno.trim() + "</CMOBNO>" +
                "<AMT>" + amount + "</AMT><STV>" + stv.trim() + "</STV></MRREQ>";
    }

    /**
     * catid is an int written in decimal inside CATID. reqType is trimmed.
     */
    public static String buildCategoryXml(String reqType, int catid) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD><CATID>" + catid + "</CATID></MRREQ>";
    }

    /**
     * The customer name, email and both addresses are trimmed and escaped. proid, ofor and Cmob
     * are only trimmed. qty is appended untrimmed.
     */
    public static String buildEcommercePurchaseXml(String proid, String ofor, String Cname, String Cmob, String Cemail, String Cadd, String CSadd, String qty) {
        return "<MRREQ><REQTYPE>ECPBUY</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<PROID>" + proid.trim() + "</PROID>" +
                "<OFOR>" + ofor.trim() + "</OFOR>" +
                "<CNAME>" + escapeXml(Cname.trim()) + "</CNAME>" +
                "<CMOB>" + Cmob.trim() + "</CMOB>" +
                "<CEMAIL>" + escapeXml(Cemail.trim()) + "</CEMAIL>" +
                "<CADD>" + escapeXml(Cadd.trim()) + "</CADD><CSADD>" + escapeXml(CSadd.trim()) + "</CSADD><QTY>" + qty + "</QTY></MRREQ>";
    }

    /**
     * Produces exactly the same text as buildSimpleRequestXml for the same reqType.
     */
    public static String buildBareRequestXml(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * The StringBuilder collects the shared prefix up to the SMSPWD value. The branch then
     * finishes the body. The match is exact and case-sensitive: ("OFFTRNREC", "T9") ends with
     * <TRNID>T9</TRNID></MRREQ>, and any other type ends with <ORDID>T9</ORDID></MRREQ>. reqType
     * must be non-null.
     */
    public static String buildTransactionOrderXml(String reqType, String ordid) {
        StringBuilder sb = new StringBuilder();
        sb.append("<MRREQ><REQTYPE>");
        sb.append(reqType.trim());
        sb.append("</REQTYPE><MOBILENO>");
        sb.append(AppSession.getMobileNo().trim());
        sb.append("</MOBILENO><SMSPWD>");
        sb.append(AppSession.getSmsPwd().trim());
        // OFFTRNREC is keyed by transaction id, every other type by order id
        if (reqType.equals("OFFTRNREC")) {
            // Each branch closes SMSPWD itself, because the element that follows it depends on the
            // branch taken.
            sb.append("</SMSPWD><TRNID>");
            sb.append(ordid.trim());
            sb.append("</TRNID></MRREQ>");
        } else {
            sb.append("</SMSPWD><ORDID>");
            sb.append(ordid.trim());
            sb.append("</ORDID></MRREQ>");
        }
        return sb.toString();
    }

    /**
     * SMSPWD carries the merchantpin argument instead of the session password. The new pin goes
     * into NEWPWD. Both are trimmed and neither is escaped.
     */
    public static String buildChangePinXml(String merchantpin, String newpin) {
        return "<MRREQ><REQTYPE>CHPIN</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + merchantpin.trim() + "</SMSPWD>" +
                "<NEWPWD>" + newpin.trim() + "</NEWPWD></MRREQ>";
    }

    /**
     * Produces exactly the same text as buildTypedCmRnoAltXml for the same arguments.
     */
    public static String buildTypedCmRnoXml(String reqType, String cm, String rno) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<RNO>" + rno.trim() + "</RNO></MRREQ>";
    }

    /**
     * REQTYPE is fixed to UBGML, and fid is trimmed into FID.
     */
    public static String buildFidXml(String fid) {
        return "<MRREQ><REQTYPE>UBGML</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<FID>" + fid.trim() + "</FID></MRREQ>";
    }

    /**
     * amount is a double written by Double.toString, so 0.1 + 0.2 is sent as 0.30000000000000004
     * and 50 as 50.0.
     */
    public static String buildRedeemXml(double amount) {
        return "<MRREQ><REQTYPE>RED</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD><AMT>" + amount + "</AMT></MRREQ>";
    }

    /**
     * Only leading and trailing spaces are removed, so " AB 12 " is sent as AB 12 with its inner
     * space intact.
     */
    public static String buildVehicleVerifyXml(String vehicleno) {
        return "<MRREQ><REQTYPE>DVE</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<VNO>" + vehicleno.trim() + "</VNO></MRREQ>";
    }

    /**
     * Unlike buildTidOtpXml, this trims reqType as well as tid and otp.
     */
    public static String buildTypedTidOtpXml(String reqType, String tid, String otp) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<TID>" + tid.trim() + "</TID>" +
                "<OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * reqType, cm, rno and otp are all trimmed, giving the same layout as buildOtpXml.
     */
    public static String buildTypedCmRnoOtpXml(String reqType, String cm, String rno, String otp) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<RNO>" + rno.trim() + "</RNO>" +
                "<OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * Produces exactly the same text as buildTypedTidRequestXml for the same arguments.
     */
    public static String buildTypedTidXml(String reqType, String tid) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<TID>" + tid.trim() + "</TID></MRREQ>";
    }

    /**
     * REQTYPE is fixed to DAGBCL. sid is appended untrimmed.
     */
    public static String buildDagbclXml(String sid) {
        return "<MRREQ><REQTYPE>DAGBCL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<SID>" + sid + "</SID></MRREQ>";
    }

    /**
     * No MOBILENO or SMSPWD is sent. REGBY comes from AppSession.getRegBy(), which must be
     * non-null. MNAME, REFMOBILE and MTYPE are always empty. FIRM is written before FNAME,
     * although fname is the first parameter. scmid and pc go in untrimmed, and the names, email
     * and address are escaped.
     */
    public static String buildMemberRegistrationXml(String fname, String firm, String lname, String mobile,
                                                    String email, String groupid, String patternid, String scmid, String panno,
                                                    String aadharno, String address, String pc) {
        return "<MRREQ><REQTYPE>MREG</REQTYPE>" +
                "<REGBY>" + AppSession.getRegBy().trim() + "</REGBY>" +
                "<FIRM>" + escapeXml(firm.trim()) + "</FIRM>" +
                "<FNAME>" + escapeXml(fname.trim()) + "</FNAME><MNAME></MNAME>" +
                "<LNAME>" + escapeXml(lname.trim()) + "</LNAME><MOBILE>" + mobile.trim() + "</MOBILE>" +
                "<EMAIL>" + escapeXml(email.trim()) + "</EMAIL><REFMOBILE></REFMOBILE><MTYPE></MTYPE><GROUPID>" + groupid.trim() + "</GROUPID>" +
                "<PATTERNID>" + patternid.trim() + "</PATTERNID><SCMID>" + scmid + "</SCMID>" +
                "<PANNO>" + panno.trim() + "</PANNO>" +
                "<AADHARNO>" + aadharno.trim() + "</AADHARNO>" +
                "<ADDRESS>" + escapeXml(address.trim()) + "</ADDRESS><PC>" + pc + "</PC></MRREQ>";
    }

    /**
     * hvt is a decimal int. The recipient name rnm is trimmed and escaped, and every other string
     * is only trimmed.
     */
    public static String buildAddRecipientXml(String reqType, String cm, String bkid, String acno, String ifsc, String rnm, String rmno, int hvt) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<BKID>" + bkid.trim() + "</BKID>" +
                "<ACNO>" + acno.trim() + "</ACNO><IFSC>" + ifsc.trim() + "</IFSC><RNM>" + escapeXml(rnm.trim()) + "</RNM>" +
                "<RMNO>" + rmno.trim() + "</RMNO>" +
                "<HVT>" + hvt + "</HVT></MRREQ>";
    }

    /**
     * Trims reqType, unlike buildCmXml, which otherwise builds the same body.
     */
    public static String buildTypedCmXml(String reqType, String cm) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM></MRREQ>";
    }

    /**
     * Same output as buildSimpleRequestXml for the same reqType.
     */
    public static String buildTypedBareXml(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * SCMFOR is the constant 3 on every call, and no argument changes it.
     */
    public static String buildMonthlySmsListXml() {
        return "<MRREQ><REQTYPE>GMSL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD><SCMFOR>3</SCMFOR></MRREQ>";
    }

    /**
     * bkid is an int here, not a String as in buildBankAccountXml. The element order is CM, RNM,
     * BKID, RMNO, ACNO, IFSC, which differs from the parameter order. reqType is inserted
     * untrimmed.
     */
    public static String buildBeneficiaryXml(String reqType, String cm, String rnm, String rmno, String acno, String ifsc, int bkid) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<RNM>" + escapeXml(rnm.trim()) + "</RNM>" +
                "<BKID>" + bkid + "</BKID>" +
                "<RMNO>" + rmno.trim() + "</RMNO>" +
                "<ACNO>" + acno.trim() + "</ACNO>" +
                "<IFSC>" + ifsc.trim() + "</IFSC></MRREQ>";
    }

    /**
     * reqType is trimmed and sid is appended as given.
     */
    public static String buildTypedSidXml(String reqType, String sid) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<SID>" + sid + "</SID></MRREQ>";
    }

    /**
     * reqType goes in untrimmed. cm and otp are trimmed.
     */
    public static String buildCmOtpXml(String reqType, String cm, String otp) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * Bare request with the fixed REQTYPE GSL.
     */
    public static String buildServiceListXml() {
        return "<MRREQ><REQTYPE>GSL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * cid decides which field carries a value. An empty cid sends an empty CID with the trimmed
     * cdate: ("", "D1") gives <CID></CID><CDATE>D1</CDATE>. Any other cid is trimmed into CID with
     * an empty CDATE, and cdate is never read. cid must be non-null.
     */
    public static String buildCmsXml(String cid, String cdate) {
        if (cid.equals("")) {
            return "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                    "<CID></CID><CDATE>" + cdate.trim() + "</CDATE></MRREQ>";
        }
        return "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CID>" + cid.trim() + "</CID><CDATE></CDATE></MRREQ>";
    }

    /**
     * The body ends FN, FI, FT, although ft comes before fi in the signature. Every string is
     * trimmed, amount included because it is passed as text, and only rem is escaped.
     */
    public static String buildTransferPaymentXml(String paymode, String amount, String bid, String rem, String wt, String ot,
                                                 String acno, String fn, String ft, String fi) {
        return "<MRREQ><REQTYPE>TPR</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<PAYMODE>" + paymode.trim() + "</PAYMODE>" +
                "<AMOUNT>" + amount.trim() + "</AMOUNT>" +
                "<BID>" + bid.trim() + "</BID>" +
                "<REM>" + escapeXml(rem.trim()) + "</REM><WT>" + wt.trim() + "</WT><OT>" + ot.trim() + "</OT>" +
                "<ACNO>" + acno.trim() + "</ACNO><FN>" + fn.trim() + "</FN><FI>" + fi.trim() + "</FI>" +
                "<FT>" + ft.trim() + "</FT></MRREQ>";
    }

    /**
     * The old and new numbers both come from the arguments. MOBILENO still comes from the session.
     */
    public static String buildChangeMobileXml(String oldmobile, String newmobile) {
        return "<MRREQ><REQTYPE>CHMOB</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<OLDMOB>" + oldmobile.trim() + "</OLDMOB>" +
                "<NEWMOB>" + newmobile.trim() + "</NEWMOB></MRREQ>";
    }

    /**
     * A null remarks sends an empty REM. Any non-null remarks is trimmed and escaped, so "" also
     * gives <REM></REM>. Both branches place REM before WT.
     */
    public static String buildTransactionActionXml(String orderId, String amount, String action, String wt, String remarks) {
        if (remarks == null) {
            return "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                    "<ORDERID>" + orderId.trim() + "</ORDERID>" +
                    "<AMOUNT>" + amount.trim() + "</AMOUNT>" +
                    "<ACTION>" + action.trim() + "</ACTION><REM></REM><WT>" + wt.trim() + "</WT></MRREQ>";
        }
        return "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<ORDERID>" + orderId.trim() + "</ORDERID>" +
                "<AMOUNT>" + amount.trim() + "</AMOUNT>" +
                "<ACTION>" + action.trim() + "</ACTION>" +
                "<REM>" + escapeXml(remarks.trim()) + "</REM><WT>" + wt.trim() + "</WT></MRREQ>";
    }

    /**
     * ctype is trimmed. The complaint text cdtl is trimmed and escaped.
     */
    public static String buildComplaintXml(String ctype, String cdtl) {
        return "<MRREQ><REQTYPE>CMP</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CTYPE>" + ctype.trim() + "</CTYPE>" +
                "<CDTL>" + escapeXml(cdtl.trim()) + "</CDTL></MRREQ>";
    }

    /**
     * The double amount is converted by Double.toString, so 250 becomes 250.0. wt is a decimal
     * int, and gv is trimmed.
     */
    public static String buildTopupXml(String memberCode, double amount, int wt, String gv) {
        return "<MRREQ><REQTYPE>TOPUP</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + memberCode.trim() + "</MEMBERCODE>" +
                "<AMOUNT>" + amount + "</AMOUNT>" +
                "<WT>" + wt + "</WT><GV>" + gv.trim() + "</GV></MRREQ>";
    }

    /**
     * REQTYPE is fixed to HTCL. bkid and cid are both trimmed.
     */
    public static String buildCancelTicketXml(String bkid, String cid) {
        return "<MRREQ><REQTYPE>HTCL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<BKID>" + bkid.trim() + "</BKID>" +
                "<CID>" + cid.trim() + "</CID></MRREQ>";
    }

    /**
     * A serSmsCode equal to "0" sends an empty SERSMSCODE. Any other code is trimmed into it. Both
     * branches share the rest of the layout, and status here is a trimmed String.
     */
    public static String buildSmsStatusReportXml(String reqtype, String fdate, String tdate, String serSmsCode, String status) {
        if (serSmsCode.equals("0")) {
            return "<MRREQ><REQTYPE>" + reqtype.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                    "<SERSMSCODE></SERSMSCODE><FDT>" + fdate.trim() + "</FDT>" +
                    "<TDT>" + tdate.trim() + "</TDT><STATUS>" + status.trim() + "</STATUS></MRREQ>";
        }
        return "<MRREQ><REQTYPE>" + reqtype.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<SERSMSCODE>" + serSmsCode.trim() + "</SERSMSCODE><FDT>" + fdate.trim() + "</FDT>" +
                "<TDT>" + tdate.trim() + "</TDT><STATUS>" + status.trim() + "</STATUS></MRREQ>";
    }

    /**
     * The layout matches buildMerchantPaymentXml, except that cid goes into CID and REQTYPE is
     * DRCH. The double amount follows the same Double.toString rules.
     */
    public static String buildDirectRechargeXml(String cid, double amount, String stv, String opcode) {
        return "<MRREQ><REQTYPE>DRCH</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<OPCODE>" + opcode.trim() + "</OPCODE>" +
                "<CID>" + cid.trim() + "</CID>" +
                "<AMT>" + amount + "</AMT><STV>" + stv.trim() + "</STV></MRREQ>";
    }

    /**
     * The same session values are written under UID and PWD instead of MOBILENO and SMSPWD. trnid
     * goes into TRNNO.
     */
    public static String buildTransferStatusXml(String trnid, String cno) {
        return "<MRREQ><REQTYPE>TRNST</REQTYPE><UID>" + AppSession.getMobileNo().trim() + "</UID>" +
                "<PWD>" + AppSession.getSmsPwd().trim() + "</PWD>" +
                "<TRNNO>" + trnid.trim() + "</TRNNO>" +
                "<CNO>" + cno.trim() + "</CNO></MRREQ>";
    }

    /**
     * sid is appended untrimmed. The other thirteen strings are trimmed. None is escaped, and the
     * element order follows the parameter order.
     */
    public static String buildDataRechargeXml(String sid, String btid, String ctid, String oid,
                                              String lid, String tc, String fn, String ln,
                                              String adr, String pc, String city, String stid,
                                              String cm, String ce) {
        return "<MRREQ><REQTYPE>DATR</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<SID>" + sid + "</SID>" +
                "<BTID>" + btid.trim() + "</BTID>" +
                "<CTID>" + ctid.trim() + "</CTID>" +
                "<OID>" + oid.trim() + "</OID>" +
                "<LID>" + lid.trim() + "</LID>" +
                "<TC>" + tc.trim() + "</TC>" +
                "<FN>" + fn.trim() + "</FN>" +
                "<LN>" + ln.trim() + "</LN>" +
                "<ADR>" + adr.trim() + "</ADR>" +
                "<PC>" + pc.trim() + "</PC>" +
                "<CITY>" + city.trim() + "</CITY>" +
                "<STID>" + stid.trim() + "</STID>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<CE>" + ce.trim() + "</CE></MRREQ>";
    }

    /**
     * REQTYPE is fixed to PGTF. pgTrnId and statusMsg are both trimmed.
     */
    public static String buildPaymentFailureXml(String pgTrnId, String statusMsg) {
        return "<MRREQ><REQTYPE>PGTF</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<PGTRNID>" + pgTrnId.trim() + "</PGTRNID>" +
                "<STATUSMSG>" + statusMsg.trim() + "</STATUSMSG></MRREQ>";
    }

    /**
     * Starts with the same SID, BTID and CTID as buildDataRechargeXml, with sid untrimmed and the
     * other two trimmed.
     */
    public static String buildDagolXml(String sid, String btid, String ctid) {
        return "<MRREQ><REQTYPE>DAGOL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<SID>" + sid + "</SID>" +
                "<BTID>" + btid.trim() + "</BTID>" +
                "<CTID>" + ctid.trim() + "</CTID></MRREQ>";
    }

    /**
     * REQTYPE is fixed to HSBTO. bkid and type are both trimmed.
     */
    public static String buildBookingTypeXml(String bkid, String type) {
        return "<MRREQ><REQTYPE>HSBTO</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<BKID>" + bkid.trim() + "</BKID><TYPE>" + type.trim() + "</TYPE></MRREQ>";
    }

    /**
     * Produces exactly the same text as buildTypedCmRnoXml for the same arguments.
     */
    public static String buildTypedCmRnoAltXml(String reqType, String cm, String rno) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<RNO>" + rno.trim() + "</RNO></MRREQ>";
    }

    /**
     * REQTYPE is fixed to HCBK, and bkid is trimmed into BKID.
     */
    public static String buildCancelBookingXml(String bkid) {
        return "<MRREQ><REQTYPE>HCBK</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<BKID>" + bkid.trim() + "</BKID></MRREQ>";
    }

    /**
     * patternid is a decimal int written into PATID.
     */
    public static String buildPatternXml(String reqType, int patternid) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD><PATID>" + patternid + "</PATID></MRREQ>";
    }

    /**
     * sid, lo, la and ga go in untrimmed. data is trimmed. LO, LA and GA match those of
     * buildTransactionRequestXml.
     */
    public static String buildDataSidXml(String reqType, String sid, String data, String lo, String la, String ga) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD><SID>" + sid + "</SID>" +
                "<DATA>" + data.trim() + "</DATA><LO>" + lo + "</LO>" +
                "<LA>" + la + "</LA><GA>" + ga + "</GA></MRREQ>";
    }

    /**
     * address is written into ADD, and CITY is always empty. All four values are trimmed and
     * escaped.
     */
    public static String buildEditProfileXml(String firmname, String name, String lname, String address) {
        return "<MRREQ><REQTYPE>EMP</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<FIRM>" + escapeXml(firmname.trim()) + "</FIRM>" +
                "<FNAME>" + escapeXml(name.trim()) + "</FNAME><LNAME>" + escapeXml(lname.trim()) + "</LNAME>" +
                "<ADD>" + escapeXml(address.trim()) + "</ADD><CITY></CITY></MRREQ>";
    }

    /**
     * REQTYPE is fixed to VOTP, and otp is trimmed.
     */
    public static String buildVerifyOtpXml(String otp) {
        return "<MRREQ><REQTYPE>VOTP</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * Reads nothing from AppSession. mtype is written first, altmobile goes into REFMOBILE, and
     * MNAME is always empty. The names, city and email are escaped.
     */
    public static String buildEnquiryXml(String fname, String firm, String lname, String mobile, String email, String altmobile, String city, String mtype) {
        return "<MRREQ><REQTYPE>MENQ</REQTYPE>" +
                "<MTYPE>" + mtype.trim() + "</MTYPE>" +
                "<FIRM>" + escapeXml(firm.trim()) + "</FIRM>" +
                "<FNAME>" + escapeXml(fname.trim()) + "</FNAME><MNAME></MNAME>" +
                "<LNAME>" + escapeXml(lname.trim()) + "</LNAME>" +
                "<CITY>" + escapeXml(city.trim()) + "</CITY><MOBILE>" + mobile.trim() + "</MOBILE>" +
                "<EMAIL>" + escapeXml(email.trim()) + "</EMAIL>" +
                "<REFMOBILE>" + altmobile.trim() + "</REFMOBILE></MRREQ>";
    }

    /**
     * bankName is inserted into BN untrimmed and unescaped. bkid is a decimal int. reqType is not
     * trimmed.
     */
    public static String buildBankNameXml(String reqType, String cm, String bankName, int bkid, String acno, String ifsc) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<BN>" + bankName + "</BN>" +
                "<BKID>" + bkid + "</BKID>" +
                "<ACNO>" + acno.trim() + "</ACNO>" +
                "<IFSC>" + ifsc.trim() + "</IFSC></MRREQ>";
    }

    /**
     * Bare request with the fixed REQTYPE GGL.
     */
    public static String buildGglXml() {
        return "<MRREQ><REQTYPE>GGL</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * Every value, including amt and wt, is a trimmed String here. remarks is also escaped.
     */
    public static String buildMemberTransferXml(String memberCode, String refNo, String amt, String vdate, String remarks, String wt) {
        return "<MRREQ><REQTYPE>MVE</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + memberCode.trim() + "</MEMBERCODE>" +
                "<REFNO>" + refNo.trim() + "</REFNO>" +
                "<AMOUNT>" + amt.trim() + "</AMOUNT>" +
                "<VDATE>" + vdate.trim() + "</VDATE>" +
                "<REMARKS>" + escapeXml(remarks.trim()) + "</REMARKS>" +
                "<WT>" + wt.trim() + "</WT></MRREQ>";
    }

    /**
     * proid and itype are ints written in decimal. reqType is trimmed.
     */
    public static String buildProductInfoXml(String reqType, int proid, int itype) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<PROID>" + proid + "</PROID><ITYPE>" + itype + "</ITYPE></MRREQ>";
    }

    /**
     * Same layout as buildLedgerXml except for REQTYPE VREP. membercode goes in untrimmed, and wt
     * is a decimal int.
     */
    public static String buildVendorReportXml(String fdate, String tdate, String membercode, int wt) {
        return "<MRREQ><REQTYPE>VREP</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + membercode + "</MEMBERCODE>" +
                "<FDT>" + fdate.trim() + "</FDT><TDT>" + tdate.trim() + "</TDT><WT>" + wt + "</WT></MRREQ>";
    }

    /**
     * Same output as buildTypedTidXml for the same arguments.
     */
    public static String buildTypedTidRequestXml(String reqType, String tid) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<TID>" + tid.trim() + "</TID></MRREQ>";
    }

    /**
     * A type of 0 omits TYPE entirely. Any other int, negative included, is written, so 3 gives
     * <TYPE>3</TYPE>.
     */
    public static String buildTypedOptionalTypeXml(String reqType, int type) {
        if (type == 0) {
            return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
        }
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD><TYPE>" + type + "</TYPE></MRREQ>";
    }

    /**
     * The element order is PF1, PF2, CPF, UCN, PFN1, PFN2, CPN, not the parameter order. pf1, pf2
     * and cpf go in untrimmed, and every other string is trimmed.
     */
    public static String buildEkycXml(String cm, String ipId, String ipVal, String pc, String pf1, String pfn1,
                                      String pf2, String pfn2, String cpf, String cpn, String ucn) {
        return "<MRREQ><REQTYPE>EKYC</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<CM>" + cm.trim() + "</CM>" +
                "<IPID>" + ipId.trim() + "</IPID>" +
                "<IPVAL>" + ipVal.trim() + "</IPVAL>" +
                "<PC>" + pc.trim() + "</PC>" +
                "<PF1>" + pf1 + "</PF1>" +
                "<PF2>" + pf2 + "</PF2>" +
                "<CPF>" + cpf + "</CPF>" +
                "<UCN>" + ucn.trim() + "</UCN>" +
                "<PFN1>" + pfn1.trim() + "</PFN1>" +
                "<PFN2>" + pfn2.trim() + "</PFN2>" +
                "<CPN>" + cpn.trim() + "</CPN></MRREQ>";
    }

    /**
     * Same output as buildSimpleRequestXml for the same reqType.
     */
    public static String buildTypedBareRequestXml(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * Bare request with the fixed REQTYPE LASTRECH.
     */
    public static String buildLastRechargeXml() {
        return "<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * The double amount is converted by Double.toString. reason is trimmed and escaped, and wt is
     * a decimal int.
     */
    public static String buildDebitXml(String memberCode, double amount, String reason, int wt) {
        return "<MRREQ><REQTYPE>DEB</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + memberCode.trim() + "</MEMBERCODE>" +
                "<AMOUNT>" + amount + "</AMOUNT><REASON>" + escapeXml(reason.trim()) + "</REASON><WT>" + wt + "</WT></MRREQ>";
    }

    /**
     * Reads nothing from AppSession. userId goes into USERID, pwd is trimmed and escaped, ver is
     * appended untrimmed, and otp is a decimal int.
     */
    public static String buildLoginXml(String userId, String pwd, String model, String os, String ver, int otp) {
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + userId.trim() + "</USERID>" +
                "<PWD>" + escapeXml(pwd.trim()) + "</PWD>" +
                "<MODEL>" + model.trim() + "</MODEL>" +
                "<OS>" + os.trim() + "</OS>" +
                "<VER>" + ver + "</VER>" +
                "<OTP>" + otp + "</OTP></MRREQ>";
    }

    /**
     * Same layout as buildVendorReportXml with REQTYPE LEDGER. membercode is untrimmed.
     */
    public static String buildLedgerXml(String fdate, String tdate, String membercode, int wt) {
        return "<MRREQ><REQTYPE>LEDGER</REQTYPE><MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + AppSession.getSmsPwd().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + membercode + "</MEMBERCODE>" +
                "<FDT>" + fdate.trim() + "</FDT><TDT>" + tdate.trim() + "</TDT><WT>" + wt + "</WT></MRREQ>";
    }

    /** Text the user typed, as XML element text: "&", "<", ">" and quotes escaped. */
    private static String escapeXml(String value) {
        // htmlEncode leaves spaces untouched, which is why callers trim before escaping. For
        // example, "A & B" comes back as A &amp; B.
        return TextUtils.htmlEncode(value);
    }
}
