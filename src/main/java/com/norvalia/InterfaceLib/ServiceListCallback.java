/*
 * Receives the list of services once they have been loaded.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.AppSession.ServiceInfo;

import java.util.ArrayList;

public interface ServiceListCallback {
    void onServicesLoaded(ArrayList<ServiceInfo> serviceList);
}
