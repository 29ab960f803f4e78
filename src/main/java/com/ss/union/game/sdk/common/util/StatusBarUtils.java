/*
 * Adjusts a window's status bar: full-screen and immersive modes, a transparent bar drawn over
 * content, dark or light bar icons, bar color, and resetting those flags. Each operation has
 * Activity, Dialog and DialogFragment overloads that only null-check and forward to the Window
 * version, which does the work inside a catch-all so nothing is thrown. setSystemUiVisibility
 * replaces the whole flag set, so a full-screen call made after setDarkStatusBar drops the
 * light-status-bar flag it set; order the calls accordingly.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static void enterFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        enterFullScreen(activity.getWindow());
    }

    public static void enterFullScreen(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        enterFullScreen(dialog.getWindow());
    }

    public static void enterFullScreen(DialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }
        // getDialog can be null before the dialog is created; the Dialog overload then returns.
        enterFullScreen(dialogFragment.getDialog());
    }

    public static void enterFullScreen(Window window) {
        if (window == null) {
            return;
        }
        try {
            // FLAG_FULLSCREEN hides the bar at window level; the layout flags keep content laid
            // out as if the bar were absent, and IMMERSIVE_STICKY lets a swipe show the bars
            // briefly before they hide again.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } catch (Throwable e) {
        }
    }

    public static void exitFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        exitFullScreen(activity.getWindow());
    }

    public static void exitFullScreen(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        exitFullScreen(dialog.getWindow());
    }

    public static void exitFullScreen(DialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }
        exitFullScreen(dialogFragment.getDialog());
    }

    public static void exitFullScreen(Window window) {
        if (window == null) {
            return;
        }
        try {
            // Only the hide flags are dropped; LAYOUT_FULLSCREEN and LAYOUT_STABLE stay, so
            // content still extends under the now visible status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } catch (Throwable e) {
        }
    }

    /**
     * 适配刘海屏。
     */
    public static void enableTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        enableTransparentStatusBar(activity.getWindow());
    }

    public static void enableTransparentStatusBar(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        enableTransparentStatusBar(dialog.getWindow());
    }

    public static void enableTransparentStatusBar(DialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }
        enableTransparentStatusBar(dialogFragment.getDialog());
    }

    public static void enableTransparentStatusBar(Window window) {
        if (window == null) {
            return;
        }
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Both conditions must hold for the transparent path; otherwise the older translucent
            // status flag is used, which leaves the bar semi-transparent rather than clear.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !RomUtils.isTransparentStatusBarUnsupported()) {
                // 支持刘海机型。
                enableCutoutMode(window);
                // The translucent flags would override the color set below, and
                // DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // Same immersive flags as enterFullScreen, replacing any system UI flags set before.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        } catch (Throwable e) {
        }
    }

    public static boolean setDarkStatusBar(Activity activity, boolean isDarkFont) {
        if (activity == null) {
            return false;
        }
        return setDarkStatusBar(activity.getWindow(), isDarkFont);
    }

    public static boolean setDarkStatusBar(Dialog dialog, boolean isDarkFont) {
        if (dialog == null) {
            return false;
        }
        return setDarkStatusBar(dialog.getWindow(), isDarkFont);
    }

    public static boolean setDarkStatusBar(DialogFragment dialogFragment, boolean isDarkFont) {
        if (dialogFragment == null) {
            return false;
        }
        return setDarkStatusBar(dialogFragment.getDialog(), isDarkFont);
    }

    /**
     * Tries setMiuiDarkIcon, then setMeizuDarkIcon, then setMarshmallowDarkIcon, stopping at the
     * first that reports success, and returns true when any did. On API 23 and above the last step
     * reports success whenever it is reached, so the black fallback below applies only on older
     * releases where neither vendor hook works, or after an exception.
     */
    public static boolean setDarkStatusBar(Window window, boolean isDarkFont) {
        boolean result = false;
        if (window == null) {
            return result;
        }
        int type = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (setMiuiDarkIcon(window, isDarkFont)) {
                    type = 1;
                } else if (setMeizuDarkIcon(window, isDarkFont)) {
                    type = 2;
                } else if (setMarshmallowDarkIcon(window, isDarkFont)) {
                    type = 3;
                }
            }
        } catch (Throwable ignore) {
            // A throw from any step counts as unsupported, even if an earlier step had already
            // changed the window.
            type = 0;
        }
        /**
         * 不支持深色字体时，状态栏颜色设为黑色
         */
        if (type == 0 && isDarkFont) {
            setStatusBarColor(window, "#000000");
        }
        result = type != 0;
        return result;
    }

    /**
     * 支持魅族状态栏字体颜色改变。
     */
    private static boolean setMeizuDarkIcon(Window window, boolean isDarkFont) {
        // Reads the bit from a static field and toggles it in an instance field of this window's
        // LayoutParams, both found by reflection, then reapplies the attributes; if either field
        // is absent the lookup throws and false is returned.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDarkFont) {
                    value |= bit;
                } else {
                    // Clearing with ~bit leaves every other bit of the vendor flags as it was.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 支持小米状态栏字体颜色改变。
     */
    private static boolean setMiuiDarkIcon(Window window, boolean isDarkFont) {
        // Looks up the flag constant on a vendor LayoutParams class and calls the window's
        // setExtraFlags(value, mask) by reflection; where either is missing the exception leaves
        // the result false and setDarkStatusBar tries the next path.
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isDarkFont) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    // A value of 0 under the same mask clears just that bit.
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                // Also sets the API 23 flag, ignoring its result, so both mechanisms agree.
                setMarshmallowDarkIcon(window, isDarkFont);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 支持android6.0及以上状态栏字体颜色改变。
     */
    private static boolean setMarshmallowDarkIcon(Window window, boolean isDarkFont) {
        // Below API 23 this returns false without touching the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int oldUi = decor.getSystemUiVisibility();
            int ui = oldUi;
            if (isDarkFont) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // 只在变化时设置。
            if (ui != oldUi) {
                decor.setSystemUiVisibility(ui);
            }
            // Returns true even when the flag was already as requested.
            return true;
        }
        return false;
    }

    /**
     * Answers from ROM checks and the API level only; it does not test whether the reflective
     * calls in setDarkStatusBar would succeed.
     */
    public static boolean isStatusBarDarkModeSupported() {
        if (RomUtils.isMiui()) {
            return true;
        }
        if (RomUtils.isFlyme()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void setStatusBarColor(Activity activity, String color) {
        if (activity == null) {
            return;
        }
        setStatusBarColor(activity.getWindow(), color);
    }

    public static void setStatusBarColor(Dialog dialog, String color) {
        if (dialog == null) {
            return;
        }
        setStatusBarColor(dialog.getWindow(), color);
    }

    public static void setStatusBarColor(DialogFragment dialogFragment, String color) {
        if (dialogFragment == null) {
            return;
        }
        setStatusBarColor(dialogFragment.getDialog(), color);
    }

    /**
     * Color.parseColor throws on strings it cannot read, and the catch then leaves the bar color
     * unchanged; #000000, for example, parses to opaque black.
     */
    public static void setStatusBarColor(Window window, String color) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (window != null) {
                    window.setStatusBarColor(Color.parseColor(color));
                }
            }
        } catch (Throwable ignore) {

        }
    }

    public static void setStatusBarColor(Window window, int color) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (window != null) {
                    window.setStatusBarColor(color);
                }
            }
        } catch (Throwable ignore) {

        }
    }

    public static void clearStatusBarFlags(Activity activity) {
        if (activity == null) {
            return;
        }
        clearStatusBarFlags(activity.getWindow());
    }

    public static void clearStatusBarFlags(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        clearStatusBarFlags(dialog.getWindow());
    }

    public static void clearStatusBarFlags(DialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }
        clearStatusBarFlags(dialogFragment.getDialog());
    }

    /**
     * Reverses the other methods: on API 21 and above the system UI flags are replaced by
     * LAYOUT_STABLE alone, dropping full-screen, immersive and light-icon flags, and from API 28
     * the cutout mode returns to default.
     */
    public static void clearStatusBarFlags(Window window) {
        if (window == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                    window.setAttributes(layoutParams);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final WindowManager.LayoutParams attrs = window.getAttributes();
                // On API 19 and 20 only the translucent status bit is cleared from the window
                // flags.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setAttributes(attrs);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * SHORT_EDGES lets content extend into a display cutout on the short edges; below API 28
     * nothing changes.
     */
    private static void enableCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the platform has no such dimension, so the height stays
            // 0, as it does when there is no context or the lookup throws.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {
        }
        return statusBarHeight;
    }
}
