/*
 * A horizontally centred LinearLayout holding one tip TextView, inflated from the
 * lg_permission_reminder layout resource, which is looked up by name. Construction inflates the
 * view and styles the text for the current orientation. onConfigurationChanged restyles it on
 * rotation, and setTips sets its text. Both style methods replace the text view's layout params,
 * margins, padding and text size as a whole, so each one fully undoes the other.
 */
package com.ss.union.game.sdk.common.permission.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.UIUtils;

public class PermissionRemindLayout extends LinearLayout {

    /**
     * Null if inflation or the id lookup fails, because init swallows the exception; setTips
     * checks for this.
     */
    private TextView tipsView;

    public PermissionRemindLayout(Context context) {
        // Creation from code goes through the three-argument constructor with no attributes and
        // default style 0.
        this(context, null);
    }

    public PermissionRemindLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionRemindLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A failure anywhere in this block is ignored, leaving the layout empty or only partly
        // styled.
        try {
            // attachToRoot true adds the inflated views as children of this layout instead of
            // returning a separate view.
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("lg_permission_reminder"), this, true);

            setGravity(Gravity.CENTER_HORIZONTAL);

            tipsView = findViewById(ResourceUtils.getViewId("lg_permission_reminder_tv"));

            // Style the tip for the current orientation
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeStyle();
            } else {
                applyPortraitStyle();
            }
        } catch (Exception e) {

        }
    }

    private void applyLandscapeStyle() {
        // Landscape width wraps the text, and a top margin equal to the status bar height places
        // the tip just below the bar.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        layoutParams.leftMargin = UIUtils.dip2Px(20f);
        layoutParams.rightMargin = UIUtils.dip2Px(20f);
        int vPadding = UIUtils.dip2Px(3f);
        int hPadding = UIUtils.dip2Px(5f);
        // setTextSize without a unit is in scaled pixels, so 12 here and 14 in portrait follow the
        // user's font scale.
        tipsView.setTextSize(12);
        tipsView.setPadding(hPadding, vPadding, hPadding, vPadding);
        tipsView.setLayoutParams(layoutParams);
    }

    private void applyPortraitStyle() {
        // Portrait spans the full width minus 20 dp per side and sits 60 dp from the top, with 16
        // dp horizontal and 10 dp vertical padding.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIUtils.dip2Px(60f);
        layoutParams.leftMargin = UIUtils.dip2Px(20f);
        layoutParams.rightMargin = UIUtils.dip2Px(20f);
        int vPadding = UIUtils.dip2Px(10f);
        int hPadding = UIUtils.dip2Px(16f);
        tipsView.setTextSize(14);
        tipsView.setPadding(hPadding, vPadding, hPadding, vPadding);
        tipsView.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If tipsView is null the style methods throw, and that is swallowed here.
        try {
            // Restyle the tip when the orientation changes
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeStyle();
            } else {
                applyPortraitStyle();
            }
        } catch (Exception e) {

        }
    }

    public void setTips(String tips) {
        // Guards against a failed inflation in init.
        if (tipsView != null) {
            tipsView.setText(tips);
        }
    }
}
