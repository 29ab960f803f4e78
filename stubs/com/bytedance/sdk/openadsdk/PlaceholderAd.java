// Stand-in internals: what every placeholder ad shares (its "AD" view, its full-screen page, its show eCPM).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.HashMap;
import java.util.Map;

abstract class PlaceholderAd {
    final Activity activity;
    final AdSlot slot;
    private final String ritType;
    boolean shown;

    PlaceholderAd(Activity activity, AdSlot slot, String ritType) {
        this.activity = activity;
        this.slot = slot;
        this.ritType = ritType;
    }

    MediationAdEcpmInfo showEcpm() {
        return shown ? new MediationAdEcpmInfo("pangle", slot.codeId, "0", ritType) : null;
    }

    /** Carries what the app sends to its show-eCPM endpoint. */
    public Map<String, Object> getMediaExtraInfo() {
        // The eCPM is always "0" in this stub, where the SDK reports the price of the ad that was
        // shown.
        Map<String, Object> extra = new HashMap<>();
        extra.put("get_show_ecpm_info", "{\"adn_name\":\"pangle\",\"slot_id\":\"" + slot.codeId
                + "\",\"ecpm\":\"0\",\"ad_rit_type\":\"" + ritType + "\"}");
        return extra;
    }

    static TextView adView(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        view.setOnClickListener(onClick);
        return view;
    }

    /** Puts a full-size page with the ad and a close button over parent; the button takes it down. */
    static View showPage(final ViewGroup parent, View.OnClickListener onClick, String closeText, final Runnable onClose) {
        final FrameLayout page = new FrameLayout(parent.getContext());
        page.addView(adView(parent.getContext(), onClick), new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(parent.getContext());
        close.setText(closeText);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(page);
                onClose.run();
            }
        });
        page.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        parent.addView(page, new ViewGroup.LayoutParams(-1, -1));
        return page;
    }

    static ViewGroup content(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }
}
