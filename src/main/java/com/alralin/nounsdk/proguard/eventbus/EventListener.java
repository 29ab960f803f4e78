/*
 * Called on the main thread with each event the event center posts.
 */
package com.alralin.nounsdk.proguard.eventbus;

public interface EventListener {

    void onEvent(Event event);
}
