// Stand-in for Android-EasyLocation's EasyLocationRequest (com.akhgupta:android-easylocation, not served by
// Maven Central): what EasyLocationAppCompatActivity needs to ask for location, made by EasyLocationRequestBuilder.
package com.akhgupta.easylocation;

import com.google.android.gms.location.LocationRequest;

public class EasyLocationRequest {

    final LocationRequest locationRequest;
    final long fallBackToLastLocationTime;
    final String permissionDialogTitle;
    final String permissionDialogMessage;
    final String permissionDialogNegativeButtonText;
    final String permissionDialogPositiveButtonText;
    final String settingsDialogTitle;
    final String settingsDialogMessage;

    EasyLocationRequest(EasyLocationRequestBuilder builder) {
        this.locationRequest = builder.locationRequest;
        this.fallBackToLastLocationTime = builder.fallBackToLastLocationTime;
        this.permissionDialogTitle = builder.permissionDialogTitle;
        this.permissionDialogMessage = builder.permissionDialogMessage;
        this.permissionDialogNegativeButtonText = builder.permissionDialogNegativeButtonText;
        this.permissionDialogPositiveButtonText = builder.permissionDialogPositiveButtonText;
        this.settingsDialogTitle = builder.settingsDialogTitle;
        this.settingsDialogMessage = builder.settingsDialogMessage;
    }
}
