package com.ss.union.game.sdk.core.base.crash;

/** Wraps a developer callback so that a throw from it is caught and reported. */
public abstract class CallbackStatistics {
    public abstract Object createWrapper(Object originWrapper);

    public abstract Object wrapper(Object originWrapper);
}
