package com.ss.union.game.sdk.common.util;

import android.view.View;

/** Passes a click on unless another click went through less than a second ago. */
public class AntiShakeClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    public AntiShakeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && !ClickGuard.isFastClick()) {
            listener.onClick(v);
        }
    }
}
