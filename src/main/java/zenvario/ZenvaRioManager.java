/*
 * Stores anti-addiction limits for an account and for a device in one shared-preferences store
 * named lg_game_anti_addiction, each under its own five keys: id, remaining time, holiday flag,
 * minor-limit flag and server time in seconds. Each side also writes a per-day flag under a key
 * built from its stored id, an underscore and its stored server time formatted as a date.
 * markTriggered sets that flag, and getRemainTime then reports 0 while the stored server time
 * stays on the same formatted date. Both sides read and write the same store, and markTriggered on
 * either side calls clear(true) on that shared store.
 */
package zenvario;

import zenvario.entity.ZenvaRioTimeEntity;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * 防沉迷管理类
 * 两个 spKey : 账号相关的和设备相关的
 */
public class ZenvaRioManager {

    /**
     * Every read and write in both nested classes goes through here, so both sides always use the
     * same store name.
     */
    public static SharedPrefsHelper getSpStore() {
        return openSpStore();
    }

    /**
     * 打开SP 存储
     *
     * @return 存储容器
     */
    private static SharedPrefsHelper openSpStore() {
        // The store name is fixed; if it changed, values saved under the old name would no longer
        // be read.
        return SharedPrefsHelper.getInstance("lg_game_anti_addiction");
    }

    public static class AccountZenvaRio {
        //账号数据
        private static final String ACCOUNT_ID_KEY = "sp_key_anti_addiction_account_id";
        private static final String REMAIN_TIME_KEY = "sp_key_anti_addiction_account_remain_time";
        private static final String IS_HOLIDAY_KEY = "sp_key_anti_addiction_account_is_holiday";
        private static final String IS_IN_MINOR_LIMIT_KEY = "sp_key_anti_addiction_account_is_in_minor_limit";
        private static final String SERVER_TIME_KEY = "sp_key_anti_addiction_account_server_time";

        // 服务器时间（秒），未保存时取本地时间
        public static long getServerTime() {
            long time = getSpStore().getLong(SERVER_TIME_KEY, -1);
            // Both the -1 default for a missing value and a stored 0 fall through to the device
            // clock; e.g. with nothing saved, the current epoch millis divided by 1000 is
            // returned.
            if (time <= 0) {
                return System.currentTimeMillis() / 1000;
            }
            return time;
        }

        // 存储账号的防沉迷数据
        public static void saveAccount(ZenvaRioTimeEntity entity) {
            // A null entity is ignored, and whatever is stored stays unchanged.
            if (entity != null) {
                SharedPrefsHelper mSpStore = getSpStore();
                mSpStore.putString(ACCOUNT_ID_KEY, entity.accountId);
                mSpStore.putInt(REMAIN_TIME_KEY, entity.remainTime);
                mSpStore.putBoolean(IS_HOLIDAY_KEY, entity.isHoliday);
                mSpStore.putBoolean(IS_IN_MINOR_LIMIT_KEY, entity.isInMinorLimit);
                mSpStore.putLong(SERVER_TIME_KEY, entity.serverTime);
            }
        }

        /**
         * 获取账号的剩余等耍时间
         */
        public static int getRemainTime() {
            // -1 marks a missing value; e.g. a stored 120 with no flag for today gives 120, a
            // missing value gives 0, and a set day flag gives 0 whatever is stored.
            int result = getSpStore().getInt(REMAIN_TIME_KEY, -1);
            if (hasTriggered()) {
                LogCoreUtils.logZenvaRio("hasTriggerAnti remainTime set 0");
                result = 0;
            }
            if (result < 0) {
                result = 0;
            }
            return result;
        }

