/*
 * Runs a main-thread countdown that a subclass starts with a number of seconds, calling
 * onCountdownExpired once time is up while the app is in the foreground. A registered app-state
 * listener keeps isForeground current. A single self-reposting Runnable lowers the remaining time
 * by 59 on each tick, every 59 seconds.
 */
package com.ss.union.game.sdk.core.zenvaRio.countdown;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.ActivityCallbackUtils;
import com.ss.union.game.sdk.common.util.AppStateUtils;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import recorder.AntiAddictionRecorder;

public abstract class CountdownZenvaRio {
  private static final String TAG = "ZenvaRio";
  private final int tickIntervalMs = 59 * 1000;

  private int remainingSeconds;// 剩余时间
  private Handler handler;
  private boolean isForeground;

  public abstract void onCountdownExpired();

  public abstract void onStart();

  public CountdownZenvaRio() {
    handler = new Handler(Looper.getMainLooper());
    isForeground = AppStateUtils.isAppForeground();
    ActivityCallbackUtils.registerAppStateListener(new ActivityCallbackUtils.ActivityLifecycleListener() {
      @Override
      public void onForeground(Activity activity) {
        isForeground = true;
      }

      @Override
      public void onBackground() {
        isForeground = false;
      }
    });
  }

  private Runnable tickRunnable = new Runnable() {
    @Override
    public void run() {
      // Expiry needs both conditions. If time runs out in the background, ticking continues and
      // the count goes below zero until the app returns to the front. Example: starting at 120,
      // the first tick runs at once and leaves 61, then 2, then -57, and the tick at about 177
      // seconds expires if the app is in front.
      if (isForeground && remainingSeconds <= 0) {
        onCountdownExpired();
        AntiAddictionRecorder.recordCountdownFinished();
        stopCountdown();
      } else {
        remainingSeconds -= 59;
        handler.postDelayed(this, tickIntervalMs);
      }
    }
  };

  private void postTask(final Runnable runnable, long delayTime) {
    if (runnable == null) {
      return;
    }

    if (delayTime <= 0) {
      handler.post(runnable);
    } else {
      handler.postDelayed(runnable, delayTime);
    }
  }

  private void removeTick() {
    handler.removeCallbacks(tickRunnable);
  }

  public void startCountdown(int seconds) {
    LogCoreUtils.logZenvaRio("startZenvaRio time = " + seconds);
    remainingSeconds = seconds;
    // Removing any pending tick first keeps a restart from running two tick chains at once.
    removeTick();
    postTask(tickRunnable, 0);
  }

  public void stopCountdown() {
    // Clears every callback and message on this instance's own handler, which ends the tick chain.
    handler.removeCallbacksAndMessages(null);
    LogCoreUtils.logZenvaRio("stopAllZenvaRioCountdown " + getClass().getSimpleName());
  }

}
