/*
 * Gathers the helpers the screens share, mostly as static methods: message dialogs under several
 * alias names, one process-wide progress dialog, connectivity and permission checks, local
 * broadcasts that report a balance change, and the SOAP 1.2 envelope that carries MRREQ text. Two
 * network calls start here: showRechargeStatus posts GetLastRecharge to service.asmx and turns the
 * reply into a dialog, and downloadImage blocks its caller while a worker thread saves a service
 * icon under getServiceImageFile. The remaining helpers move files and images between content
 * URIs, the cache folder, base64 text and the local state table, and read login values from
 * AppSession.
 */
package com.norvalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.evrera.R;
import com.norvalia.AppSession.ResponseHelper;
import com.norvalia.HelperLib.SessionManage;

/**
 * Base of the app's screens: the shared message, progress and network helpers and the SOAP envelope.
 */
public class BasePage extends AppCompatActivity {

    /**
     * Static, so one progress dialog exists per process: showProgressDialog closes any earlier one
     * before opening, and any close alias dismisses it whichever screen opened it.
     */
    private static ProgressDialog progressDialog;

    public BasePage() {
    }

    /** Starts the session with the push token kept in the given SessionManage. */
    public void initializeSession(Context context, SessionManage sessionManage, boolean showProgress, boolean notify) throws Exception {
        // An empty token throws IllegalStateException before anything is stored, so the token held
        // in ResponseHelper stays as it was.
        String token = sessionManage.getToken();
        if (token.isEmpty()) {
            throw new IllegalStateException("No token");
        }
        ResponseHelper.setCurrentToken(token);
    }

