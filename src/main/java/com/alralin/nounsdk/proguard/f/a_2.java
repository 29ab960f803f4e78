package com.alralin.nounsdk.proguard.f;

import com.alralin.nounsdk.proguard.eventbus.Event;

/** Base of the payment page's event models posted on the event center. */
public class a_2 implements Event {
}
