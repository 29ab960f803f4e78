package com.ss.union.game.sdk.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the placeholder ad's views by their text. */
final class AdViews {
    private AdViews() {
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
