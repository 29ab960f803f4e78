/*
 * Declares what a client-bidding ad provides: loading from a request of type R, showing in an
 * activity or a container, taking the bid result with the second price and a reason, following
 * pause, resume and destroy, and reporting its eCPM and readiness.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

import java.util.Map;

/**
 * 客户端竞价 广告基类: R is the load request, L the listener the call* methods notify.
 */
public abstract class ICBBaseAd<R, L> {
    protected L mListener;

    public abstract void loadInThread(Context context, R request);

    public abstract void showInUIThread(Activity activity);

    public abstract void showInUIThread(ViewGroup container);

    public abstract void receiveBidResultInUIThread(boolean isWin, double secondECPM, int reason, Map<String, Object> biddingResult);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract double getECPM();

    public abstract boolean isReadyStatus();

    /**
     * Only logs the subclass's simple name; a subclass may override it.
     */
    public void callAdVideoCache() {
        AdDebugLogger.log(getClass().getSimpleName() + " video cached");
    }
}
