/*
 * Opens the user agreement, privacy and certification pages in a browser fragment, and stores the
 * settings those pages and permission prompts rely on. URLs, the new-protect flag and the
 * permission tip texts are written to and read from the SharedPrefsHelper instance for
 * INIT_CONFIG_SP_NAME. The checked flag lives only in a static field for the life of the process.
 * Every open method first passes the shared isClickTooFast throttle. It then navigates from the
 * given fragment if one is supplied, and otherwise opens the browser page on its own.
 */
package com.ss.union.game.sdk.core.protocol;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.browser.BrowserNoJsFragment;

public class ProtocolManager {
  /**
   * Every key below is read and written in this one prefs file, so each setter and its getter must
   * use the same key constant.
   */
  private static final String INIT_CONFIG_SP_NAME = "lg_init_config";
  private static final String USER_PROTOCOL_URL_KEY = "lg_key_user_protocol_url";
  private static final String PRIVACY_PROTOCOL_URL_KEY = "lg_key_privacy_protocol_url";
  private static final String NEW_PERSONAL_PROTECT_KEY = "lg_key_is_new_personal_protect_protocol";
  private static final String PHONE_STATE_TIP_KEY = "lg_key_permission_phone_state_tip_text";
  private static final String LOCATION_TIP_KEY = "lg_key_permission_location_tip_text";
  private static final String EXTERNAL_STORAGE_TIP_KEY =
      "lg_key_permission_external_storage_tip_text";
  /**
   * Kept in memory only: it starts false in each new process and is not saved with the other
   * settings.
   */
  private static boolean protocolChecked;

  /**
   * Shared by all three open methods, so a tap on one page link also throttles the other two for a
   * second.
   */
  private static long lastClickTime;
  private static final int CLICK_INTERVAL_MS = 1000;

  /**
   * The certification URL comes from the identify config. Only when that value is empty does the
   * notice type pick a built-in page: 1 for certification and 2 for device link. Other types get
   * no fallback.
   */
  public static void openCertificationPage(
      int realNameNoticeType,
      BaseFragment<?, ?> fragment) {
    if (isClickTooFast()) {
      return;
    }

    String certificationUrl = getIdentifyProtocolUrl();
    if (TextUtils.isEmpty(certificationUrl)) {
      if (realNameNoticeType == 1) {
        certificationUrl = "https://nova.example/sdkWeb/distribution/certification";
      } else if (realNameNoticeType == 2) {
        certificationUrl = "https://nova.example/sdkWeb/distribution/deviceLink";
      }
    }

    // With a fragment the page is pushed through that fragment's navigation; without one the
    // browser fragment opens by itself.
    if (fragment != null) {
      fragment.navigation(BrowserNoJsFragment.newInstance(certificationUrl));
    } else {
      BrowserNoJsFragment.open(certificationUrl);
    }
  }

  // 用户服务协议
  public static void openUserProtocol(BaseFragment<?, ?> fragment) {
    if (isClickTooFast()) {
      return;
    }

    String userProtocolUrl = getUserProtocolUrl();
    // The getter's null default means no URL was ever stored, so the user sees the no-network tip
    // instead of an empty page.
    if (TextUtils.isEmpty(userProtocolUrl)) {
      ToastUtils.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
    } else {
      if (fragment != null) {
        fragment.navigation(BrowserNoJsFragment.newInstance(userProtocolUrl));
      } else {
        BrowserNoJsFragment.open(userProtocolUrl);
      }
    }
  }

