// Stand-in for Android-EasyLocation's EasyLocationAppCompatActivity (com.akhgupta:android-easylocation, not
// served by Maven Central). Location is a host service, so it hands on to Android: the permission through
// ContextCompat/ActivityCompat and the fixes through LocationManager's GPS provider (a test sets them with
// Robolectric's ShadowLocationManager). requestLocationUpdates delivers the last known location first, then each
// update at the request's interval; with no last known location it looks again after the fall-back time.
// Every callback runs on the main thread, posted after the call that caused it; the provider callbacks come
// only when the GPS provider changes between on and off.
package com.akhgupta.easylocation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Updates stop only in onDestroy, since this stub offers nothing else to stop them. The library
 * also has stopLocationUpdates and requestSingleLocationFix, and this stub has neither.
 */
public abstract class EasyLocationAppCompatActivity extends AppCompatActivity {

    private static final String PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PROVIDER = LocationManager.GPS_PROVIDER;
    private static final int PERMISSION_REQUEST_CODE = 4711;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EasyLocationRequest request;
    private boolean updating;
    private boolean fixReceived;
    private boolean permissionDenied;
    private boolean providerEnabled;
    private AlertDialog permissionDialog;
    private AlertDialog settingsDialog;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (providerEnabled) {
                return;
            }
            providerEnabled = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (settingsDialog != null) {
                        settingsDialog.dismiss();
                    }
                    onLocationProviderEnabled();
                }
            });
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (!providerEnabled) {
                return;
            }
            providerEnabled = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLocationProviderDisabled();
                }
            });
        }
    };

    public abstract void onLocationPermissionGranted();

    public abstract void onLocationPermissionDenied();

    public abstract void onLocationReceived(Location location);

    public abstract void onLocationProviderEnabled();

    public abstract void onLocationProviderDisabled();

    /**
     * Starts location updates. Without the permission it asks for it first (after a denial, through a
     * dialog with the request's texts); with the GPS provider off it offers the location settings.
     */
    public void requestLocationUpdates(EasyLocationRequest locationRequest) {
        this.request = locationRequest;
        if (ContextCompat.checkSelfPermission(this, PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            askPermission();
            return;
        }
        startUpdates();
    }

    private void askPermission() {
        if (permissionDenied || ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSION)) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = new AlertDialog.Builder(this)
                    .setTitle(request.permissionDialogTitle)
                    .setMessage(request.permissionDialogMessage)
                    .setPositiveButton(textOr(request.permissionDialogPositiveButtonText, getString(android.R.string.ok)),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(EasyLocationAppCompatActivity.this,
                                            new String[]{PERMISSION}, PERMISSION_REQUEST_CODE);
                                }
                            })
                    .setNegativeButton(textOr(request.permissionDialogNegativeButtonText, getString(android.R.string.cancel)), null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, PERMISSION_REQUEST_CODE);
        }
    }

    private void startUpdates() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the interval of the Play services LocationRequest is used here, and a null request
        // gives 0. Its priority, fastest interval and other settings are ignored, unlike the
        // library, which passes the whole request to the fused location provider.
        long interval = request.locationRequest != null ? request.locationRequest.getInterval() : 0L;
        providerEnabled = manager.isProviderEnabled(PROVIDER);
        manager.removeUpdates(listener);
        try {
            manager.requestLocationUpdates(PROVIDER, interval, 0f, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            askPermission();
            return;
        }
        updating = true;
        fixReceived = false;
        if (!providerEnabled) {
            showSettingsDialog();
            return;
        }
        Location last = manager.getLastKnownLocation(PROVIDER);
        if (last != null) {
            deliver(last);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (updating && !fixReceived) {
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        Location fallBack = lm.getLastKnownLocation(PROVIDER);
                        if (fallBack != null) {
                            deliver(fallBack);
                        }
                    }
                }
            }, request.fallBackToLastLocationTime);
        }
    }

    private void showSettingsDialog() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            return;
        }
        settingsDialog = new AlertDialog.Builder(this)
                .setTitle(request.settingsDialogTitle)
                .setMessage(request.settingsDialogMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void deliver(final Location location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (updating) {
                    fixReceived = true;
                    onLocationReceived(location);
                }
            }
        });
    }

    private static String textOr(String text, String fallBack) {
        return text != null ? text : fallBack;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionDenied = false;
            onLocationPermissionGranted();
            if (request != null) {
                startUpdates();
            }
        } else {
            permissionDenied = true;
            onLocationPermissionDenied();
        }
    }

    @Override
    protected void onDestroy() {
        updating = false;
        handler.removeCallbacksAndMessages(null);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
        super.onDestroy();
    }
}
