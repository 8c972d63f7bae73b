// Stand-in for the thirdparty.permission library (not served by Maven Central). Permissions are a host service,
// so it hands on to Android: ContextCompat.checkSelfPermission and ActivityCompat.requestPermissions. When all are
// already granted the listener hears onPermissionsGranted at once with all of them; otherwise the missing ones
// are asked for (after the rationale dialog, when Android says one is due) and the activity must pass its
// onRequestPermissionsResult on to this manager.
package thirdparty.permission.core.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import thirdparty.permission.core.callback.PermissionListener;
import thirdparty.permission.core.model.PermissionType;

public class PermissionManager {

    private final Activity activity;
    private final int requestCode;
    private final PermissionListener listener;
    private final ArrayList<String> permissions;
    private final String rationale;

    private PermissionManager(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.listener = builder.listener;
        this.permissions = new ArrayList<>(builder.permissions);
        this.rationale = builder.rationale;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Asks for the permissions that are not granted yet. */
    public void request() {
        final ArrayList<String> missing = new ArrayList<>();
        boolean rationaleDue = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                rationaleDue |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionsGranted(requestCode, new ArrayList<>(permissions));
        } else if (rationale != null && rationaleDue) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(missing);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onPermissionDismissed(requestCode);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            listener.onPermissionDismissed(requestCode);
                        }
                    })
                    .show();
        } else {
            ask(missing);
        }
    }

    private void ask(ArrayList<String> missing) {
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** Takes the activity's permission result and tells the listener. Other request codes are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        if (grantResults.length == 0) {
            listener.onPermissionDismissed(requestCode);
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionsGranted(requestCode, new ArrayList<>(this.permissions));
        } else {
            listener.onPermissionsDenied(requestCode, denied);
        }
    }

    /** Collects what a PermissionManager asks for and whom it tells. */
    public static class Builder {
        private Activity activity;
        private int requestCode;
        private PermissionListener listener;
        private final Set<String> permissions = new LinkedHashSet<>();
        private String rationale;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder listener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder permissions(PermissionType... types) {
            for (PermissionType type : types) {
                permissions.addAll(Arrays.asList(type.getPermissions()));
            }
            return this;
        }

        public Builder rationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionManager build() {
            return new PermissionManager(this);
        }
    }
}