  public static void setUserProtocolUrl(String url) {
    SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME).putString(USER_PROTOCOL_URL_KEY, url);
  }

  public static String getUserProtocolUrl() {
    // Returns null until setUserProtocolUrl has stored a value, and the open method checks for
    // exactly that.
    return SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME)
        .getString(USER_PROTOCOL_URL_KEY, null);
  }

  // 隐私协议
  public static void openPrivacyProtocol(BaseFragment<?, ?> fragment) {
    if (isClickTooFast()) {
      return;
    }
    String privacyProtocolUrl = getPrivacyProtocolUrl();
    if (TextUtils.isEmpty(privacyProtocolUrl)) {
      ToastUtils.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
    } else {
      if (fragment != null) {
        fragment.navigation(BrowserNoJsFragment.newInstance(privacyProtocolUrl));
      } else {
        BrowserNoJsFragment.open(privacyProtocolUrl);
      }
    }
  }

  public static void setPrivacyProtocolUrl(String url) {
    SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME).putString(PRIVACY_PROTOCOL_URL_KEY, url);
  }

  public static void setNewPersonalProtectProtocol(boolean is) {
    SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME).putBoolean(NEW_PERSONAL_PROTECT_KEY, is);
  }

  public static void setProtocolChecked(boolean isChecked) {
    protocolChecked = isChecked;
  }

  public static String getPrivacyProtocolUrl() {
    return SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME)
        .getString(PRIVACY_PROTOCOL_URL_KEY, null);
  }

  public static void setPhoneStatePermissionTip(String tipText) {
    SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME).putString(PHONE_STATE_TIP_KEY, tipText);
  }

  public static String getIdentifyProtocolUrl() {
    return GameOptionConfig.GameOption.IdentifyConfig.protocolUrl();
  }

  public static void setExternalStoragePermissionTip(String tipText) {
    SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME).putString(EXTERNAL_STORAGE_TIP_KEY, tipText);
  }

  public static void setLocationPermissionTip(String tipText) {
    SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME).putString(LOCATION_TIP_KEY, tipText);
  }

  public static boolean isNewPersonalProtectProtocol() {
    // Defaults to false when the flag was never written.
    return SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME).getBoolean(NEW_PERSONAL_PROTECT_KEY, false);
  }

  public static boolean isProtocolChecked() {
    return protocolChecked;
  }

  public static String getPhoneStatePermissionTip() {
    // A stored text takes precedence; otherwise the bundled resource string is used. The resource
    // lookup runs on every call, because the default is evaluated before getString.
    return SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME)
        .getString(PHONE_STATE_TIP_KEY, ResourceUtils.getString("lg_permission_phone_state_tip"));
  }

  public static String getExternalStoragePermissionTip() {
    return SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME)
        .getString(EXTERNAL_STORAGE_TIP_KEY, ResourceUtils.getString("lg_permission_external_storage_tip"));
  }

  public static String getLocationPermissionTip() {
    return SharedPrefsHelper.getInstance(INIT_CONFIG_SP_NAME)
        .getString(LOCATION_TIP_KEY, ResourceUtils.getString("lg_permission_location_tip"));
  }

  /**
   * A click counts only if at least CLICK_INTERVAL_MS have passed since the last accepted click,
   * and rejected clicks do not move lastClickTime. Example: accepted at 0 ms, a click at 800 ms is
   * dropped, and one at 1000 ms is accepted because 1000 is not below 1000.
   */
  private static boolean isClickTooFast() {
    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
      return true;
    } else {
      lastClickTime = System.currentTimeMillis();
      return false;
    }
  }

  /**
   * Holds fixed page addresses and a text formatter; every member is private, so all of it is
   * reachable only inside ProtocolManager.
   */
  private static final class ProtocolUrls {
    private static final String userProtocolUrl =
        "https://api.funbox.example/magic/eco/runtime/release/61694822cf6a36032da01076?appType=funbox";
    private static final String privacyProtocolUrl =
        "https://api.funbox.example/magic/eco/runtime/release/6169494b22b44403b7907d8b?appType=funbox";
    private static final String certificationUrl =
        "https://cdn.funbox.example/obj/web-draft/funbox/certification.html";

    private ProtocolUrls() {
    }

    /**
     * Fills the placeholders of originalText in a fixed order: app name, company name, privacy
     * update time, privacy valid time, then company register address. The address is fetched third
     * but passed last, so a format string with its placeholders in another order gets the wrong
     * values.
     */
    private static String formatProtocolText(String originalText) {
      String appName = ConfigManager.AppConfig.appName();
      String appCompanyName = ConfigManager.AppConfig.appCompanyName();
      String appCompanyAddress = ConfigManager.AppConfig.appCompanyRegisterAddress();
      String appPrivacyUpdateTime = ConfigManager.AppConfig.appPrivacyUpdateTime();
      String appPrivacyValidTime = ConfigManager.AppConfig.appPrivacyValidTime();
      return String.format(originalText, appName, appCompanyName, appPrivacyUpdateTime,
          appPrivacyValidTime, appCompanyAddress);
    }

    private static String getUserProtocolUrl() {
      return userProtocolUrl;
    }

    private static String getPrivacyProtocolUrl() {
      return privacyProtocolUrl;
    }

    private static String getCertificationUrl() {
      return certificationUrl;
    }
  }
}
