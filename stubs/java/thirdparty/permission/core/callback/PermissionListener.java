// Stand-in for the thirdparty.permission library (not served by Maven Central; see PermissionManager): hears the
// outcome of PermissionManager.request on the main thread.
package thirdparty.permission.core.callback;

import java.util.ArrayList;

public interface PermissionListener {

    /** Every permission asked for is granted; the list holds all of them. */
    void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions);

    /** At least one permission was refused; the list holds the refused ones. */
    void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions);

    /** The request ended without an answer (rationale declined or the system request interrupted). */
    void onPermissionDismissed(int requestCode);
}
