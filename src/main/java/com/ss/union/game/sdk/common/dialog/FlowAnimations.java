package com.ss.union.game.sdk.common.dialog;

public class FlowAnimations {
    /** Window animation of a MainDialog, kept in its arguments under MainDialog.FLOW_ANIMATION. */
    public enum FlowAnimation {
        DEFAULT(0), NONE(1), LEFT(2), RIGHT(3), BOTTOM(4), TOP(5);

        public final int value;

        FlowAnimation(int value) {
            this.value = value;
        }
    }
}
