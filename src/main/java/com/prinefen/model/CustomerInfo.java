/*
 * Holds the current money-transfer customer in static fields that every caller shares, with
 * several setter and getter names that read or write the same field. Nothing in this class resets
 * the fields, so a value stays until some setter writes it again.
 */
package com.prinefen.model;

/**
 * The money-transfer customer (sender) in use: the mobile typed in and what the customer login
 * (ECSL) answers. Each value is one field, whichever name a screen reads or writes it under.
 */
public class CustomerInfo {
    /**
     * Every field starts as an empty string, except otpRequired, which starts as "0". A getter
     * called before any setter therefore returns "" and not null.
     */
    private static String customerMobile = "", customerName = "", loginId = "", customerNo = "",
            customerStatus = "", customerStatusDesc = "", remainingLimit = "", usedLimit = "",
            currency = "", rvc = "", otpRequired = "0";

    public static String getCustomerMobile() { return customerMobile; }
    public static void setCustomerMobile(String value) { customerMobile = value; }
    /**
     * setCustomerMobile, setMobileNumber and setMobileNo all write one field, so the last call
     * wins.
     */
    public static void setMobileNumber(String value) { customerMobile = value; }
    public static void setMobileNo(String value) { customerMobile = value; }
    public static String getMobileNo() { return customerMobile; }
    /**
     * The customer code and the customer id both read back the mobile, not customerNo.
     */
    public static String getCustomerCode() { return customerMobile; }
    public static String getCustomerId() { return customerMobile; }

    public static String getCustomerName() { return customerName; }
    public static void setCustomerName(String value) { customerName = value; }
    /**
     * setName writes the same field as setCustomerName, and getDetail returns that name.
     */
    public static void setName(String value) { customerName = value; }
    public static String getDetail() { return customerName; }

    public static void setLoginId(String value) { loginId = value; }
    /**
     * getLogId and getUserToken both return what setLoginId stored.
     */
    public static String getLogId() { return loginId; }
    public static String getUserToken() { return loginId; }

    public static void setCustomerNo(String value) { customerNo = value; }

    public static void setCustomerStatus(String value) { customerStatus = value; }
    /** No reply carries this flag: it stays "0". */
    public static String getOtpRequired() { return otpRequired; }
    public static void setCustomerStatusDesc(String value) { customerStatusDesc = value; }
    /**
     * Returns the description written by setCustomerStatusDesc, not the value given to
     * setCustomerStatus.
     */
    public static String getStatus() { return customerStatusDesc; }

    public static void setRemainingLimit(String value) { remainingLimit = value; }
    public static void setRemaining(String value) { remainingLimit = value; }
    /**
     * getLimit is the remaining limit, written by setRemainingLimit or setRemaining.
     */
    public static String getLimit() { return remainingLimit; }
    public static void setUsedLimit(String value) { usedLimit = value; }
    public static void setUsed(String value) { usedLimit = value; }
    /**
     * getBcLimit returns the used limit, written by setUsedLimit or setUsed.
     */
    public static String getBcLimit() { return usedLimit; }

    public static void setCurrency(String value) { currency = value; }
    public static String getCurrency() { return currency; }

    /** RVC: the charge of an account verification. */
    public static void setRvc(String value) { rvc = value; }
    /**
     * Returns the rvc string exactly as stored; it is not parsed as a number.
     */
    public static String getVerifyCharge() { return rvc; }
}
