// Stand-in for the thirdparty.location library (not served by Maven Central; see LocationHelper): hears the
// fixes, or why none can come, on the main thread.
package thirdparty.location.core.tracker;

import android.location.Location;

public interface LocationCallback {

    void onLocation(Location location);

    void onError(String error);
}
