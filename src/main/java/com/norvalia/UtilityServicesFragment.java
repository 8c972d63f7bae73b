/*
 * Lists the services of one service type. newInstance stores a tab position in the arguments, and
 * onCreate turns that position into a numeric type. onCreateView then loads matching rows through
 * loadServices, shows either the list or a not-found message, and starts syncImages to fetch
 * missing images. serviceType is the state shared between onCreate and onCreateView, and the
 * Fragment lifecycle runs onCreate first, so the query sees the mapped value. Tapping a row opens
 * OSerDynamicDetail for that service.
 */
package com.norvalia;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.a.ServiceAdapter;
import com.norvalia.AppSession.ServiceInfo;
import com.norvalia.AppSession.StorageUtils;
import com.crashlytics.android.Crashlytics;
import com.prinefen.MessageType;
import com.prinefen.ViewIds;

import java.io.File;
import java.util.ArrayList;

public class UtilityServicesFragment extends Fragment {

    TextView serviceNotFoundView;
    ServiceAdapter adapter;
    ArrayList<ServiceInfo> services;
    /**
     * Set in onCreate from the position argument and read by the query in onCreateView. It is 0
     * when the position is outside 0 to 7.
     */
    private int serviceType;
    BasePage basePage;
    File storageDir;

    /**
     * Puts the position under the key onCreate reads. Building the fragment without these
     * arguments leaves getArguments() null, and onCreate then fails with NullPointerException.
     */
    public static UtilityServicesFragment newInstance(int position) {
        UtilityServicesFragment fragment = new UtilityServicesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.utilityservices_fragment, container, false);
        basePage = new BasePage();

        ListView utilityServicesList = (ListView) v.findViewById(ViewIds.utilityservice_list);
        serviceNotFoundView = (TextView) v.findViewById(ViewIds.service_not_found);

        // loadServices returns an empty list rather than null when no rows match, so the size
        // check below can run directly.
        services = loadServices(getActivity(), serviceType);

        if (services.size() > 0) {
            utilityServicesList.setVisibility(View.VISIBLE);
            serviceNotFoundView.setVisibility(View.GONE);
            adapter = new ServiceAdapter(getActivity(), LayoutIds.row_layout, services);
            utilityServicesList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // syncImages is reached here only with a non-empty list, so the adapter it notifies
            // after each download already exists.
            syncImages();
        } else {
            serviceNotFoundView.setVisibility(View.VISIBLE);
            utilityServicesList.setVisibility(View.GONE);
        }

        utilityServicesList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View v, int position, long id) {
                ServiceInfo s = services.get(position);
                if (s != null) {
                    Intent i = new Intent(getActivity(), OSerDynamicDetail.class);
                    i.putExtra("ServiceName", s.getServiceName());
                    i.putExtra("ServiceId", s.getServiceId());
                    // Starts the detail screen for a result with request code 5002, passing the
                    // tapped service's name and id as extras.
                    startActivityForResult(i, 5002);
                }
            }
        });
        return v;
    }


    /**
     * Downloads an image for each listed service that has none cached. Without both storage
     * permissions it only asks for them, with request code 1, and downloads nothing on this call.
     */
    public void syncImages() {

        String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!BasePage.hasPermissions(getActivity(), permissions)) {
            // requestPermissions is called on the host activity, so the result is delivered to the
            // activity's onRequestPermissionsResult with code 1, not to this fragment.
            ActivityCompat.requestPermissions(getActivity(), permissions, 1);
        } else {
            if (services != null && services.size() > 0) {
                storageDir = basePage.isExternalStorageAvailable() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) : Environment.getDataDirectory();

                for (int i = 0; i < services.size(); i++) {
                    // download the service image only when it is not cached yet
                    File file = new File(storageDir.getAbsoluteFile() + "/" + StorageUtils.getFolderName() + "/" + services.get(i).getServiceId() + ".jpg");
                    // For a service id of 12, this looks for 12.jpg inside the
                    // StorageUtils.getFolderName() folder under DCIM or the data directory. Any
                    // existing file with that name counts as cached.
                    if (!file.exists()) {
                        try {
                            if (BasePage.isNetworkAvailable(getActivity())) {
                                basePage.downloadImage(getActivity(), services.get(i).getServiceId(), "0", "686");
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception ex) {
                            // A failure for one service is logged and reported to the user with
                            // the 686 prefix, and the loop moves on to the next service.
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                            BasePage.showMessage(getActivity(), "686 - " + getResources().getString(StringIds.error_occured), MessageType.error);
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads each row of the services table whose ServiceType equals serviceType as text, so 14
     * becomes "14", and copies five columns into one ServiceInfo per row. A null or empty cursor
     * yields an empty list.
     */
    public ArrayList<ServiceInfo> loadServices(Context mContext, int serviceType) {
        Cursor cursor;
        DatabaseHelper dbUtil = new DatabaseHelper(mContext);
        cursor = dbUtil.getData(DatabaseHelper.TABLE_SERVICES, "ServiceType", "" + serviceType);

        ServiceInfo sInfo;

        ArrayList<ServiceInfo> services = new ArrayList<ServiceInfo>();
        // moveToFirst runs only after the count check, so the do-while body sees a real row on its
        // first pass.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                sInfo = new ServiceInfo();
                sInfo.setServiceId(cursor.getString(cursor.getColumnIndex("ServiceID")));
                sInfo.setServiceName(cursor.getString(cursor.getColumnIndex("ServiceName")));
                sInfo.setSmsCode(cursor.getString(cursor.getColumnIndex("SMSCode")));
                sInfo.setServiceMode(cursor.getString(cursor.getColumnIndex("ServiceMode")));
                sInfo.setUbServices(cursor.getInt(cursor.getColumnIndex("UBServices")));
                services.add(sInfo);
            } while (cursor.moveToNext());
        }
        // On the normal path the cursor is closed whether or not rows were found, and the helper
        // is closed after it.
        if (cursor != null) {
            cursor.close();
        }
        dbUtil.close();

        return services;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Maps the position to a service type: 0 to 14, 1 to 17, 2 to 12, 3 to 11, 4 to 18, 5 to
        // 19, 6 to 20 and 7 to 97. Any other position gives 0, which queries rows whose
        // ServiceType is "0".
        switch (getArguments().getInt("position")) {
            case 0:
                serviceType = 14;
                break;
            case 1:
                serviceType = 17;
                break;
            case 2:
                serviceType = 12;
                break;
            case 3:
                serviceType = 11;
                break;
            case 4:
                serviceType = 18;
                break;
            case 5:
                serviceType = 19;
                break;
            case 6:
                serviceType = 20;
                break;
            case 7:
                serviceType = 97;
                break;
            default:
                serviceType = 0;
                break;
        }
    }
}
