// Stand-in for the thirdparty.permission library (not served by Maven Central; see PermissionManager): a group
// of Android permissions asked for together.
package thirdparty.permission.core.model;

import android.Manifest;

public enum PermissionType {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    PHONE(Manifest.permission.READ_PHONE_STATE),
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

    private final String[] permissions;

    PermissionType(String... permissions) {
        this.permissions = permissions;
    }

    /** The Android permissions of this group. */
    public String[] getPermissions() {
        return permissions.clone();
    }
}
