/*
 * Holds the session in static fields that live as long as the process: the login values at the
 * top, app configuration in StorageUtils, the last server status in ResponseStatus, and the
 * retailer's details and login extras in SessionData and ResponseHelper. UserSession, SessionInfo,
 * ServerResponse, ResponseData and the status members of SessionData keep no state of their own;
 * each forwards to ResponseStatus or to the top-level login fields, so a value written under one
 * name is read back under every other. The static string setters outside StorageUtils turn null
 * into "", so their getters never return null. The remaining nested classes are plain holders, one
 * per list entry.
 */
package com.norvalia;

/**
 * The logged-in session: the retailer's values that the requests carry, the app configuration
 * (StorageUtils) and the one store of the last server status (ResponseStatus), which every
 * status setter and getter of the nested classes reads and writes.
 */
public class AppSession {

    /**
     * Each starts as "" and changes only through its setter, so a read before login gives an empty
     * string rather than null.
     */
    private static String mobileNo = "";
    private static String smsPwd = "";
    private static String loginLogId = "";
    private static String regBy = "";

    /**
     * This one field backs every mobile-number getter here: UserSession.getMobileNo,
     * SessionInfo.getMobile and both SessionData mobile getters return it.
     */
    public static String getMobileNo() {
        return mobileNo;
    }

    public static void setMobileNo(String value) {
        mobileNo = value == null ? "" : value;
    }

    /**
     * Also returned by UserSession.getSmsPwd and SessionData.getSmsPassword and getSmsPin; while
     * it is "", BasePage.isValidSmsPin rejects every PIN, since an empty PIN fails its first test
     * and any other PIN cannot equal "".
     */
    public static String getSmsPwd() {
        return smsPwd;
    }

    public static void setSmsPwd(String value) {
        smsPwd = value == null ? "" : value;
    }

    /**
     * SessionData.getLoginId reads this same field.
     */
    public static String getLoginLogId() {
        return loginLogId;
    }

    public static void setLoginLogId(String value) {
        loginLogId = value == null ? "" : value;
    }

    public static String getRegBy() {
        return regBy;
    }

    public static void setRegBy(String value) {
        regBy = value == null ? "" : value;
    }

    /** App configuration set by LoginActivity at start. */
    public static class StorageUtils {
        /**
         * Unlike the login setters, these setters store their argument as given, so a null passed
         * in comes back as null; appType and appIcon stay 0 until set.
         */
        private static int appType;
        private static String clientKey = "";
        private static String clientSecret = "";
        private static String appName = "";
        private static String baseUrl = "";
        private static int appIcon;
        private static String appVersion = "";

        public static void setAppType(int value) {
            appType = value;
        }

        public static void setClientKey(String value) {
            clientKey = value;
        }

        public static void setClientSecret(String value) {
            clientSecret = value;
        }

        public static void setAppName(String value) {
            appName = value;
        }

        /**
         * appName also backs getFolderName, getTitle and getDialogTitle, so changing it moves the
         * folder BasePage.getServiceImageFile uses for icons and changes every title at once.
         */
        public static String getAppName() {
            return appName;
        }

        /** The folder, under DCIM (or the data directory), that keeps the downloaded service icons. */
        public static String getFolderName() {
            return appName;
        }

        public static void setBaseUrl(String value) {
            baseUrl = value;
        }

        /** The web service's base URL (ends with "/"): the evrera.baseUrl property when set, else the one set at start. */
        public static String getBaseUrl() {
            // The property is read on every call rather than cached, so setting it at run time
            // redirects later requests without setBaseUrl; an empty property counts as unset and
            // falls through to the stored value.
            String property = System.getProperty("evrera.baseUrl");
            if (property != null && !property.isEmpty()) {
                return property;
            }
            return baseUrl;
        }

        /**
         * getHostUrl and getServiceUrl go through getBaseUrl, so the property override applies to
         * them too.
         */
        public static String getHostUrl() {
            return getBaseUrl();
        }

        public static String getTitle() {
            return appName;
        }

        public static String getDialogTitle() {
            return appName;
        }

        public static String getServiceUrl() {
            return getBaseUrl();
        }

        public static void setAppIcon(int value) {
            appIcon = value;
        }

        /**
         * Returns the icon resource set by setAppIcon, 0 before that.
         */
        public static int getDialogIcon() {
            return appIcon;
        }

        public static void setAppVersion(String value) {
            appVersion = value;
        }

