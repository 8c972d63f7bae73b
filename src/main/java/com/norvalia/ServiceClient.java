package com.norvalia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.evrera.BaseActivity;
import com.evrera.R;
import com.norvalia.AppSession.ResponseHelper;
import com.norvalia.AppSession.ResponseStatus;
import com.norvalia.AppSession.SessionData;
import com.norvalia.AppSession.StorageUtils;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.interfaces.ResponseCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the login request to the web service and keeps what its reply says in the session.
 */
public class ServiceClient {
    private static final int TIMEOUT_MS = AppConstants.REQUEST_TIMEOUT;

    private final Context context;

    public ServiceClient(Context context) {
        this.context = context;
    }

    /**
     * Posts the MRREQ to base URL + "service.asmx" on a background thread and calls back on the main thread:
     * "0" after a successful login, the server's code after a refusal, errorCode when no reply could be read.
     */
    public void sendRequest(final String errorCode, final String soapMethod, final String userId, String password,
                            final String mrreqXml, final ResponseCallback callback) {
        BasePage.showProgressDialog(context);
        final String url = StorageUtils.getBaseUrl() + "service.asmx";
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    JSONObject reply = readReply(post(url, BasePage.buildSoapRequest(mrreqXml, soapMethod)));
                    result = reply.optString("STCODE");
                    ResponseStatus.setStatusCode(result);
                    ResponseStatus.setStatusMessage(reply.optString("STMSG"));
                    if (result.equals("0")) {
                        keepLogin(reply);
                        rememberDevice(userId);
                    }
                } catch (Exception e) {
                    result = errorCode;
                    ResponseStatus.setStatusCode(errorCode);
                    ResponseStatus.setStatusMessage(context.getString(R.string.error_occured));
                }
                final String response = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        }).start();
    }

    /** Hears, on the main thread, the MRRESP object of a reply, or null when no reply could be read. */
    public interface ReplyListener {
        void onReply(JSONObject reply);
    }

    /**
     * Posts the MRREQ to base URL + "service.asmx" on a background thread. On the main thread the reply's code and
     * message go into the session's status store (error_occured when no reply could be read), then the listener hears it.
     */
    public static void call(final Context context, String mrreqXml, String soapMethod, final ReplyListener listener) {
        final String url = StorageUtils.getBaseUrl() + "service.asmx";
        final String body = BasePage.buildSoapRequest(mrreqXml, soapMethod);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = readReply(post(url, body));
                } catch (Exception e) {
                    reply = null;
                }
                final JSONObject result = reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            ResponseStatus.setStatusCode("-1");
                            ResponseStatus.setStatusMessage(context.getString(R.string.error_occured));
                        } else {
                            ResponseStatus.setStatusCode(result.optString("STCODE"));
                            ResponseStatus.setStatusMessage(result.opt("STMSG") instanceof String ? result.optString("STMSG") : "");
                        }
                        listener.onReply(result);
                    }
                });
            }
        }).start();
    }

    private static void keepLogin(JSONObject reply) {
        AppSession.setMobileNo(reply.optString("MOBILENO"));
        AppSession.setSmsPwd(reply.optString("SMSPWD"));
        AppSession.setLoginLogId(reply.optString("LOGINLOGID"));
        AppSession.setRegBy(reply.optString("REGBY"));

        SessionData.setFirmName(reply.optString("FIRM"));
        SessionData.setFirstName(reply.optString("FNAME"));
        SessionData.setLastName(reply.optString("LNAME"));
        SessionData.setAddress(reply.optString("ADD"));
        SessionData.setCity(reply.optString("CITY"));
        SessionData.setPincode(reply.optString("PIN"));
        SessionData.setStateId(reply.optInt("STATEID"));
        SessionData.setBalance(reply.optString("BAL"));
        SessionData.setDiscount(reply.optString("DISC"));
        SessionData.setOS(reply.optString("OS"));
        SessionData.setMemberLevel(reply.optString("MLEVEL"));
        SessionData.setRetailerLevel(reply.optString("RLEVEL"));
        SessionData.setMemberType(reply.optString("MTYPE"));
        SessionData.setLocationRequired(reply.optInt("LOCREQ"));
        SessionData.setChatServiceName(reply.optString("CHAT"));
        SessionData.setWalletType(reply.optInt("WTYPE"));

        ResponseHelper.setCurrentToken(reply.optString("TOKEN"));
        ResponseHelper.setPostLoginAction(reply.optInt("PLA"));
        BaseActivity.newsText = reply.optString("NEWS");
    }

    /** Records the user id in the login table, so that the next login from this device is a known one. */
    private void rememberDevice(String userId) {
        DatabaseHelper db = new DatabaseHelper(context);
        Cursor known = db.getRowsWhere(DatabaseHelper.LOGIN_TABLE, "MobileNumber", userId);
        if (known.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("MobileNumber", userId);
            db.getWritableDatabase().insert(DatabaseHelper.LOGIN_TABLE, null, values);
        }
        known.close();
    }

    /** The MRRESP object of a reply: the JSON from its first '{' to its last '}'. */
    public static JSONObject readReply(String reply) throws Exception {
        return new JSONObject(reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1)).getJSONObject("MRRESP");
    }

    /** POSTs a SOAP 1.2 body and returns the reply's text. */
    public static String post(String url, String soapBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(soapBody.getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                text.write(buffer, 0, read);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
