package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Watches a window's visible frame: when its bottom rises more than a quarter of the screen, the
 * soft keyboard is taken as shown with that height.
 */
public class KeyboardHelper {

    public interface Callback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static class Handle implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View decorView;
        private final Callback callback;
        private int keyboardHeight;

        Handle(View decorView, Callback callback) {
            this.decorView = decorView;
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            decorView.getWindowVisibleDisplayFrame(frame);
            int screenHeight = decorView.getRootView().getHeight();
            int height = screenHeight - frame.bottom;
            if (height > screenHeight / 4) {
                if (height != keyboardHeight) {
                    keyboardHeight = height;
                    callback.onKeyboardShown(height);
                }
            } else if (keyboardHeight != 0) {
                int old = keyboardHeight;
                keyboardHeight = 0;
                callback.onKeyboardHidden(old);
            }
        }

        public boolean isShowing() {
            return keyboardHeight > 0;
        }

        public void release() {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /** Returns null when there is no window to watch. */
    public static Handle attach(Context context, Window window, Callback callback) {
        if (window == null || callback == null) {
            return null;
        }
        Handle handle = new Handle(window.getDecorView(), callback);
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(handle);
        return handle;
    }

    /** Lays the view out again, so a shown keyboard is measured anew (e.g. after rotation). */
    public static void adjustLayout(Activity activity, View view) {
        if (view != null) {
            view.requestLayout();
        }
    }
}
