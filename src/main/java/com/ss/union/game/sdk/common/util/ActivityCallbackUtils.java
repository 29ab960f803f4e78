/*
 * Keeps a static record of the app's activities by registering one lifecycle tracker on an
 * Application through init, then answers which activity is current and whether the app is in the
 * foreground. The tracker updates its own state first, namely the activity list in creation order,
 * the resumed activity and a started count, and then forwards each event to the added callbacks. A
 * started count leaving zero fires onForeground and one reaching zero fires onBackground on the
 * app-state listeners, and each resume hands its activity once to any waiting ready listeners. All
 * listener lists are iterated over copies, so a listener may add or remove itself during a
 * callback.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities once registered on the Application (AppContext.init does it) and
 * forwards lifecycle events to added callbacks and app-state listeners.
 */
public class ActivityCallbackUtils {

    /**
     * Called once with an activity; see runWhenActivityReady.
     */
    public interface ActivityReadyListener {
        void onActivityReady(Activity activity);
    }

    public interface ActivityLifecycleListener {
        void onForeground(Activity activity);

        void onBackground();
    }

    /**
     * Every lifecycle method is empty, so a subclass overrides only the events it needs.
     */
    public static class SimpleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * init compares against this so the same Application is never registered twice.
     */
    private static Application registeredOn;
    /**
     * Kept in creation order and pruned on destroy; getTopActivity scans it from the end.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity resumedActivity;
    /**
     * Activities started and not yet stopped since init; above zero means foreground.
     */
    private static int startedCount;
    private static final List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    private static final List<ActivityLifecycleListener> stateListeners = new ArrayList<>();
    /**
     * One-shot listeners waiting for a resumed activity; the list is emptied on each resume.
     */
    private static final List<ActivityReadyListener> readyListeners = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            for (Application.ActivityLifecycleCallbacks cb : copy(callbacks)) {
                cb.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment, so only the start taking the count from 0 to 1 reports foreground;
            // moving from activity A to B starts B (count 2) before A stops (count 1), so nothing
            // fires.
            if (startedCount++ == 0) {
                for (ActivityLifecycleListener l : copy(stateListeners)) {
                    l.onForeground(activity);
                }
            }
            for (Application.ActivityLifecycleCallbacks cb : copy(callbacks)) {
                cb.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
            for (Application.ActivityLifecycleCallbacks cb : copy(callbacks)) {
                cb.onActivityResumed(activity);
            }
            // Copied and cleared before the calls, so each waiting listener runs exactly once.
            List<ActivityReadyListener> ready = copy(readyListeners);
            readyListeners.clear();
            for (ActivityReadyListener l : ready) {
                l.onActivityReady(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Guarded so that a pause arriving after another activity has already resumed does not
            // erase that newer record.
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
            for (Application.ActivityLifecycleCallbacks cb : copy(callbacks)) {
                cb.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The > 0 check keeps the count from going negative when an activity started before
            // init registered the tracker stops.
            if (startedCount > 0 && --startedCount == 0) {
                for (ActivityLifecycleListener l : copy(stateListeners)) {
                    l.onBackground();
                }
            }
            for (Application.ActivityLifecycleCallbacks cb : copy(callbacks)) {
                cb.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Application.ActivityLifecycleCallbacks cb : copy(callbacks)) {
                cb.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            for (Application.ActivityLifecycleCallbacks cb : copy(callbacks)) {
                cb.onActivityDestroyed(activity);
            }
        }
    };

    /**
     * A snapshot, so a callback that adds or removes listeners does not break the loop with a
     * ConcurrentModificationException.
     */
    private static <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }

    /**
     * A repeat call with the same Application does nothing; a different one moves the tracker over
     * and resets all tracked state, while added callbacks and listeners are kept.
     */
    static synchronized void init(Application application) {
        if (registeredOn != application) {
            if (registeredOn != null) {
                registeredOn.unregisterActivityLifecycleCallbacks(TRACKER);
            }
            activities.clear();
            resumedActivity = null;
            startedCount = 0;
            registeredOn = application;
            application.registerActivityLifecycleCallbacks(TRACKER);
        }
    }

    /** The resumed activity, or the top one when none is resumed. */
    public static Activity getCurrentActivity() {
        return resumedActivity != null ? resumedActivity : getTopActivity();
    }

    /** The latest created activity that is not finishing, or null. */
    public static Activity getTopActivity() {
        // Walks back from the newest and skips finishing activities, so while one closes the one
        // under it is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    public static void addActivityCallback(Application.ActivityLifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    public static void removeActivityCallback(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    /** Calls the listener with the current activity, or once the next activity is resumed. */
    public static void runWhenActivityReady(ActivityReadyListener listener) {
        // With an activity available now the listener runs at once on the caller's thread;
        // otherwise it waits for the next onActivityResumed.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            listener.onActivityReady(activity);
        } else {
            readyListeners.add(listener);
        }
    }

    public static void registerAppStateListener(ActivityLifecycleListener listener) {
        stateListeners.add(listener);
    }
}
