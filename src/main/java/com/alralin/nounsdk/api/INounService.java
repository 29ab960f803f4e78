package com.alralin.nounsdk.api;

import android.app.Activity;

import java.util.Map;

/**
 * The SDK's service surface: eCPM reporting, splash ads, opening the main screen (optionally with
 * a LaunchConfig), and forwarding generic named events with params.
 */
public interface INounService {

    void registerEcpmCallback(IEcpmCallback callback);

    void loadSplashAd(Activity activity, ISplashAdCallback callback);

    void startMainActivity(Activity activity);

    void startMainActivity(Activity activity, LaunchConfig config);

    void onCommonEvent(String event, Map<String, Object> params);
}
