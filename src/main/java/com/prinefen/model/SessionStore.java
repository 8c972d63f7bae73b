/*
 * Keeps session values such as ids, token, pin, contact details and status in static fields, so
 * any class reads or writes them without an instance. The values last until they are overwritten
 * or the process ends. The getters at the end read the same fields under KYC names, so the two
 * sets share storage and setting one changes what the other returns.
 */
package com.prinefen.model;

import com.norvalia.Constants;

public class SessionStore {

  /**
   * Package-private, so classes in this package can also write these directly without the setters;
   * each starts as an empty string.
   */
  static String  sessionId = "", userId = "",mobile="",email="",userType="",agentId="", name="",
            address="",token="",pin="",code = "", secret = "",message="";


    /**
     * Starts at 0 and is read both by getStatus and by getProofTypePosition.
     */
    static int status;
   /**
    * Copied once when the class is initialised; a later change to Constants.defaultKyc is not seen
    * here, only setSeparator replaces it.
    */
   static char separator =  Constants.defaultKyc ;
    public static void setName(String name) {SessionStore.name = name;}
    public static void setAddress(String address) {SessionStore.address = address;}
    public static void setStatus(int status) {SessionStore.status = status;}
    public static void setMessage(String message) {SessionStore.message = message;}


    public static String getMobile() {
        return mobile;
    }

    public static char getSeparator() {
        return separator;
    }

    public static String getEmail() {
        return email;
    }

    public static String getUserType() {
        return userType;
    }

    public static String getAgentId() {
        return agentId;
    }

    public static String getSessionId() {return sessionId;}

    public static String getPin() { return pin; }

    public static String getUserId() {return userId;}

    public static String getCode() {return code;}

    public static String getSecret() {return secret;}

    public static String getToken() {return token;}

    public static String getName() {return name;}

    public static String getAddress() {
        return address;
    }



    public static int getStatus() {
        return status;
    }

    public static String getMessage() {
        return message;
    }

    public static void setMobile(String mobile) {
        SessionStore.mobile = mobile;
    }

    /**
     * This also changes what getKyc returns.
     */
    public static void setSeparator(char separator) {
        SessionStore.separator = separator;
    }

    public static void setEmail(String email) {
        SessionStore.email = email;
    }

    public static void setUserType(String userType) {
        SessionStore.userType = userType;
    }

    public static void setAgentId(String agentId) {
        SessionStore.agentId = agentId;
    }

    public static void setSessionId(String sessionId) {
        SessionStore.sessionId = sessionId;
    }

    public static void setPin(String pin) {
        SessionStore.pin = pin;
    }

    public static void setUserId(String userId) {
        SessionStore.userId = userId;
    }

    public static void setCode(String code) {
        SessionStore.code = code;
    }

    public static void setSecret(String secret) {
        SessionStore.secret = secret;
    }

    public static void setToken(String token) {
        SessionStore.token = token;
    }

    // The KYC slots under the names the enrol request reads them: proof files, their types
    // (jpeg or pdf), the id proof type and number, the UCN and the KYC flag.
    public static String getPf1() { return sessionId; }
    /**
     * Shares storage like getPf1 with sessionId: getPfn1 reads pin, getPf2 userId, getPfn2 code,
     * getCpf mobile, getCpn secret, getIpId name, getIpVal address and getUcn message, so for
     * example setPin also changes getPfn1.
     */
    public static String getPfn1() { return pin; }
    public static String getPf2() { return userId; }
    public static String getPfn2() { return code; }
    public static String getCpf() { return mobile; }
    public static String getCpn() { return secret; }
    public static String getIpId() { return name; }
    public static String getIpVal() { return address; }
    public static String getUcn() { return message; }
    /**
     * Returns the separator, which starts as Constants.defaultKyc.
     */
    public static char getKyc() { return separator; }
    public static int getProofTypePosition() { return status; }
}