        /**
         * 记录账号在当前服务器日期已触发过防沉迷限制，
         * 先清空存储再写回账号数据
         */
        public static void markTriggered() {
            // Loading first keeps the account record across clear(true), since it is written back
            // right after; only the account's five keys are rewritten here, not the device keys.
            ZenvaRioTimeEntity entity = loadAccount();
            getSpStore().clear(true);
            saveAccount(entity);
            // The id is read back from the store rather than taken from entity, which gives the
            // same string that hasTriggered builds its key from.
            String payKey = getSpStore().getString(AccountZenvaRio.ACCOUNT_ID_KEY, "");
            // 也就是在当前服务器时间的今天是否触发过限制
            String finalKey = payKey + "_" + DateUtils.formatDate(getServerTime() * 1000L);
            // This key matches hasTriggered only while the stored id and server date stay the
            // same; saving a serverTime from another day makes getRemainTime stop seeing this
            // flag.
            getSpStore().putBoolean(finalKey, true);
        }

        //是否当前处于节假中
        public static boolean isHoliday() {
            return getSpStore().getBoolean(IS_HOLIDAY_KEY, false);
        }

        //是否处于未成年模式
        public static boolean isInMinorLimit() {
            // Defaults to true, so with nothing stored the account is treated as under the minor
            // limit.
            return getSpStore().getBoolean(IS_IN_MINOR_LIMIT_KEY, true);
        }

        /**
         * Each field falls back to the value a new ZenvaRioTimeEntity already holds, so missing
         * keys keep the entity's own defaults rather than the -1 and true the getters use.
         */
        public static ZenvaRioTimeEntity loadAccount() {
            ZenvaRioTimeEntity timeEntity = new ZenvaRioTimeEntity();
            SharedPrefsHelper mSpStore = getSpStore();
            timeEntity.accountId = mSpStore.getString(ACCOUNT_ID_KEY, timeEntity.accountId);
            timeEntity.remainTime = mSpStore.getInt(REMAIN_TIME_KEY, timeEntity.remainTime);
            timeEntity.isHoliday = mSpStore.getBoolean(IS_HOLIDAY_KEY, timeEntity.isHoliday);
            timeEntity.isInMinorLimit = mSpStore.getBoolean(IS_IN_MINOR_LIMIT_KEY, timeEntity.isInMinorLimit);
            timeEntity.serverTime = mSpStore.getLong(SERVER_TIME_KEY, timeEntity.serverTime);
            return timeEntity;
        }
        // 也就是在当前服务器时间的今天是否触发过限制
        private static boolean hasTriggered() {
            String payKey = getSpStore().getString(AccountZenvaRio.ACCOUNT_ID_KEY, "");
            // getServerTime is in seconds; multiplying by 1000 gives the milliseconds passed to
            // DateUtils.formatDate, so the key uses the stored server date, or the device date
            // when none is saved.
            String finalKey = payKey + "_" + DateUtils.formatDate(getServerTime() * 1000L);
            return getSpStore().getBoolean(finalKey, false);
        }
    }

    /**
     * Same rules as AccountZenvaRio, under separate keys in the same store.
     */
    public static class DeviceZenvaRio {
        //设备数据
        private static final String DEVICE_ID_KEY = "sp_key_anti_addiction_device_id";
        /**
         * Device keys mirror the account keys with a device prefix, so both records can sit in the
         * same store.
         */
        private static final String DEVICE_REMAIN_TIME_KEY = "sp_key_anti_addiction_device_remain_time";
        private static final String DEVICE_IS_HOLIDAY_KEY = "sp_key_anti_addiction_device_is_holiday";
        private static final String DEVICE_IS_IN_MINOR_LIMIT_KEY = "sp_key_anti_addiction_device_is_in_minor_limit";
        private static final String DEVICE_SERVER_TIME_KEY = "sp_key_anti_addiction_device_server_time";

        // 服务器时间（秒），未保存时取本地时间
        public static long getServerTime() {
            long time = getSpStore().getLong(DEVICE_SERVER_TIME_KEY, -1);
            if (time <= 0) {
                return System.currentTimeMillis() / 1000;
            }
            return time;
        }

