package com.alralin.nounsdk.api;

import android.os.SystemClock;

import com.alralin.nounsdk.api.utils.ApiContext;
import com.alralin.nounsdk.core.NounSdkImpl;

/**
 * Entry point of the SDK: the app calls it, and it hands every call to {@link NounSdkImpl}.
 * Timestamps are {@link SystemClock#elapsedRealtime()} values of the last init.
 */
public final class NounSDK {

    public interface InitListener {
        void onInitComplete(boolean isSuccess, int code, String message);
    }

    public static long initStartTimeStamp;
    public static long initPrivacyConfirmTimeStamp;
    public static long initAdStartWaitTimeStamp;
    public static long initAdFinishedTimeStamp;
    public static int initCount;

    private NounSDK() {
    }

    public static void init(NounSdkConfig config, InitListener listener) {
        initStartTimeStamp = SystemClock.elapsedRealtime();
        initCount++;
        ApiContext.setContext(config.getContext());
        NounSdkImpl.getInstance().init(config, listener);
    }

    /** A listener registered after init has finished gets the last result at once. */
    public static void registerInitListener(InitListener listener) {
        NounSdkImpl.getInstance().registerInitListener(listener);
    }

    public static boolean isInitSuccess() {
        return NounSdkImpl.getInstance().isInitSuccess();
    }

    public static INounService nounService() {
        return NounSdkImpl.getInstance().nounService();
    }

    public static long getInitPrivacyConfirmTimeStamp() {
        return initPrivacyConfirmTimeStamp;
    }
}
