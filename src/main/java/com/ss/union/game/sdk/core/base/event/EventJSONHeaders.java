/*
 * Builds the header JSON sent with every reported event. One shared instance owns a single
 * JSONObject. init fills package and app-version info first and aborts if that fails. It then
 * fills device details only when SDK init has already succeeded, then SDK constants and the
 * signing-certificate hash. It counts as successful only when did, install id and device brand are
 * all present. The did and iid come from updateDid and updateIid, not from init. The other update
 * methods overwrite single keys at any time, and getJSONObject hands out the live object.
 */
package com.ss.union.game.sdk.core.base.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.DeviceInfo;
import com.ss.union.game.sdk.common.util.RomUtils;
import com.ss.union.game.sdk.common.util.SdkConfigHolder;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/* 事件上报的 header 数据 */
public class EventJSONHeaders {
    /**
     * These key strings form the wire format of the header, so renaming one changes what the
     * server receives.
     */
    private final static String PACKAGE_KEY = "package";
    private final static String DISPLAY_NAME_KEY = "display_name";
    private final static String APP_VERSION_KEY = "app_version";
    private final static String VERSION_CODE_KEY = "version_code";
    private final static String OS_KEY = "os";
    private final static String OS_VERSION_KEY = "os_version";
    private final static String BD_DID_KEY = "bd_did";
    private final static String OPEN_ID_KEY = "open_id";
    private final static String IS_ADULT_KEY = "is_adult";
    private final static String ACCOUNT_TYPE_KEY = "account_type";
    @Deprecated
    private final static String AID_KEY = "aid";
    private final static String OAID_KEY = "oaid";
    private final static String INSTALL_ID_KEY = "install_id";
    private final static String LOCAL_APP_ID_KEY = "local_app_id";
    private final static String CHANNEL_KEY = "channel";
    private final static String UDID_KEY = "udid";
    private final static String OPENUDID_KEY = "openudid";
    private final static String CLIENTUDID_KEY = "clientudid";
    private final static String OS_API_KEY = "os_api";
    private final static String DEVICE_MODEL_KEY = "device_model";
    private final static String RESOLUTION_KEY = "resolution";
    private final static String LANGUAGE_KEY = "language";
    private final static String DEVICE_BRAND_KEY = "device_brand";
    private final static String DISPLAY_DENSITY_KEY = "display_density";
    private final static String DENSITY_DPI_KEY = "density_dpi";
    // android 专有
    private final static String BUILD_SERIAL_KEY = "build_serial";
    private final static String MC_KEY = "mc";
    private final static String CARRIER_KEY = "carrier";
    private final static String SIG_HASH_KEY = "sig_hash";
    private final static String ENVIRONMENT_KEY = "environment";
    private final static String SDK_VERSION_KEY = "sdk_version";
    private final static String SDK_VERSION_NAME_KEY = "sdk_version_name";
    private final static String AD_SDK_VERSION_KEY = "ad_sdk_version";
    private final static String SDK_TYPE_KEY = "sdk_type";
    private final static String DY_VERSION_KEY = "dy_version";
    private final static String APPLOG_VERSION_KEY = "applog_version";
    private final static String TT_VERSION_KEY = "tt_version"; // 当前未写入
    private final static String ACCESS_KEY = "access"; // 接入方式
    private final static String TIMEZONE_KEY = "timezone"; // 时区
    private final static String ROM_KEY = "rom";
    private final static String ONLINE_APPID_KEY = "online_appid";
    /**
     * Eager instance shared through getInstance and setUnityParam; the constructor is public, so
     * any other instance has its own separate header.
     */
    private static EventJSONHeaders instance = new EventJSONHeaders();
    /**
     * Never reassigned after construction; every fill and update method mutates this one object in
     * place.
     */
    private volatile JSONObject header;
    /* 数据是否完整初始化，在上报数据前需要检查，要求一定要有 did iid device_brand 等 */
    private volatile boolean initSuccess = false;

    public EventJSONHeaders() {
        header = new JSONObject();
    }

