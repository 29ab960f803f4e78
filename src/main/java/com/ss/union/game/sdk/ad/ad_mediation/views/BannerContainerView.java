package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame a banner sits in, placed at a left/top offset inside its parent.
 */
public class BannerContainerView extends FrameLayout {

    public BannerContainerView(Context context) {
        super(context);
    }

    public BannerContainerView applyMargins(int left, int top) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
        return this;
    }
}
