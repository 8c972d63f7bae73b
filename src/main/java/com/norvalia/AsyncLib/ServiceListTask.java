/*
 * Sends the GSL request through ServiceTask, turns each row of a successful reply into a
 * ServiceInfo and, when save is set, writes the same rows into the services table before the list
 * reaches the callback.
 */
package com.norvalia.AsyncLib;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.norvalia.AppSession.ServiceInfo;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.ServiceListCallback;
import com.norvalia.XmlRequestBuilder;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The services the retailer can use (GSL). With save set, they replace the rows of the services table
 * (the operator id has no column there).
 */
public class ServiceListTask extends ServiceTask {
    private final ServiceListCallback callback;
    private final String idKey, nameKey, smsCodeKey, typeKey, modeKey;
    private final boolean save;

    public ServiceListTask(Activity activity, ServiceListCallback callback, String idKey, String nameKey,
                           String smsCodeKey, String typeKey, String modeKey, String operatorKey, boolean save) {
        super(activity);
        this.callback = callback;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.smsCodeKey = smsCodeKey;
        this.typeKey = typeKey;
        this.modeKey = modeKey;
        this.save = save;
    }

    @Override
    String requestXml() {
        return XmlRequestBuilder.buildServiceListXml();
    }

    @Override
    void onReply(JSONObject reply) {
        ArrayList<ServiceInfo> services = new ArrayList<>();
        ArrayList<JSONObject> rows = rows(reply);
        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // The table is cleared only when a successful reply has rows, so a failed or empty reply
        // leaves the services saved earlier in place.
        if (save && !rows.isEmpty()) {
            databaseHelper.createTable(DatabaseHelper.TABLE_SERVICES);
            databaseHelper.clearTable(DatabaseHelper.TABLE_SERVICES);
        }
        for (JSONObject row : rows) {
            ServiceInfo service = new ServiceInfo();
            service.setServiceId(row.optString(idKey));
            service.setServiceName(row.optString(nameKey));
            service.setSmsCode(row.optString(smsCodeKey));
            service.setServiceMode(row.optString(modeKey));
            // UBSERVICES is read by a fixed key, unlike the caller-given keys; optInt gives 0 when
            // it is absent or not a number.
            service.setUbServices(row.optInt("UBSERVICES"));
            services.add(service);
            if (save) {
                ContentValues values = new ContentValues();
                values.put("ServiceID", service.getServiceId());
                values.put("ServiceName", service.getServiceName());
                // SMSCode, ServiceType and ServiceMode come straight from the row, since
                // ServiceInfo has no getters for them and no field for the type.
                values.put("SMSCode", row.optString(smsCodeKey));
                values.put("ServiceType", row.optString(typeKey));
                values.put("ServiceMode", row.optString(modeKey));
                values.put("UBServices", row.optInt("UBSERVICES"));
                db.insert(DatabaseHelper.TABLE_SERVICES, null, values);
            }
        }
        // Called on every reply; without rows it gets an empty list and the table is left
        // untouched.
        callback.onServicesLoaded(services);
    }
}