        public static String getAppVersion() {
            return appVersion;
        }
    }

    /** The one store of the last server status (code and message). */
    public static class ResponseStatus {
        /**
         * Both start as "" so a status read before the first reply is empty; each setter replaces
         * the value, so a new reply overwrites the previous status rather than merging with it.
         */
        private static String statusCode = "";
        private static String statusMessage = "";

        public static void setStatusCode(String value) {
            statusCode = value == null ? "" : value;
        }

        public static String getStatusCode() {
            return statusCode;
        }

        public static void setStatusMessage(String value) {
            statusMessage = value == null ? "" : value;
        }

        public static String getStatusMessage() {
            return statusMessage;
        }

        /**
         * setStcode and setStmsg go through the null-mapping setters; the Stcode, Stmsg, Status
         * and Message getters all read the same two fields.
         */
        public static void setStcode(String value) {
            setStatusCode(value);
        }

        public static String getStcode() {
            return statusCode;
        }

        public static void setStmsg(String value) {
            setStatusMessage(value);
        }

        public static String getStmsg() {
            return statusMessage;
        }

        public static String getStatus() {
            return statusCode;
        }

        public static String getMessage() {
            return statusMessage;
        }

        /** The balance figures a money transfer answers, kept in SessionData. */
        public static void setBalance(String value) {
            // The balance lands in SessionData's field, which BasePage.updateBalance shows in the
            // action bar as given, without parsing.
            SessionData.setBalance(value);
        }

        public static void setDiscount(String value) {
            SessionData.setDiscount(value);
        }

        /**
         * SessionData.setOS writes the outstanding field, which getOS returns.
         */
        public static void setOs(String value) {
            SessionData.setOS(value);
        }
    }

    /** The last server status and the retailer's login, as the money-transfer requests name them. */
    public static class UserSession {
        /**
         * Writes go to ResponseStatus, so SessionInfo, ServerResponse, ResponseData and
         * SessionData see the same status straight after.
         */
        public static void setStcode(String value) {
            ResponseStatus.setStatusCode(value);
        }

        public static void setStmsg(String value) {
            ResponseStatus.setStatusMessage(value);
        }

        public static String getStmsg() {
            return ResponseStatus.getStatusMessage();
        }

        /**
         * Reads the top-level login field, not a copy, so it follows later setMobileNo calls.
         */
        public static String getMobileNo() {
            return AppSession.getMobileNo();
        }

        public static String getSmsPwd() {
            return AppSession.getSmsPwd();
        }
    }

    /** The last server status, as the add-recipient and refund screens read it. */
    public static class SessionInfo {
        /**
         * Read-only view with no setters; the status it shows is written through ResponseStatus,
         * UserSession or SessionData.
         */
        public static String getStatusCode() {
            return ResponseStatus.getStatusCode();
        }

        public static String getMessage() {
            return ResponseStatus.getStatusMessage();
        }

        public static String getMobile() {
            return AppSession.getMobileNo();
        }
    }

    /** The last server status, as the recipient OTP dialog reads it. */
    public static class ServerResponse {
        /**
         * Same two fields as SessionInfo and ResponseData; only the class name differs.
         */
        public static String getStatusCode() {
            return ResponseStatus.getStatusCode();
        }

        public static String getMessage() {
            return ResponseStatus.getStatusMessage();
        }
    }

    /** The last server status, as the KYC screen reads it. */
    public static class ResponseData {
        public static String getStatusCode() {
            return ResponseStatus.getStatusCode();
        }

        public static String getStatusMessage() {
            return ResponseStatus.getStatusMessage();
        }
    }

    /** One state of the local state table. */
    public static class StateItem {
        /**
         * Both fields are final and set once in the constructor, so an item never changes after it
         * is built.
         */
        private final int stateId;
        private final String stateName;

        public StateItem(int stateId, String stateName) {
            this.stateId = stateId;
            this.stateName = stateName;
        }

        public int getStateId() {
            return stateId;
        }

        /**
         * getId and getStateId return the same id; getName and getStateName the same name.
         */
        public int getId() {
            return stateId;
        }

        public String getStateName() {
            return stateName;
        }

        public String getName() {
            return stateName;
        }

        /**
         * The name is returned so any view that renders items through toString shows the state
         * name.
         */
        @Override
        public String toString() {
            return stateName;
        }
    }

    /** One id proof type of the KYC upload. */
    public static class ProofType {
        /**
         * id stays 0 and the name "" until set; the name is readable only through toString.
         */
        private int id;
        private String proofName = "";