    /** Shows a message in a dialog with the app name as title and the given drawable as icon. */
    public static void showAlert(Context context, String message, int icon) {
        // The title comes from the app_name resource and the only button is OK, which just closes
        // the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * showMessage, showToast and toastValidationMessage open the same dialog as showAlert; none of
     * them shows an Android Toast.
     */
    public static void showMessage(Context context, String message, int icon) {
        showAlert(context, message, icon);
    }

    public static void showToast(Context context, String message, int icon) {
        showAlert(context, message, icon);
    }

    public static void toastValidationMessage(Context context, String message, int icon) {
        showAlert(context, message, icon);
    }

    public static void showProgressDialog(Context context) {
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot close it with Back; every path after
        // showProgressDialog must call a close alias, as both listener methods of
        // showRechargeStatus do.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void showProgress(Context context) {
        showProgressDialog(context);
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            // dismiss can throw once the activity's window is gone; the field is cleared below
            // either way, so the next show starts fresh.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (RuntimeException e) {
                // the window of the dialog is already gone
            }
            progressDialog = null;
        }
    }

    public static void dismissProgress() {
        closeProgressDialog();
    }

    public static void closeProgress() {
        closeProgressDialog();
    }

    public static void hideProgressDialog() {
        closeProgressDialog();
    }

    public static void cancelPDialog() {
        closeProgressDialog();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false; a connected network
        // does not prove the web service is reachable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * isInternetConnected and isInternetAvailable run this same check and send no probe.
     */
    public static boolean isInternetConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /** The SOAP 1.2 envelope that carries the MRREQ text to the given web method. */
    public static String buildSoapRequest(String mrreqXml, String soapMethod) {
        // & is replaced first, so the & of the entities added next is not escaped again; e.g. <A
        // x="1"> becomes &lt;A x=&quot;1&quot;&gt;, and the MRREQ text travels as character data,
        // not as child elements.
        String escaped = mrreqXml.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
        // soapMethod is inserted unescaped as the element name, so it must be a plain XML name
        // such as GetLastRecharge.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body>"
                + "<" + soapMethod + " xmlns=\"http://tempuri.org/\"><MRREQ>" + escaped + "</MRREQ></" + soapMethod + ">"
                + "</soap12:Body></soap12:Envelope>";
    }

    public static String buildSoapEnvelope(String mrreqXml, String soapMethod) {
        return buildSoapRequest(mrreqXml, soapMethod);
    }

    /** 1 once the home screen's location log has been accepted in this process. */
    public static int locationLogStatus;

    /** Timeout of one Volley request, in milliseconds. */
    public static int socketTimeout = AppConstants.REQUEST_TIMEOUT;

    /**
     * Returns true for an empty array and false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * LocalBroadcastManager delivers only inside this process, so these receivers hear only the
     * app's own broadcasts such as home_bal_update.
     */
    public static void registerBroadcastReceiver(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregisterBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /** Tells the home screen ("home_bal_update") that the session balance changed. */
    public static void refreshBalance(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("home_bal_update").putExtra("isBal", true));
    }

    public static void WalletRefresh(Context context) {
        refreshBalance(context);
    }

    /** Shows the session balance in the activity's action bar and tells the home screen that it changed. */
    public static void updateBalance(Activity activity) {
        // The subtitle is set only for an AppCompatActivity with a support action bar; the
        // broadcast goes out in every case.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().setSubtitle(
                    activity.getString(R.string.bal) + ": " + AppSession.SessionData.getBalance());
        }
        refreshBalance(activity);
    }

    public static void updateHomeUI(Activity activity) {
        refreshBalance(activity);
    }

    /** Asks the web service for the last recharge (LASTRECH) and shows its status in a dialog. */
    public void showRechargeStatus(final Activity activity) {
        showProgressDialog(activity);
        // The base URL must end with "/" for service.asmx to join it; the body is the envelope's
        // bytes in the platform charset, UTF-8 on Android, matching the declared encoding.
        AndroidNetworking.post(AppSession.StorageUtils.getBaseUrl() + "service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(buildSoapRequest(XmlRequestBuilder.buildLastRechargeXml(), "GetLastRecharge").getBytes())
                .setTag("GetLastRecharge")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        try {
                            // Any exception here, including a null reply from readReply, ends in
                            // the general error dialog below.
                            org.json.JSONObject reply = ServiceClient.readReply(response);
                            // STMSG may be an object of recharge fields or plain text; the text is
                            // the fallback message, and an object replaces it with one "key :
                            // value" line per field, e.g. {"A":"1","B":"2"} gives "A : 1" and "B :
                            // 2" on separate lines.
                            org.json.JSONObject recharge = reply.optJSONObject("STMSG");
                            String message = reply.optString("STMSG");
                            if (recharge != null) {
                                StringBuilder lines = new StringBuilder();
                                for (java.util.Iterator<String> keys = recharge.keys(); keys.hasNext(); ) {
                                    String key = keys.next();
                                    lines.append(key).append(" : ").append(recharge.optString(key)).append('\n');
                                }
                                // trim drops the newline after the last line.
                                message = lines.toString().trim();
                            }
                            // STCODE "0" picks the success icon; any other code, including a
                            // missing one, picks the error icon.
                            showAlert(activity, message, "0".equals(reply.optString("STCODE")) ? R.drawable.success : R.drawable.error);
                        } catch (Exception e) {
                            showAlert(activity, activity.getString(R.string.error_occured), R.drawable.error);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        closeProgressDialog();
                        showAlert(activity, activity.getString(R.string.error_occured), R.drawable.error);
                    }
                });
    }

    public void openRechargeStatus(Activity activity) {
        showRechargeStatus(activity);
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, String action) {
        registerBroadcastReceiver(context, receiver, action);
    }

    /** The text shown when a Volley request fails: the caller's code and the general error text. */
    public String getErrorMessage(Context context, String code, com.android.volley.VolleyError error) {
        // e.g. code "E1" gives "E1" and two spaces followed by the general error text.
        return code + "  " + context.getString(R.string.error_occured);
    }

    public String getVolleyErrorMessage(Context context, String code, com.android.volley.VolleyError error) {
        return getErrorMessage(context, code, error);
    }

    public static final String INVALIDPASS = "Invalid SMS PIN";

    /** True when the typed PIN is the logged-in retailer's SMS password. */
    public boolean isValidSmsPin(Context context, String pin) {
        // An empty PIN is refused even when the stored password is also "", so a session with no
        // password accepts no PIN.
        return !pin.isEmpty() && pin.equals(AppSession.getSmsPwd());
    }

    /** Checks a from-to date range (months 1-based): from must not be after to; else says so. */
    public boolean validateDateRange(Context context, int fromMonth, int fromYear, int fromDay, int toMonth, int toYear,
                                     int toDay, String mode) {
        // Each date is packed as year*10000 + month*100 + day, which keeps calendar order because
        // month and day stay below 100; e.g. month 3 day 15 gives Y0315 and month 4 day 1 gives
        // Y0401 in the same year Y, so that range passes, and equal dates pass too.
        if (fromYear * 10000 + fromMonth * 100 + fromDay > toYear * 10000 + toMonth * 100 + toDay) {
            showMessage(context, "From Date must not be after To Date", R.drawable.error);
            return false;
        }
        return true;
    }

    /** After a money transfer succeeds: opens its receipt. */
    public static void onTransactionSuccess(Activity activity) {
        // The receipt activity starts on top of the caller with no extras, and the caller is not
        // finished.
        activity.startActivity(new Intent(activity, com.prinefen.MoneyTransferSendSuccess.class));
    }

    /** Lists the items; the one picked goes to the activity, which is an OptionSelectListener. */
    public static void showPickerDialog(final Activity activity, CharSequence[] items) {
        // The activity must implement OptionSelectListener or the cast throws ClassCastException
        // on the first click; which is the index into items.
        new AlertDialog.Builder(activity)
                .setItems(items, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        ((com.norvalia.callback.OptionSelectListener) activity).onOptionSelected(which);
                    }
                })
                .show();
    }

    /**
     * NO_WRAP leaves out line breaks, so the text fits in one field value.
     */
    public static String encodeBitmap(android.graphics.Bitmap bitmap, android.graphics.Bitmap.CompressFormat format, int quality) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /**
     * DEFAULT decoding accepts text with line breaks; bad base64 throws IllegalArgumentException,
     * and bytes that are not an image make decodeByteArray return null.
     */
    public static android.graphics.Bitmap decodeBitmap(String base64) {
        byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The states of the local state table. */
    public java.util.ArrayList<AppSession.StateItem> getStateList(Context context, String table) {
        java.util.ArrayList<AppSession.StateItem> states = new java.util.ArrayList<>();
        android.database.Cursor cursor = new com.norvalia.HelperLib.DatabaseHelper(context).getAllRows(table);
        while (cursor.moveToNext()) {
            // Each row needs StateID and StateName columns; items keep the cursor's row order.
            states.add(new AppSession.StateItem(cursor.getInt(cursor.getColumnIndex("StateID")),
                    cursor.getString(cursor.getColumnIndex("StateName"))));
        }
        cursor.close();
        return states;
    }

    /** Copies the picked document into the app's cache and returns that file's path ("" when it cannot be read). */
    public String getFilePath(android.net.Uri uri, Context context) {
        // Files with the same display name share one cache path, so a later pick overwrites the
        // earlier copy.
        java.io.File file = new java.io.File(context.getCacheDir(), "picked_" + getFileName(uri, context));
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including a null stream from the resolver, returns "" instead of a
            // path.
            return "";
        }
    }

    /** The file's content in base64 ("" when it cannot be read). */
    public String encodeFile(String path) {
        try {
            // java.nio.file needs Android API level 26 or later; any failure, such as a missing
            // file, gives "".
            byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
            return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String getFileName(android.net.Uri uri, Context context) {
        // The try closes the cursor; a null cursor, no row or no DISPLAY_NAME column falls through
        // to the last path segment.
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (Exception e) {
            // no name from the provider: the uri's last segment below
        }
        // May be null for a uri without a path.
        return uri.getLastPathSegment();
    }

    public boolean isExternalStorageAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** Where a service's icon is kept: <DCIM, or the data directory without external storage>/<folder>/<id>.jpg. */
    public java.io.File getServiceImageFile(String serviceId) {
        // External storage counts as available only when mounted read-write; otherwise the icon
        // goes under the data directory.
        java.io.File storageDir = isExternalStorageAvailable()
                ? android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM)
                : android.os.Environment.getDataDirectory();
        // e.g. service id 12 with folder F gives <DCIM>/F/12.jpg.
        return new java.io.File(storageDir.getAbsoluteFile() + "/" + AppSession.StorageUtils.getFolderName() + "/"
                + serviceId + ".jpg");
    }

    /**
     * Fetches the service's icon (base URL + ServiceImages/<id>.jpg) into getServiceImageFile. The download runs on a
     * worker thread and this call waits for it, so the caller can show the icon next; a failure is thrown, its
     * message led by the caller's code. The image type is "0" (service icon) for every caller.
     */
    public void downloadImage(Context context, final String serviceId, String imageType, final String code) throws Exception {
        final java.io.File file = getServiceImageFile(serviceId);
        final String url = AppSession.StorageUtils.getBaseUrl() + "ServiceImages/" + serviceId + ".jpg";
        // A new single-thread executor per call, shut down in the finally below whether the
        // download succeeds or fails.
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            // get waits for the worker, so the calling thread blocks until the download ends; a
            // failure reaches the caller wrapped in ExecutionException, with the coded IOException
            // as its cause.
            worker.submit(new java.util.concurrent.Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    // socketTimeout bounds both the connection and each read.
                    connection.setConnectTimeout(socketTimeout);
                    connection.setReadTimeout(socketTimeout);
                    try {
                        // Any status other than 200 fails with the code, status and URL in the
                        // message.
                        if (connection.getResponseCode() != java.net.HttpURLConnection.HTTP_OK) {
                            throw new java.io.IOException(code + " - HTTP " + connection.getResponseCode() + " for " + url);
                        }
                        java.io.File folder = file.getParentFile();
                        // When the folder is missing and cannot be created, the download stops
                        // before any file is written.
                        if (!folder.isDirectory() && !folder.mkdirs()) {
                            throw new java.io.IOException(code + " - cannot create " + folder);
                        }
                        // Bytes go to a .part file first and are renamed at the end, so a download
                        // cut short never sits under the final name that getServiceImageFile
                        // points to.
                        java.io.File partial = new java.io.File(folder, file.getName() + ".part");
                        try (java.io.InputStream in = connection.getInputStream();
                             java.io.OutputStream out = new java.io.FileOutputStream(partial)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        if (!partial.renameTo(file)) {
                            throw new java.io.IOException(code + " - cannot save " + file);
                        }
                        return null;
                    } finally {
                        // disconnect runs on success and on every failure above.
                        connection.disconnect();
                    }
                }
            }).get();
        } finally {
            // Runs after get returns or throws, so the worker thread ends with this call.
            worker.shutdown();
        }
    }
}
