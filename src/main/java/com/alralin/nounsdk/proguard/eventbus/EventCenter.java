/*
 * Keeps one process-wide listener list and hands each posted event to every registered listener on
 * the main thread. A post made on the main thread runs at once; a post from another thread is
 * queued on a main-looper Handler and runs later.
 */
package com.alralin.nounsdk.proguard.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's one event bus; listeners get events on the main thread. */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    /**
     * Copy-on-write, so a listener may register or unregister during a dispatch; the running loop
     * keeps the list as it was when the loop began.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        // Null and duplicate registrations are ignored, so each listener gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(final Event event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(() -> dispatch(event));
        }
    }

    private void dispatch(Event event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