        public void setId(int value) {
            id = value;
        }

        public int getId() {
            return id;
        }

        public void setProofName(String value) {
            proofName = value;
        }

        @Override
        public String toString() {
            return proofName;
        }
    }

    /** One bank of the money-transfer bank list (local bank table). */
    public static class BankListBean {
        /**
         * Strings start as "", ifscStatus and channels as 0 and verification as false, so an unset
         * string reads as "" rather than null.
         */
        private String bankId = "", bankCode = "", bankName = "", masterIfsc = "";
        private int ifscStatus, channels;
        private boolean verification;

        public void setBankId(String value) {
            bankId = value;
        }

        public String getBankId() {
            return bankId;
        }

        public void setBankCode(String value) {
            bankCode = value;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankName(String value) {
            bankName = value;
        }

        public String getBankName() {
            return bankName;
        }

        /** IFSCSTATUS: 4 means the bank needs the IFSC code. */
        public void setIfscStatus(int value) {
            ifscStatus = value;
        }

        /**
         * Returns the IFSC status stored by setIfscStatus; there is no separate bank-type field.
         */
        public int getBankType() {
            return ifscStatus;
        }

        public void setChannels(int value) {
            channels = value;
        }

        public int getChannels() {
            return channels;
        }

        public void setVerification(boolean value) {
            verification = value;
        }

        /**
         * isVerified and getIfsc read the fields set by setVerification and setMasterIfsc under
         * different names.
         */
        public boolean isVerified() {
            return verification;
        }

        public void setMasterIfsc(String value) {
            masterIfsc = value;
        }

        public String getIfsc() {
            return masterIfsc;
        }

        /**
         * toString gives the bank name so the bean can be listed directly by name.
         */
        @Override
        public String toString() {
            return bankName;
        }
    }

    /** One of the retailer's own settlement banks (GBL). */
    public static class BankListData {
        /**
         * All three start as "" and the setters store their argument unchanged.
         */
        private String bankId = "", bankName = "", accountNo = "";

        public void setBankId(String value) {
            bankId = value;
        }

        public String getBankId() {
            return bankId;
        }

        public void setBankName(String value) {
            bankName = value;
        }

        public String getBankName() {
            return bankName;
        }

        public void setAccountNo(String value) {
            accountNo = value;
        }

        public String getAccountNo() {
            return accountNo;
        }
    }

    /** The retailer's details from the login reply. */
    public static class SessionData {
        /**
         * Each string starts as "" and its setter maps null to ""; locationRequired and walletType
         * start at 0. City, pincode and stateId are declared further down but are plain statics
         * like these.
         */
        private static String firmName = "";
        private static String firstName = "";
        private static String lastName = "";
        private static String address = "";
        private static String balance = "";
        private static String discount = "";
        private static String outstanding = "";
        private static String memberLevel = "";
        private static String retailerLevel = "";
        private static String memberType = "";
        private static int locationRequired;
        private static String chatServiceName = "";
        private static int walletType;

        /**
         * The mobile, SMS password and login-id getters forward to the top-level AppSession
         * fields; SessionData keeps no copy of them.
         */
        public static String getMobileNo() {
            return AppSession.getMobileNo();
        }

        public static String getMobileNumber() {
            return AppSession.getMobileNo();
        }

        public static String getSmsPassword() {
            return AppSession.getSmsPwd();
        }

        public static String getSmsPin() {
            return AppSession.getSmsPwd();
        }

        public static String getLoginId() {
            return AppSession.getLoginLogId();
        }

        public static String getFirmName() {
            return firmName;
        }

        public static void setFirmName(String value) {
            firmName = value == null ? "" : value;
        }

        public static String getFirstName() {
            return firstName;
        }

        public static void setFirstName(String value) {
            firstName = value == null ? "" : value;
        }

        public static String getLastName() {
            return lastName;
        }

        public static void setLastName(String value) {
            lastName = value == null ? "" : value;
        }

        public static String getAddress() {
            return address;
        }

        /**
         * stateId is 0 until setStateId is called.
         */
        private static String city = "";
        private static String pincode = "";
        private static int stateId;

        public static String getCity() {
            return city;
        }

        public static void setCity(String value) {
            city = value == null ? "" : value;
        }

        public static String getPincode() {
            return pincode;
        }

        public static void setPincode(String value) {
            pincode = value == null ? "" : value;
        }