    private int getDensityDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    /**
     * Prefers the live value and keeps the SharedPreferences cache in sync. For example, live
     * empty with cache "X" returns "X"; live "Y" with cache "X" writes "Y" and returns it; live
     * "Y" with cache "Y" returns "Y" without writing; both empty returns "".
     */
    private String resolveCachedValue(String value, String key) {
        String cache = HeaderPrefs.getCachedValue(key);
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(cache)) {
            value = cache;
        } else if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, cache)) {
            HeaderPrefs.setCachedValue(key, value);
        }
        return value == null ? "" : value;
    }

    private boolean hasRequiredIds() {
        // optString yields "" for an absent key, so a missing key and an empty value both count as
        // missing.
        return !TextUtils.isEmpty(header.optString(BD_DID_KEY))
                && !TextUtils.isEmpty(header.optString(INSTALL_ID_KEY))
                && !TextUtils.isEmpty(header.optString(DEVICE_BRAND_KEY));
    }

    /**
     * Any exception, such as the package not being found, returns false, and init then stops
     * before any device or SDK info is gathered. The display name is added only when the label is
     * a string resource (labelRes > 0).
     */
    private boolean fillAppInfo(JSONObject json, Context context) {
        try {
            String packageName = context.getPackageName();
            json.put(PACKAGE_KEY, packageName);
            json.put(OS_KEY, "Android");
            json.put(OS_VERSION_KEY, Build.VERSION.RELEASE);
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            json.put(APP_VERSION_KEY, info.versionName);
            json.put(VERSION_CODE_KEY, info.versionCode);
            ApplicationInfo applicationInfo = info.applicationInfo;
            if (applicationInfo != null && applicationInfo.labelRes > 0) {
                String displayName = context.getString(applicationInfo.labelRes);
                json.put(DISPLAY_NAME_KEY, displayName);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the standard density thresholds 160, 240, 320, 480 and 640. For example, 240 dpi is not
     * below 240 but is below 320, so it gives "hdpi"; 420 dpi gives "xhdpi".
     */
    private String getDensityBucket(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        if (densityDpi < DisplayMetrics.DENSITY_MEDIUM)
            return "ldpi";
        if (densityDpi < DisplayMetrics.DENSITY_HIGH)
            return "mdpi";
        if (densityDpi < DisplayMetrics.DENSITY_XHIGH)
            return "hdpi";
        if (densityDpi < DisplayMetrics.DENSITY_XXHIGH)
            return "xhdpi";
        if (densityDpi < DisplayMetrics.DENSITY_XXXHIGH)
            return "xxhdpi";
        return "xxxhdpi";
    }

    /**
     * Work is split into separate try blocks so a failure in one group does not drop the others;
     * within a block, an exception skips the keys after it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void fillDeviceInfo() {
        Context context = AppContext.getContext();
        try {
            header.put(OS_API_KEY, Build.VERSION.SDK_INT);
            header.put(DEVICE_MODEL_KEY, Build.MODEL);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            header.put(DISPLAY_DENSITY_KEY, getDensityBucket(context));
            header.put(DENSITY_DPI_KEY, displayMetrics.densityDpi);

            // Height comes first, so a portrait 1080x2400 screen is written as "2400x1080".
            header.put(RESOLUTION_KEY, displayMetrics.heightPixels + "x" + displayMetrics.widthPixels);
            // Lowercased with Locale.ROOT so the device locale cannot change the result;
            // device_brand is one of the three keys hasRequiredIds needs, and only this method
            // writes it.
            header.put(DEVICE_BRAND_KEY, Build.BRAND.toLowerCase(Locale.ROOT));
            header.put(BUILD_SERIAL_KEY, Build.SERIAL);
        } catch (Exception exception) {
            // ignore exception
        }
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils.isEmpty(language)) {
                header.put(LANGUAGE_KEY, language);
            }
            // The MAC goes through resolveCachedValue, so a cached address is used when the live
            // lookup returns empty.
            String mac = resolveCachedValue(DeviceInfo.getMacAddress(), HeaderPrefs.MAC_ADDR_KEY);
            if (!StringUtils.isEmpty(mac)) {
                header.put(MC_KEY, mac);
            }
            // The raw offset in milliseconds becomes whole hours truncated toward zero, then is
            // clamped to [-12, 12]. For example, +5:30 (19800000 ms) gives 5, -3:30 gives -3, and
            // +13 or +14 report 12. The raw offset excludes daylight saving.
            int timezone = (int) (TimeZone.getDefault().getRawOffset() / 3600000);
            timezone = timezone < -12 ? -12 : timezone;
            timezone = timezone > 12 ? 12 : timezone;
            header.put(TIMEZONE_KEY, timezone);

            String access = DeviceInfo.getAccessType();
            if (access != null) {
                header.put(ACCESS_KEY, access);
            }

        } catch (Exception exception) {
        }

        String udid = null;
        try {
            TelephonyManager tm;
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // assert only runs when assertions are enabled, so a null manager would instead throw
            // NullPointerException at the next call, which the catch handles; permission failures
            // end up there too.
            assert tm != null;
            udid = tm.getDeviceId();
        } catch (Exception exception) {
            EventLogger.debug("failed to get imei: " + exception.getMessage());
        }
        String carrier = null;
        try {
            TelephonyManager tm;
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert tm != null;
            carrier = tm.getNetworkOperatorName();
        } catch (Exception exception) {
            EventLogger.error("failed to getNetworkOperatorName: ", exception);
        }
        // Produces, for example, "MIUI-" followed by the incremental build string, or the build
        // string alone on other ROMs.
        StringBuilder rom = new StringBuilder();
        try {
            if (RomUtils.isMiui()) {
                rom.append("MIUI-");
            }
            rom.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable th) {
            // ignore
        }

        String openudid = UdidHelper.getOpenUdid(context);
        String clientudid = UdidHelper.getClientUdid(context);
        try {
            if (!StringUtils.isEmpty(udid)) header.put(UDID_KEY, udid);
            if (!StringUtils.isEmpty(carrier)) header.put(CARRIER_KEY, carrier);
            if (!StringUtils.isEmpty(clientudid)) header.put(CLIENTUDID_KEY, clientudid);
            if (!StringUtils.isEmpty(openudid)) header.put(OPENUDID_KEY, openudid);
            String brand = Build.BRAND;
            // The raw, not lowercased, brand is also stored under the literal key "brand",
            // separate from device_brand.
            if (!StringUtils.isEmpty(brand)) header.put("brand", brand);
            if (rom.length() > 0) {
                header.put(ROM_KEY, rom.toString());
            }
        } catch (JSONException e) {
            EventLogger.error("prepareUDID exception: ", e);
        }
    }

    public static EventJSONHeaders getInstance() {
        return instance;
    }

    /**
     * Only the first signature is hashed with SdkConfigHolder.hashOf; a null signature or null
     * hash leaves sig_hash unset.
     */
    private void fillSignature(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (pkgInfo != null && pkgInfo.signatures != null && pkgInfo.signatures.length >= 1) {
                Signature sig = pkgInfo.signatures[0];
                if (sig == null) {
                    return;
                }
                String sigHash = SdkConfigHolder.hashOf(sig.toByteArray());
                if (sigHash != null) {
                    header.put(SIG_HASH_KEY, sigHash);
                }
            }
        } catch (Exception e) {
            EventLogger.error("failed to get package signature: ", e);
        }
    }

    /**
     * Writes constant SDK identifiers and config values; all puts share one try, so a
     * JSONException skips the remaining keys. The signature is read only when the context is not
     * restricted.
     */
    private void fillSdkInfo() {
        Context context = AppContext.getContext();
        try {
            header.put(LOCAL_APP_ID_KEY, AppIdManager.lgAppID());
            header.put(SDK_TYPE_KEY, "distribution_sdk");
            header.put(CHANNEL_KEY, ConfigManager.AppConfig.appChannel());
            header.put(SDK_VERSION_KEY, SDKVersion.LG_SDK_VERSION_CODE);
            header.put(SDK_VERSION_NAME_KEY, SDKVersion.LG_SDK_VERSION_NAME);
            header.put(ENVIRONMENT_KEY, LGUris.isReleaseEnv() ? "production" : "sandbox");
            header.put(AD_SDK_VERSION_KEY, SDKVersion.SDK_VERSION_AD_PANGOLIN);
            header.put(DY_VERSION_KEY, "0.0.1.3");
            header.put(APPLOG_VERSION_KEY, SDKVersion.SDK_VERSION_APPLOG);
        } catch (JSONException e) {
            EventLogger.warn("initAppInfo fail:", e);
        }
        if (!com.ss.union.game.sdk.common.util.ContextUtils.isRestricted(context)) {
            fillSignature(context);
        }
    }

    /**
     * Static helper that writes any key on the shared instance; it can overwrite built-in keys as
     * well.
     */
    public static void setUnityParam(String key, String value) {
        getInstance().update(key, value);
    }

    /**
     * Returns the live object, not a copy; later updates are visible to anyone holding it.
     */
    public JSONObject getJSONObject() {
        return header;
    }

    /**
     * 获取 open udid
     */
    public String getOpenUDID(Context context) {
        // 尝试从 header 中获取
        String openUDID = header.optString(OPENUDID_KEY);
        // Prefers the value fillDeviceInfo stored and falls back to UdidHelper when device info
        // was never filled, for example when init ran before SDK init succeeded.
        if (!TextUtils.isEmpty(openUDID)) {
            return openUDID;
        }
        // 否则重新获取
        return UdidHelper.getOpenUdid(context);
    }

    /**
     * Device info, and with it device_brand, is filled only after LGSDKCore reports init success,
     * so init cannot succeed before that point. It can be called again; each run overwrites the
     * keys it writes and recomputes initSuccess.
     */
    public boolean init() {
        Context context = AppContext.getContext();
        boolean ret = fillAppInfo(header, context);
        if (!ret) {
            EventLogger.error("header初始化，请求必要的版本号信息失败", null);
            return false;
        }

        if (LGSDKCore.isSdkInitSuccess()) {
            fillDeviceInfo();
        }
        fillSdkInfo();
        onInitComplete();
        // initSuccess changes only here, so setting the did or iid later does not mark the header
        // complete until init runs again.
        initSuccess = hasRequiredIds();
        if (!initSuccess) {
            EventLogger.error("header初始化，请求必要参数did｜iid失败", null);
        } else {
            EventLogger.debug("header初始化成功");
        }
        return initSuccess;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void update(String key, String value) {
        try {
            header.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as 1 or 0 under the same key updateUserInfo writes; whichever call comes last wins.
     */
    public void updateDeviceAdultInfo(boolean isAdult) {
        try {
            header.put(IS_ADULT_KEY, isAdult ? 1 : 0);
        } catch (Exception e) {
        }
    }

    /**
     * Supplies one of the ids hasRequiredIds checks; it takes effect on initSuccess only at the
     * next init call.
     */
    public void updateDid(String did) {
        try {
            header.put(BD_DID_KEY, did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateIid(String iid) {
        try {
            header.put(INSTALL_ID_KEY, iid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateOaid(String oaid) {
        try {
            header.put(OAID_KEY, oaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateOnlineAppId(String appId) {
        try {
            header.put(ONLINE_APPID_KEY, appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are swallowed, so a failure partway leaves the earlier keys written and the later
     * ones unchanged.
     */
    public void updateUserInfo(String openId, String accountType, boolean isAdult) {
        try {
            header.put(OPEN_ID_KEY, openId);
            header.put(ACCOUNT_TYPE_KEY, accountType);
            header.put(IS_ADULT_KEY, isAdult ? 1 : 0);
        } catch (Exception e) {
        }
    }

    private void onInitComplete() {
    }

    /**
     * Thin wrapper over the SharedPreferences file named by STATS_NAME; a missing key reads as "".
     */
    public static class HeaderPrefs {
        private static final String STATS_NAME = "lg_event_header_stats";
        /**
         * Private but still readable by the enclosing class, which passes it to
         * resolveCachedValue.
         */
        private static final String MAC_ADDR_KEY = "mac_addr";

        private HeaderPrefs() {}

        public static String getCachedValue(String key) {
            return readStoredValue(key);
        }

        public static void setCachedValue(String key, String value) {
            writeStoredValue(key, value);
        }

        private static String readStoredValue(String key) {
            return SharedPrefsHelper.of(STATS_NAME).getString(key, "");
        }

        private static void writeStoredValue(String key, String value) {
            SharedPrefsHelper.of(STATS_NAME).putString(key, value);
        }
    }
}
