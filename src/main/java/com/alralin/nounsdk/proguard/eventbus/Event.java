package com.alralin.nounsdk.proguard.eventbus;

/** Marker of what the event center carries. */
public interface Event {
}
