/*
 * Gives screen facts and dp-to-px conversion from AppContext's resources. It also has a helper
 * that widens a view's touch target.
 */
package com.ss.union.game.sdk.common.util;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class UIUtils {

    public static boolean isHorizontalScreen() {
        return AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2Px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Widens the view's touch area by dp on every side, through its parent's TouchDelegate. */
    public static void expandClickRegion(final View view, final int dp) {
        final View parent = (View) view.getParent();
        // A detached view has no parent to host the TouchDelegate, so the method does nothing.
        if (parent == null) {
            return;
        }
        // Posted so the hit rect is read after the pending layout pass, once the view has its
        // bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                int px = dip2Px(dp);
                // A negative inset grows the rect, so 8dp at density 2 widens each side by 16 px.
                rect.inset(-px, -px);
                // A parent holds only one TouchDelegate, so a later call for a sibling view
                // replaces this one.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
