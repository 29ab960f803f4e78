package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import state.RealNameState.RealNameStateHolder;

/**
 * Holds the callback of the real-name dialog that is open. A recorded result ends that dialog's
 * flow and drops its callback, so a result reaches it once.
 */
public class RealNameStore {
    private static final RealNameStore INSTANCE = new RealNameStore();
    private LGRealNameCallback callback;

    private final LGRealNameCallback realNameCallback = new LGRealNameCallback() {
        @Override
        public void onSuccess() {
            recordSuccess(RealNameStateHolder.isAdult(), true);
        }

        @Override
        public void onFail(int code, String message) {
            recordFailure(code, message);
        }
    };

    public static RealNameStore getInstance() {
        return INSTANCE;
    }

    public void setCallback(LGRealNameCallback callback) {
        this.callback = callback;
    }

    public LGRealNameCallback getCallback() {
        return callback;
    }

    /** Never null: the device check reports its outcome here. */
    public LGRealNameCallback getRealNameCallback() {
        return realNameCallback;
    }

    public void recordSuccess(boolean isAdult, boolean hasAuth) {
        LogCoreUtils.logDeviceZenvaRio("real name success, isAdult = " + isAdult + " , hasAuth = " + hasAuth);
        callback = null;
    }

    public void recordFailure(int code, String message) {
        LogCoreUtils.logDeviceZenvaRio("real name fail, code = " + code + " , msg = " + message);
        callback = null;
    }
}