        public static int getStateId() {
            return stateId;
        }

        public static void setStateId(int value) {
            stateId = value;
        }

        public static void setAddress(String value) {
            address = value == null ? "" : value;
        }

        public static String getBalance() {
            return balance;
        }

        /**
         * Written here directly or through ResponseStatus.setBalance; both paths share this one
         * field.
         */
        public static void setBalance(String value) {
            balance = value == null ? "" : value;
        }

        public static String getDiscount() {
            return discount;
        }

        public static void setDiscount(String value) {
            discount = value == null ? "" : value;
        }

        public static String getOS() {
            return outstanding;
        }

        public static void setOS(String value) {
            outstanding = value == null ? "" : value;
        }

        /**
         * setOutstanding and setOS write the same field, read back by getOS.
         */
        public static void setOutstanding(String value) {
            setOS(value);
        }

        public static String getMemberLevel() {
            return memberLevel;
        }

        public static void setMemberLevel(String value) {
            memberLevel = value == null ? "" : value;
        }

        public static String getRetailerLevel() {
            return retailerLevel;
        }

        public static void setRetailerLevel(String value) {
            retailerLevel = value == null ? "" : value;
        }

        public static String getMemberType() {
            return memberType;
        }

        public static void setMemberType(String value) {
            memberType = value == null ? "" : value;
        }

        public static int getLocationRequired() {
            return locationRequired;
        }

        public static void setLocationRequired(int value) {
            locationRequired = value;
        }

        public static String getChatServiceName() {
            return chatServiceName;
        }

        public static void setChatServiceName(String value) {
            chatServiceName = value == null ? "" : value;
        }

        public static int getWalletType() {
            return walletType;
        }

        public static void setWalletType(int value) {
            walletType = value;
        }

        /**
         * The status members below forward to ResponseStatus; getResponseCode and
         * getResponseMessage are aliases of the two getters.
         */
        public static String getStatusCode() {
            return ResponseStatus.getStatusCode();
        }

        public static void setStatusCode(String value) {
            ResponseStatus.setStatusCode(value);
        }

        public static String getStatusMessage() {
            return ResponseStatus.getStatusMessage();
        }

        public static void setStatusMessage(String value) {
            ResponseStatus.setStatusMessage(value);
        }

        public static String getResponseCode() {
            return ResponseStatus.getStatusCode();
        }

        public static String getResponseMessage() {
            return ResponseStatus.getStatusMessage();
        }
    }

    /** What the login reply says beyond the retailer's details. */
    public static class ResponseHelper {
        /**
         * currentToken is set by BasePage.initializeSession from the stored push token;
         * postLoginAction is 0 until set.
         */
        private static String currentToken = "";
        private static int postLoginAction;

        public static String getCurrentToken() {
            return currentToken;
        }

        public static void setCurrentToken(String value) {
            currentToken = value == null ? "" : value;
        }

        public static int getPostLoginAction() {
            return postLoginAction;
        }

        public static void setPostLoginAction(int value) {
            postLoginAction = value;
        }

        /**
         * Returns the last status message, not a separate error field.
         */
        public static String getErrorMessage() {
            return ResponseStatus.getStatusMessage();
        }
    }

    /** One service of the service list (GetServiceList). */
    public static class ServiceInfo {
        /**
         * smsCode, serviceMode and ubServices have setters only, so ServiceListTask takes the
         * values it saves from the reply row itself.
         */
        private String serviceId = "";
        private String serviceName = "";
        private String smsCode = "";
        private String serviceMode = "";
        private int ubServices;

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String value) {
            serviceId = value;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String value) {
            serviceName = value;
        }

        public void setSmsCode(String value) {
            smsCode = value;
        }

        public void setServiceMode(String value) {
            serviceMode = value;
        }

        public void setUbServices(int value) {
            ubServices = value;
        }
    }

    /** One member of the member list (GetMemberList), by the reply's keys. */
    public static class MemberInfo {
        /**
         * Holds only the keys passed to MemberListTask; a key missing from a row maps to "", as
         * optString returns then.
         */
        public final java.util.HashMap<String, String> values = new java.util.HashMap<>();
    }

    /** One top-up request of the list (GetTopupRequestList), by the reply's keys. */
    public static class TopupRequestItem {
        /**
         * Filled by TopupRequestListTask with just the caller's keys; a key absent from a row maps
         * to "".
         */
        public final java.util.HashMap<String, String> values = new java.util.HashMap<>();
    }
}
