/*
 * Fills each list row with a service's name and icon. The icon is decoded, on every bind, from the
 * file BasePage.getServiceImageFile returns for the service id. When that file does not exist, the
 * bundled placeholder is shown instead.
 */
package com.norvalia.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrera.R;
import com.norvalia.AppSession.ServiceInfo;
import com.norvalia.BasePage;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per service: its icon, read from the cached file when it has been downloaded, and its name.
 */
public class ServiceAdapter extends ArrayAdapter<ServiceInfo> {

    private final int layoutId;
    private final BasePage basePage = new BasePage();

    public ServiceAdapter(Context context, int layoutId, ArrayList<ServiceInfo> services) {
        super(context, layoutId, services);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given, so every view set below has to be set on
        // each call.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        ServiceInfo service = getItem(position);
        ((TextView) row.findViewById(R.id.service_name)).setText(service.getServiceName());
        ImageView icon = (ImageView) row.findViewById(R.id.service_icon);
        File file = basePage.getServiceImageFile(service.getServiceId());
        // Checked on every bind, so an icon downloaded later appears the next time the row is
        // drawn.
        if (file.exists()) {
            icon.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            icon.setImageResource(R.drawable.service_placeholder);
        }
        return row;
    }
}
