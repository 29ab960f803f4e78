package permissionapi;

import android.app.Activity;

import java.util.Queue;

import permissionmodel.PermissionItem;

public interface PermissionRequester {
    /** Asks for each permission of the queue not yet granted, then runs the callback. */
    void requestPermissionQueue(Activity activity, Queue<PermissionItem> queue, Runnable callback);
}
