/*
 * Holds the settings a payment page is opened with. The Uri constructor reads each one from a
 * query parameter of the scheme URL. String settings stay null when their parameter is absent.
 * Numeric settings go through number, which falls back to a default when the parameter does not
 * parse.
 */
package pageconfig;

import android.net.Uri;

/** How a payment page is opened; from a scheme URL, its query parameters. */
public class H5Config {
    public String url;
    public String title;
    public int enableAnimation;
    public int fullPage;
    public String backgroundColor;
    public int showLoading;
    public boolean isModal;
    public String hideTitleBar;
    public String hideStatusBar;
    public String backButtonColor;
    public String statusBarTextStyle;
    public String backButtonIcon;
    public String titleTextColor;
    public String titleBarBgColor;
    public int canvasMode;
    /**
     * Starts at 1 here and also falls back to 1 in the Uri constructor, unlike the other int
     * settings, which fall back to 0.
     */
    public int enableFontScale = 1;

    public H5Config() {
    }

    public H5Config(Uri uri) {
        url = uri.getQueryParameter("url");
        title = uri.getQueryParameter("title");
        enableAnimation = number(uri, "enable_animation", 0);
        fullPage = number(uri, "fullpage", 0);
        backgroundColor = uri.getQueryParameter("background_color");
        showLoading = number(uri, "show_loading", 0);
        hideTitleBar = uri.getQueryParameter("hide_title_bar");
        hideStatusBar = uri.getQueryParameter("hide_status_bar");
        backButtonColor = uri.getQueryParameter("back_button_color");
        statusBarTextStyle = uri.getQueryParameter("status_bar_text_style");
        backButtonIcon = uri.getQueryParameter("back_button_icon");
        titleTextColor = uri.getQueryParameter("title_text_color");
        titleBarBgColor = uri.getQueryParameter("title_bar_bg_color");
        canvasMode = number(uri, "canvas_mode", 0);
        enableFontScale = number(uri, "enable_font_scale", 1);
    }

    /**
     * Integer.parseInt throws NumberFormatException both for a missing parameter (null) and for
     * text such as "abc" or "1.5", so either case returns fallback; for example,
     * enable_font_scale=abc gives 1.
     */
    private static int number(Uri uri, String name, int fallback) {
        try {
            return Integer.parseInt(uri.getQueryParameter(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
