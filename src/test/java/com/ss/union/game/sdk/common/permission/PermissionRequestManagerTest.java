/*
 * Checks that the permission queue skips what is already granted and asks for the rest. Camera is
 * granted beforehand and microphone is not. After the queue runs, the permission_request fragment
 * must be asking for RECORD_AUDIO with its tip on screen, and the callback must not have run yet.
 * Answering that request, even with a denial, must run the callback once and remove the tip.
 */
package com.ss.union.game.sdk.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.common.permission.impl.PermissionRequestManager;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Queue;

import permissionmodel.PermissionItem;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestManagerTest {

    @Test
    public void asksOnlyForMissingPermissionsThenRunsCallback() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Granted before the queue is built, so the manager finds camera already held and skips
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Queue<PermissionItem> queue = new ArrayDeque<>();
        queue.add(new PermissionItem(Manifest.permission.CAMERA, "camera tip"));
        queue.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "microphone tip"));
        // An array slot lets the lambda count how many times the callback runs.
        int[] done = {0};

        PermissionRequestManager.getInstance().requestPermissionQueue(activity, queue, () -> done[0]++);
        // 600 ms of looper time lets the request fragment and the tip view be posted before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the granted camera is skipped; the microphone is asked with its tip shown meanwhile
        Fragment request = activity.getFragmentManager().findFragmentByTag("permission_request");
        assertEquals(Manifest.permission.RECORD_AUDIO, request.getArguments().getString("permission"));
        int tipId = ResourceUtils.getId("lg_permission_reminder_tv");
        assertEquals("microphone tip", ((TextView) activity.findViewById(tipId)).getText().toString());
        assertEquals(0, done[0]);

        // The answer is a denial, and the callback is still expected to run once, because the last
        // queued permission has now been answered.
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, done[0]);
        // A null result shows that the tip view has been removed from the window.
        assertNull(activity.findViewById(tipId));
    }
}
