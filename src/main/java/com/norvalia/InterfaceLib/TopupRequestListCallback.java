/*
 * Receives the list of top-up requests once they have been loaded.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.AppSession.TopupRequestItem;

import java.util.ArrayList;

public interface TopupRequestListCallback {
    void onTopupRequestsLoaded(ArrayList<TopupRequestItem> topupRequestList);
}
