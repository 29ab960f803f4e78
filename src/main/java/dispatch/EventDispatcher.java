/*
 * Listeners sit in a copy-on-write list, so one added during a dispatch misses the current event;
 * each event reaches listeners in the order they were added.
 */
package dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import event.VideoEvent;

/**
 * Hands each event to the listeners added so far.
 */
public class EventDispatcher {
    public interface Listener {
        void onEvent(VideoEvent event);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void dispatchEvent(VideoEvent event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
