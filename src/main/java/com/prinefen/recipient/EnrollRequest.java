/*
 * Sends a customer enrollment request as a SOAP POST and passes the returned reference to a
 * callback. The constructor collects the address fields. start stores the OTP key, creates the
 * BasePage helper and shows the progress dialog. buildEnrollRequest then assembles escaped request
 * XML from those fields and from UserSession, CustomerInfo and SessionStore. sendEnrollRequest
 * posts it through Volley tagged "Enroll_Req". requestXml, soapPayload, responseText and otpKey
 * are static and shared by every instance, so the most recent start decides what a pending
 * request's getBody sends.
 */
package com.prinefen.recipient;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norvalia.AppConstants;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.interfaces.ResponseCallback;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.AppSession.UserSession;
import com.crashlytics.android.Crashlytics;
import com.prinefen.MessageType;
import com.prinefen.StringIds;
import com.prinefen.model.CustomerInfo;
import com.prinefen.model.SessionStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollRequest {

    private Context context;
    ResponseCallback listener;
    public static String requestXml;
    private String address = "";
    private String pincode = "";
    private String city = "";
    private String district = "";
    private String area = "";
    private String state = "";
    private String dateOfBirth = "";
    /**
     * Read lazily by getBody, not captured when the request is built.
     */
    public static String soapPayload;
    public static String responseText = "";
    /**
     * Static, although start assigns it through this.
     */
    public static String otpKey;

    BasePage page;

    public EnrollRequest(Context context, ResponseCallback listener, String address, String pincode, String city, String district, String area, String state, String dateOfBirth) {
        this.context = context;
        this.listener = listener;
        this.address = address;
        this.pincode = pincode;
        this.city = city;
        this.district = district;
        this.area = area;
        this.state = state;
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Kept per request, so a response without REF passes "" to the listener, not the reference of
     * an earlier enrollment.
     */
    public String refNumber = "";
    JSONObject root, response;

    /**
     * Escapes a value for use as XML element text; null stays null.
     */
    private static String escapeXml(String value) {
        // TextUtils.htmlEncode escapes markup characters such as &, < and quotes, so "A & B"
        // becomes "A &amp; B". A null result is concatenated below as the text "null".
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private void sendEnrollRequest() {
        try {
            String Url = StorageUtils.getHostUrl() + "service.asmx";

            Request<String> stringRequest = new StringRequest(Request.Method.POST, Url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {

                            Log.d("511", result);
                            // Cancels any other queued request tagged "Enroll_Req" once this reply
                            // has arrived.
                            AppController.getInstance().getRequestQueue().cancelAll("Enroll_Req");

                            responseText = result;

                            if (responseText != null && !responseText.isEmpty()) {
                                try {
                                    // Takes the text from the first "{" to the last "}" so JSON
                                    // wrapped in SOAP parses. With no braces, substring or the
                                    // parser throws and the matching catch below shows the "511"
                                    // toast.
                                    root = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + root);
                                    response = root.getJSONObject("MRRESP");


                                    String STCode = response.getString("STCODE");

                                    UserSession.setStcode(STCode);

                                    // Both outcomes store STMSG. Only success also reads REF,
                                    // which is optional.
                                    if (STCode.equals("0")) {
                                        UserSession.setStmsg(response.getString("STMSG"));
                                        if (response.has("REF")) {
                                            refNumber = response.getString("REF");
                                        }
                                    } else {
                                        UserSession.setStmsg(response.getString("STMSG"));
                                    }
                                    // Runs for any STCODE, before the dialog is closed.
                                    listener.onResponse(refNumber);
                                    BasePage.closeProgressDialog();

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    Crashlytics.logException(e);
                                    BasePage.closeProgressDialog();

                                    BasePage.toastValidationMessage(context, "511" + "  " + context.getResources().getString(StringIds.error_occured), MessageType.error);

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    Crashlytics.logException(e);
                                    BasePage.closeProgressDialog();

                                    BasePage.toastValidationMessage(context, "511" + "  " + context.getResources().getString(StringIds.error_occured), MessageType.error);

                                }
                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(context, "511" + "  " + context.getResources().getString(StringIds.error_occured), MessageType.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            VolleyLog.d("511", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.closeProgressDialog();
                            // Relies on page having been created by start.
                            BasePage.toastValidationMessage(context, page.getErrorMessage(context, "511", error), MessageType.error);
                        }
                    }
            ) {
                @Override
                public byte[] getBody() {

                    return soapPayload.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry with the same timeout, since the backoff multiplier is 1.0.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "Enroll_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    protected void buildEnrollRequest() {

        // PF1, PF2 and CPF default to "" when the session value is null or empty, so those
        // elements are sent empty.
        String SceId = "";
        if (SessionStore.getPf1() != null && SessionStore.getPf1().length() > 0) {
            SceId = SessionStore.getPf1();
        }
        String AceId = "";
        if (SessionStore.getPf2() != null && SessionStore.getPf2().length() > 0) {
            AceId = SessionStore.getPf2();
        }
        String cpf = "";
        if (SessionStore.getCpf() != null && SessionStore.getCpf().length() > 0) {
            cpf = SessionStore.getCpf();
        }
        // The session and customer getters that are trimmed here must not return null, or a
        // NullPointerException leaves start with the progress dialog showing. Pincode is trimmed,
        // but the other constructor fields are sent as given. KYC goes through String.valueOf, so
        // it accepts whatever getKyc returns.
        requestXml = "<MRREQ>" + "<REQTYPE>" + "ECENR" + "</REQTYPE>"
                + "<MOBILENO>" + escapeXml(UserSession.getMobileNo().trim()) + "</MOBILENO>"
                + "<SMSPWD>" + escapeXml(UserSession.getSmsPwd().trim()) + "</SMSPWD>"
                + "<CM>" + escapeXml(CustomerInfo.getCustomerMobile().trim()) + "</CM>"
                + "<CN>" + escapeXml(CustomerInfo.getCustomerName().trim()) + "</CN>"
                + "<ADR>" + escapeXml(address) + "</ADR>"
                + "<CI>" + escapeXml(city) + "</CI>"
                + "<STN>" + escapeXml(state) + "</STN>"
                + "<DS>" + escapeXml(district) + "</DS>"
                + "<AR>" + escapeXml(area) + "</AR>"
                + "<DOB>" + escapeXml(dateOfBirth) + "</DOB>"
                + "<KYC>" + escapeXml(String.valueOf(SessionStore.getKyc())) + "</KYC>"
                + "<IPID>" + escapeXml(SessionStore.getIpId().trim()) + "</IPID>"
                + "<IPVAL>" + escapeXml(SessionStore.getIpVal().trim()) + "</IPVAL>"
                + "<PC>" + escapeXml(pincode.trim()) + "</PC>"
                + "<PF1>" + escapeXml(SceId) + "</PF1>"
                + "<PF2>" + escapeXml(AceId) + "</PF2>"
                + "<CPF>" + escapeXml(cpf) + "</CPF>"
                + "<UCN>" + escapeXml(SessionStore.getUcn().trim()) + "</UCN>"
                + "<PFN1>" + escapeXml(SessionStore.getPfn1().trim()) + "</PFN1>"
                + "<PFN2>" + escapeXml(SessionStore.getPfn2().trim()) + "</PFN2>"
                + "<CPN>" + escapeXml(SessionStore.getCpn().trim()) + "</CPN>"
                + "</MRREQ>";
        // The OTP key from start is the second argument to the SOAP wrapper.
        soapPayload = page.buildSoapRequest(requestXml,otpKey);
        try {
            sendEnrollRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shows the progress dialog and sends the enroll request.
     * @param otpKey value passed with the request XML to the SOAP builder
     */
    public void start(String otpKey) {
        this.otpKey = otpKey;
        page = new BasePage();
        BasePage.showProgressDialog(context);

        buildEnrollRequest();
    }
}
