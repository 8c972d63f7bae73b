/*
 * Sends one of several OTP submit or resend actions, chosen by the request-type string given to
 * start, and reports a message string back to a callback. start sets the type, creates the
 * BasePage helper and an empty beneficiaries list, and shows the progress dialog. buildOtpRequest
 * picks the XML builder for that type and wraps the result in SOAP, then sendOtpRequest posts it
 * through Volley tagged "OTP_Req". The reply updates STCODE and STMSG in UserSession, may read OTP
 * and REF, and for the two submit types replaces the stored ResponseData records. refNumber is
 * static and shared by all instances: the four-argument constructor and REF in replies both
 * overwrite it.
 */
package com.prinefen.recipient;

import android.content.Context;

import com.norvalia.AppConstants;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.XmlRequestBuilder;
import com.norvalia.interfaces.ResponseCallback;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.AppSession.UserSession;
import com.crashlytics.android.Crashlytics;
import com.prinefen.MessageType;
import com.prinefen.StringIds;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.ResponseData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpRequest {

    public String otp = "";
    /**
     * Read by the EKO_SubmitCOTP builder, so it can carry a REF from an earlier reply or instance.
     */
    public static String refNumber;
    private Context context;
    ResponseCallback listener;
    public String requestType;
    public String requestXml;
    public String soapPayload;
    public String statusCode;
    public String responseText;
    JSONObject root, response;
    Object message;
    BasePage page;
    private com.prinefen.model.ResponseData beneficiary = null;
    /**
     * Null until start, so parseBeneficiaries only works after start.
     */
    private ArrayList<ResponseData> beneficiaries;

    public OtpRequest(Context context, ResponseCallback listener, String otp) {
        this.context = context;
        this.listener = listener;
        this.otp = otp;
    }

    public OtpRequest(Context context, ResponseCallback listener, String otp, String refNumber) {
        this.context = context;
        this.listener = listener;
        this.otp = otp;
        this.refNumber = refNumber;
    }

    /**
     * Accepts STMSG as an array of records or as one record object, adding each as a ResponseData.
     * Any other shape adds nothing, so the stored records become an empty list. OVS is read as a
     * string and parsed, so a non-numeric value throws NumberFormatException, which the generic
     * catch reports.
     */
    private void parseBeneficiaries() throws JSONException {
        message = response.get("STMSG");
        if (message instanceof JSONArray) {
            JSONArray beneficiariesArray = response.getJSONArray("STMSG");
            // Store beneficiary details in session
            for (int i = 0; i < beneficiariesArray.length(); i++) {
                JSONObject beneficiaryObject = beneficiariesArray.getJSONObject(i);
                beneficiary = new com.prinefen.model.ResponseData();
                beneficiary.setRecipientNo(beneficiaryObject.getString("RNO"));
                beneficiary.setRecipientId(beneficiaryObject.getString("RID"));
                beneficiary.setRecipientName(beneficiaryObject.getString("RNM"));
                beneficiary.setRecipientMobile(beneficiaryObject.getString("RMNO"));
                beneficiary.setBankId(beneficiaryObject.getString("RBID"));
                beneficiary.setBankName(beneficiaryObject.getString("RBNM"));
                beneficiary.setIfsc(beneficiaryObject.getString("RIFSC"));
                beneficiary.setAccountNo(beneficiaryObject.getString("RACNO"));
                beneficiary.setOtpVerifyStatus(Integer.parseInt(beneficiaryObject.getString("OVS")));
                beneficiary.setImpsSchedule(beneficiaryObject.getInt("IIS"));
                beneficiaries.add(beneficiary);
            }
        } else if (message instanceof JSONObject) {
            JSONObject beneficiaryObject = response.getJSONObject("STMSG");
            beneficiary = new com.prinefen.model.ResponseData();
            beneficiary.setRecipientNo(beneficiaryObject.getString("RNO"));
            beneficiary.setRecipientId(beneficiaryObject.getString("RID"));
            beneficiary.setRecipientName(beneficiaryObject.getString("RNM"));
            beneficiary.setRecipientMobile(beneficiaryObject.getString("RMNO"));
            beneficiary.setBankId(beneficiaryObject.getString("RBID"));
            beneficiary.setBankName(beneficiaryObject.getString("RBNM"));
            beneficiary.setIfsc(beneficiaryObject.getString("RIFSC"));
            beneficiary.setAccountNo(beneficiaryObject.getString("RACNO"));
            beneficiary.setOtpVerifyStatus(Integer.parseInt(beneficiaryObject.getString("OVS")));
            beneficiary.setImpsSchedule(beneficiaryObject.getInt("IIS"));
            beneficiaries.add(beneficiary);
        }
        // Replaces the stored records whatever the shape was, which the recipient builders later
        // read with get(0).
        ResponseData.setRecords(beneficiaries);
    }

    private void sendOtpRequest() {
        try {
            String Url = StorageUtils.getHostUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, Url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Cancels any other queued request tagged "OTP_Req" once this reply
                            // has arrived.
                            AppController.getInstance().getRequestQueue().cancelAll("OTP_Req");

                            responseText = response;

                            if (responseText != null && !responseText.isEmpty()) {
                                try {
                                    // Takes the text from the first "{" to the last "}" so JSON
                                    // wrapped in SOAP parses. With no braces, substring or the
                                    // parser throws and the "611" toast is shown.
                                    root = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                    // The qualifier is needed because the callback parameter named
                                    // response hides the field.
                                    OtpRequest.this.response = root.getJSONObject("MRRESP");

                                    statusCode = OtpRequest.this.response.getString("STCODE");

                                    UserSession.setStcode(statusCode);

                                    if (statusCode.equals("0")) {
                                        // For the two resend types a returned OTP replaces otp,
                                        // and statusCode is set to it. For example, OTP "4821"
                                        // makes both "4821", so the check before the listener
                                        // passes "4821" for a refund resend.
                                        if (requestType.equals("EKO_ResendCOTP") || requestType.equals("EKO_ResendRefundOTP")) {
                                            UserSession.setStmsg(OtpRequest.this.response.getString("STMSG"));
                                            if (OtpRequest.this.response.has("OTP")) {
                                                otp = OtpRequest.this.response.getString("OTP");
                                                statusCode = otp;

                                            }
                                            if (OtpRequest.this.response.has("REF")) {
                                                refNumber = OtpRequest.this.response.getString("REF");
                                            }
                                        } else if (requestType.equalsIgnoreCase("EKO_ResendCOTP") || requestType.equals("EKO_ResendAROTP") || requestType.equals("EKO_ResendDROTP")) {
                                            UserSession.setStmsg(OtpRequest.this.response.getString("STMSG"));
                                            if (OtpRequest.this.response.has("REF")) {
                                                refNumber = OtpRequest.this.response.getString("REF");
                                            }
                                        } else if (requestType.equalsIgnoreCase("EKO_SubmitAROTP") || requestType.equalsIgnoreCase("EKO_SubmitDROTP")) {
                                            parseBeneficiaries();
                                        }
                                    } else {
                                        UserSession.setStmsg(OtpRequest.this.response.getString("STMSG"));
                                    }
                                    // Reports the session message, so on failure the listener
                                    // receives the server's STMSG. For the submit branches without
                                    // an STMSG update, it gets whatever message was stored
                                    // earlier. A refund-OTP resend that carries the OTP reports the OTP,
                                    // which the refund card writes into its OTP field.
                                    listener.onResponse(requestType.equals("EKO_ResendRefundOTP") && statusCode.equals(otp)
                                            ? otp : UserSession.getStmsg());
                                    BasePage.closeProgressDialog();

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    Crashlytics.logException(e);
                                    BasePage.closeProgressDialog();

                                    BasePage.toastValidationMessage(context, "611" + "  " + context.getResources().getString(StringIds.error_occured), MessageType.error);

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    Crashlytics.logException(e);
                                    BasePage.closeProgressDialog();

                                    BasePage.toastValidationMessage(context, "611" + "  " + context.getResources().getString(StringIds.error_occured), MessageType.error);

                                }
                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(context, "611" + "  " + context.getResources().getString(StringIds.error_occured), MessageType.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            VolleyLog.d("611", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.closeProgressDialog();
                            // Relies on page having been created by start.
                            BasePage.toastValidationMessage(context, page.getErrorMessage(context, "611", error), MessageType.error);
                        }
                    }
            ) {
                @Override
                public byte[] getBody() {

                    // Read when Volley sends, so it must be set by buildOtpRequest before the
                    // request is queued.
                    return soapPayload.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry with the same timeout, since the backoff multiplier is 1.0.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "OTP_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    protected void buildOtpRequest() {
        // The match is case-sensitive. A null type throws here, and a type not listed leaves
        // requestXml unchanged, which is null on a fresh instance.
        switch (requestType) {
            case "EKO_SubmitCOTP":
                // Uses the static refNumber from the constructor or an earlier reply.
                requestXml = XmlRequestBuilder.buildEscOtpXml(otp, CustomerInfo.getCustomerMobile(), CustomerInfo.getCustomerName(), refNumber);
                break;
            case "EKO_ResendCOTP":
                requestXml = XmlRequestBuilder.buildTypedCmXml("ERCOTP", CustomerInfo.getCustomerMobile());
                break;
            case "EKO_ResendRefundOTP":
                // Request to resend OTP for money refund
                requestXml = XmlRequestBuilder.buildTypedTidXml("ERROTP", otp);
                break;
            case "EKO_SubmitAROTP":
                // These cases need at least one stored record, or get(0) throws, and they use the
                // first record's recipient number.
                requestXml = XmlRequestBuilder.buildTypedCmRnoOtpXml("EAROTP", CustomerInfo.getCustomerMobile(), ResponseData.getRecords().get(0).getRecipientNo(), otp);
                break;
            case "EKO_SubmitDROTP":
                requestXml = XmlRequestBuilder.buildTypedCmRnoOtpXml("EDROTP", CustomerInfo.getCustomerMobile(), ResponseData.getRecords().get(0).getRecipientNo(), otp);
                break;
            // The resend recipient types depend on the stored records in the same way as the
            // submit types.
            case "EKO_ResendAROTP":
                requestXml = XmlRequestBuilder.buildTypedCmRnoXml("ERAROTP", CustomerInfo.getCustomerMobile(), ResponseData.getRecords().get(0).getRecipientNo());
                break;
            case "EKO_ResendDROTP":
                requestXml = XmlRequestBuilder.buildTypedCmRnoXml("ERDROTP", CustomerInfo.getCustomerMobile(), ResponseData.getRecords().get(0).getRecipientNo());
                break;
        }
        // The request type is the second argument to the SOAP wrapper.
        soapPayload = page.buildSoapRequest(requestXml, requestType);

        // Fire HTTP request for the OTP action
        try {
            sendOtpRequest();
        } catch (Exception e) {
            e.printStackTrace();

            Crashlytics.logException(e);
        }
    }

    /**
     * Start background task for OTP verification request
     *
     * @param requestType Name of request type
     */
    public void start(String requestType) {
        this.requestType = requestType;
        page = new BasePage();
        // A fresh list per start, so parsed records from an earlier call are not carried over.
        beneficiaries = new ArrayList<>();
        BasePage.showProgressDialog(context);
        buildOtpRequest();
    }
}
