// Stand-in for the thirdparty.location library (not served by Maven Central). Location is a host service, so it
// hands on to Android's LocationManager (a test sets fixes with Robolectric's ShadowLocationManager). The
// priority picks the provider: 100 (high accuracy) GPS, 102 and 104 network, 105 passive. requestLocation
// delivers the last known location first, then updates at the configured interval, until setNumUpdates fixes
// have come or stopLocationUpdates is called. Without the location permission, or with the provider off,
// onError is called instead. Every callback runs on the main thread.
package thirdparty.location.core.tracker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

public class LocationHelper {

    private static final int PRIORITY_HIGH_ACCURACY = 100;
    private static final int PRIORITY_NO_POWER = 105;

    private final Activity activity;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private int priority = PRIORITY_HIGH_ACCURACY;
    private int numUpdates;
    private int delivered;
    private boolean active;
    private LocationCallback callback;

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
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationHelper(Activity activity) {
        this.activity = activity;
        this.manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Whether the provider for the current priority is on. */
    public boolean isLocationAvailable() {
        return manager != null && manager.isProviderEnabled(provider());
    }

    public void configure(long interval, long fastestInterval, int priority) {
        // LocationManager has no fastest interval: updates come at the interval.
        this.interval = interval;
        this.priority = priority;
    }

    /** Stops after this many fixes; 0 or less means no limit. */
    public void setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
    }

    public void requestLocation(final LocationCallback callback) {
        stopLocationUpdates();
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(callback, "Location permission not granted");
            return;
        }
        if (!isLocationAvailable()) {
            fail(callback, "Location provider " + provider() + " is off");
            return;
        }
        delivered = 0;
        active = true;
        try {
            manager.requestLocationUpdates(provider(), interval, 0f, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            active = false;
            fail(callback, "Location permission not granted");
            return;
        }
        Location last = manager.getLastKnownLocation(provider());
        if (last != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(last);
                }
            });
        }
    }

    public void stopLocationUpdates() {
        active = false;
        handler.removeCallbacksAndMessages(null);
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    private void deliver(Location location) {
        if (!active) {
            return;
        }
        delivered++;
        if (numUpdates > 0 && delivered >= numUpdates) {
            stopLocationUpdates();
        }
        callback.onLocation(location);
    }

    private void fail(final LocationCallback callback, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    private String provider() {
        if (priority == PRIORITY_HIGH_ACCURACY) {
            return LocationManager.GPS_PROVIDER;
        }
        if (priority == PRIORITY_NO_POWER) {
            return LocationManager.PASSIVE_PROVIDER;
        }
        return LocationManager.NETWORK_PROVIDER;
    }
}
