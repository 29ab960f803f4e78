package permissionapi;

import android.app.Activity;

import permissionmodel.PermissionItem;

/** The tip shown while the system asks for a permission. */
public interface PermissionReminder {
    void showReminder(Activity activity, PermissionItem item);

    void dismiss();
}
