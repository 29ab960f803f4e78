package com.ss.union.game.sdk.common.util.flow;

/** Called once, after the last task of a TaskFlow has finished. */
public interface FlowCallback {
    void onFlowFinished();
}