        // 存储设备的防沉迷数据
        public static void saveDevice(ZenvaRioTimeEntity entity) {
            if (entity != null) {
                SharedPrefsHelper mSpStore = getSpStore();
                // The entity's accountId field carries the device id here.
                mSpStore.putString(DEVICE_ID_KEY, entity.accountId);
                mSpStore.putInt(DEVICE_REMAIN_TIME_KEY, entity.remainTime);
                mSpStore.putBoolean(DEVICE_IS_HOLIDAY_KEY, entity.isHoliday);
                mSpStore.putBoolean(DEVICE_IS_IN_MINOR_LIMIT_KEY, entity.isInMinorLimit);
                mSpStore.putLong(DEVICE_SERVER_TIME_KEY, entity.serverTime);
            }
        }

        // 获取设备的剩余等耍时间
        public static int getRemainTime() {
            // The same clamping as on the account side: a missing or negative stored time, or
            // today's device flag, yields 0.
            int result = getSpStore().getInt(DEVICE_REMAIN_TIME_KEY, -1);
            if (hasTriggered()) {
                LogCoreUtils.logZenvaRio("hasTriggerAnti remainTime set 0");
                result = 0;
            }
            if (result < 0) {
                result = 0;
            }
            return result;
        }

        // 记录设备在当前服务器日期已触发过防沉迷限制，先清空存储再写回设备数据
        public static void markTriggered() {
            ZenvaRioTimeEntity entity = ZenvaRioManager.DeviceZenvaRio.loadDevice();
            // Only the device record is written back after clear(true); account keys saved earlier
            // are not rewritten here.
            getSpStore().clear(true);
            saveDevice(entity);
            String payKey = getSpStore().getString(ZenvaRioManager.DeviceZenvaRio.DEVICE_ID_KEY, "");
            // 也就是在当前服务器时间的今天是否触发过限制
            String finalKey = payKey + "_" + DateUtils.formatDate(getServerTime() * 1000L);
            getSpStore().putBoolean(finalKey, true);
        }

        //是否当前处于节假中
        public static boolean isHoliday() {
            return getSpStore().getBoolean(DEVICE_IS_HOLIDAY_KEY, false);
        }

        //是否处于未成年模式
        public static boolean isInMinorLimit() {
            // Defaults to true, as on the account side.
            return getSpStore().getBoolean(DEVICE_IS_IN_MINOR_LIMIT_KEY, true);
        }

        public static ZenvaRioTimeEntity loadDevice() {
            ZenvaRioTimeEntity timeEntity = new ZenvaRioTimeEntity();
            SharedPrefsHelper mSpStore = getSpStore();
            // The device id is read into accountId, matching how saveDevice stores it.
            timeEntity.accountId = mSpStore.getString(DEVICE_ID_KEY, timeEntity.accountId);
            timeEntity.remainTime = mSpStore.getInt(DEVICE_REMAIN_TIME_KEY, timeEntity.remainTime);
            timeEntity.isHoliday = mSpStore.getBoolean(DEVICE_IS_HOLIDAY_KEY, timeEntity.isHoliday);
            timeEntity.isInMinorLimit = mSpStore.getBoolean(DEVICE_IS_IN_MINOR_LIMIT_KEY, timeEntity.isInMinorLimit);
            timeEntity.serverTime = mSpStore.getLong(DEVICE_SERVER_TIME_KEY, timeEntity.serverTime);
            return timeEntity;
        }

        // 也就是在当前服务器时间的今天是否触发过
        private static boolean hasTriggered() {
            String payKey = getSpStore().getString(DeviceZenvaRio.DEVICE_ID_KEY, "");
            // The day key has the same form as the account side's, so an equal id string on the
            // same formatted date maps to the same key.
            String finalKey = payKey + "_" + DateUtils.formatDate(getServerTime() * 1000L);
            return getSpStore().getBoolean(finalKey, false);
        }
    }
}
