package com.ss.union.game.sdk.core.realName.fragment;

/** How far the user got in leaving the real-name form; 0 is not leaving. */
public class RealNameRetentionFragment {
    private static int retentionState;

    public static void setRetentionState(int state) {
        retentionState = state;
    }
}
