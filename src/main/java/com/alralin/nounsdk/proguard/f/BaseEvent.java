package com.alralin.nounsdk.proguard.f;

import com.alralin.nounsdk.proguard.eventbus.Event;

/** Base of the payment page's event models posted on the event center. */
public class BaseEvent implements Event {
}
