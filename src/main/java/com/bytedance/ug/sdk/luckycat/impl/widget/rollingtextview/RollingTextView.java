/*
 * Animates a text change by stepping through a configurable character sequence, from the current
 * text's first character to the new text's first character, one character per frame, then settles
 * on the full new text. Char order, duration, interpolator and the strategy's duration factor are
 * set beforehand and read when setText starts an animation, and each new setText cancels the one
 * running.
 */
package com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;

import charstrategy.CharStrategy;

/**
 * Text that rolls to a new value through the characters of its char order: each animation frame
 * shows the order's character at the animated position, ending on the target text.
 */
public class RollingTextView extends TextView {
    /**
     * Base animation length in milliseconds, scaled by the strategy's factor.
     */
    private long duration = 750;
    private Interpolator interpolator;
    private CharStrategy charStrategy;
    /**
     * Starts empty, so until addCharOrder is called every setText is immediate.
     */
    private String charOrder = "";
    private ValueAnimator animator;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        this.duration = duration;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public CharStrategy getCharStrategy() {
        return charStrategy;
    }

    public void setCharStrategy(CharStrategy charStrategy) {
        this.charStrategy = charStrategy;
    }

    public void addCharOrder(String order) {
        // Orders append in call order; for a repeated character indexOf finds its first place.
        charOrder = charOrder + order;
    }

    /**
     * String arguments pick this overload; a CharSequence goes to TextView's own setText and is
     * never animated.
     */
    public void setText(String text) {
        CharSequence current = getText();
        int from = current == null || current.length() == 0 ? -1 : charOrder.indexOf(current.charAt(0));
        int to = text.isEmpty() ? -1 : charOrder.indexOf(text.charAt(0));
        // Cancelled before the no-animation path too, so a running roll cannot overwrite the text
        // set below.
        if (animator != null) animator.cancel();
        // No animation when either first character is outside the order or both are the same.
        if (from < 0 || to < 0 || from == to) {
            super.setText(text);
            return;
        }
        // Without a strategy the duration is used as is; a factor of 2 on 750 gives 1500 ms.
        double factor = charStrategy == null ? 1.0 : charStrategy.getDurationFactor();
        animator = ValueAnimator.ofInt(from, to).setDuration((long) (duration * factor));
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            int i = (int) a.getAnimatedValue();
            // With order "0123456789", going from "3" to "78" shows single characters 4, 5, 6
            // (frames may skip some) and ends on "78"; a lower target rolls backwards.
            super.setText(i == to ? text : String.valueOf(charOrder.charAt(i)));
        });
        animator.start();
    }
}
