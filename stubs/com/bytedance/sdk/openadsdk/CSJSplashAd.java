// Stand-in for the ad SDK's splash ad: a placeholder page with a skip button that also closes itself when its countdown ends.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd extends PlaceholderAd {
    static final long COUNTDOWN_MS = 3000;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType 1: skipped, 2: countdown over. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final MediationBaseManager manager = new MediationBaseManager(this::showEcpm);
    private SplashAdListener listener;
    private boolean closed;

    CSJSplashAd(Activity activity, AdSlot slot) {
        super(activity, slot, "splash");
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub shows a gray "AD" placeholder page instead of rendering a loaded creative as the
     * SDK does.
     */
    public void showSplashView(final ViewGroup container) {
        shown = true;
        final View page = showPage(container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSplashAdClick(CSJSplashAd.this);
                }
            }
        }, "跳过", new Runnable() {
            @Override
            public void run() {
                close(1);
            }
        });
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
        // The countdown runs in real time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(COUNTDOWN_MS);
                } catch (InterruptedException e) {
                    return;
                }
                TTAdSdk.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed) {
                            container.removeView(page);
                            close(2);
                        }
                    }
                });
            }
        }).start();
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
