/*
 * Wraps a SpannableStringBuilder in a chainable API that appends or inserts text and attaches
 * styles to character ranges. Every styling call uses SPAN_EXCLUSIVE_EXCLUSIVE, so text typed
 * later at either edge of a range stays unstyled. Three nested spans add drawing the framework
 * lacks: a horizontal gradient whose shader can be shifted, a rounded outline around text, and an
 * image span that reshapes the line's font metrics to align the picture top, center, bottom or on
 * the baseline.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.text.style.UpdateAppearance;
import android.view.View;

import java.lang.ref.WeakReference;

public class SpanBuilder {

    /**
     * The only state; offsets given to every styling method index into its current text, so
     * inserting text earlier shifts where later ranges must point.
     */
    private SpannableStringBuilder builder;

    private SpanBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public static SpanBuilder create(final String text) {
        String newText = text;
        if (TextUtils.isEmpty(text)) {
            newText = "";
        }
        return new SpanBuilder(new SpannableStringBuilder(newText));
    }

    public SpanBuilder append(final String text) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        return this;
    }

    /**
     * Returns the live builder itself, so later calls on this SpanBuilder still change what a
     * caller already holds.
     */
    public SpannableStringBuilder getSpannable() {
        return builder;
    }

    public SpanBuilder bold(final int startOffset, int endOffset) {
        final StyleSpan sp = new StyleSpan(Typeface.BOLD);
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder boldItalic(final int startOffset, int endOffset) {
        final StyleSpan sp = new StyleSpan(Typeface.BOLD_ITALIC);
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Unlike the other setters, any exception from setSpan, such as from an offset past the end,
     * is swallowed and the text is left without the span.
     */
    public SpanBuilder clickable(final ClickableSpan clickableSpan, int startOffset, int endOffset) {
        try {
            builder.setSpan(clickableSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable e) {
        }
        return this;
    }

    public SpanBuilder setGradientSpan(GradientSpan gradientSpan, int startOffset, int endOffset) {
        builder.setSpan(gradientSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Builds a new GradientSpan on each call; width is the gradient length in pixels before the
     * tile mode repeats, mirrors or clamps it.
     */
    public SpanBuilder addGradient(final int[] colors, Shader.TileMode mode, final int startOffset, int endOffset, int width) {
        GradientSpan gradientSpan = new GradientSpan(colors, width, mode);
        builder.setSpan(gradientSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * A null drawable or a height of zero or less leaves the text untouched; otherwise the range
     * is replaced by a center-aligned VerticalImageSpan.
     */
    public SpanBuilder image(final Drawable drawable, int height, final int startOffset, int endOffset, View view) {
        if (drawable != null && height > 0) {
            // An AnimationDrawable needs a callback to advance frames, so each invalidation
            // redraws the view and frame runnables are posted on the calling thread's looper.
            if (drawable instanceof AnimationDrawable && view != null) {
                Drawable.Callback drawableCallback = new Drawable.Callback() {

                    public Handler handler = new Handler(Looper.myLooper());

                    @Override
                    public void invalidateDrawable(Drawable who) {
                        view.invalidate();
                    }

                    @Override
                    public void scheduleDrawable(Drawable who, Runnable what, long when) {
                        long now = SystemClock.uptimeMillis();
                        // A frame time already past is posted with no delay instead of a negative
                        // one.
                        handler.postDelayed(what, now > when ? 0 : (when - now));
                    }

                    @Override
                    public void unscheduleDrawable(Drawable who, Runnable what) {
                        // Clears every pending post on this handler, not only the given runnable;
                        // the handler belongs to this callback alone, so only its own frames are
                        // affected.
                        handler.removeCallbacksAndMessages(null);
                    }
                };
                drawable.setCallback(drawableCallback);
                // Drawable.setCallback holds the callback weakly, so storing it as the view's tag
                // keeps it alive as long as the view; this replaces any tag the view had.
                view.setTag(drawableCallback);
            }

            // Keeps the aspect ratio: intrinsic width times height over intrinsic height, computed
            // in float and truncated, so a 100 by 50 drawable at height 20 gets bounds 40 by 20.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 1.0f * height / drawable.getIntrinsicHeight()), height);
            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(drawable);
            builder.setSpan(verticalImageSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * A start at or past the end appends; any other position inserts there and pushes later text
     * and spans to the right.
     */
    public SpanBuilder insert(final String text, final int start) {
        if (!TextUtils.isEmpty(text)) {
            if (start >= builder.length()) {
                builder.append(text);
            } else {
                builder.insert(start, text);
            }
        }
        return this;
    }

    public SpanBuilder italic(final int startOffset, int endOffset) {
        final StyleSpan sp = new StyleSpan(Typeface.ITALIC);
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder normal(final int startOffset, int endOffset) {
        final StyleSpan sp = new StyleSpan(Typeface.NORMAL);
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder strikethrough(final int startOffset, int endOffset) {
        final StrikethroughSpan sp = new StrikethroughSpan();
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder subscript(final int startOffset, int endOffset) {
        final SubscriptSpan sp = new SubscriptSpan();
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder superscript(final int startOffset, int endOffset) {
        final SuperscriptSpan sp = new SuperscriptSpan();
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder backgroundColor(final int color, final int startOffset, int endOffset) {
        final BackgroundColorSpan sp = new BackgroundColorSpan(color);
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder foregroundColor(final int color, final int startOffset, int endOffset) {
        final ForegroundColorSpan sp = new ForegroundColorSpan(color);
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder relativeSize(final float proportion, final int startOffset, int endOffset) {
        final RelativeSizeSpan sp = new RelativeSizeSpan(proportion);
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder roundBackground(int strokeColor, int strokeWidth, int fillColor, int radius, int startOffset, int endOffset) {
        final RoundBackgroundSpan sp = new RoundBackgroundSpan(strokeColor, strokeWidth, fillColor, radius);
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder underline(final int startOffset, int endOffset) {
        final UnderlineSpan sp = new UnderlineSpan();
        builder.setSpan(sp, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Paints text with a horizontal LinearGradient running width pixels from the text origin. The
     * shader is built on the first draw and then reused, so setOffset has nothing to move until
     * the span has drawn once.
     */
    public static class GradientSpan extends CharacterStyle implements UpdateAppearance {

        private int width;
        private int[] colors;
        private Shader.TileMode tileMode;
        private Matrix matrix;
        private Shader shader;

        public GradientSpan(int[] colors, int width, Shader.TileMode tileMode) {
            this.colors = colors;
            this.width = width;
            this.tileMode = tileMode;
            matrix = new Matrix();
        }

        /**
         * Shifts the gradient right by offset times width pixels, so 0.25 with width 200 moves it
         * 50 pixels; negative offsets and calls before the first draw are ignored, and the shift
         * shows only after the text is redrawn.
         */
        public void setOffset(float offset) {
            if (offset < 0 || shader == null) {
                return;
            }
            matrix.reset();
            matrix.setTranslate(offset * width, 0);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Null or empty colors leave the paint unchanged. With null positions LinearGradient
            // needs at least two colors, so a one-element array is repeated to fill the text.
            if (colors != null && colors.length > 0) {
                if (shader == null) {
                    shader = new LinearGradient(0, 0, width, 0, colors.length == 1 ? new int[]{colors[0], colors[0]} : colors, null, tileMode);
                }
                tp.setShader(shader);
            }
        }
    }

    /**
     * Replaces its range with the text drawn inside a stroked rounded rectangle. getSize must run
     * before draw, because it stores textWidth, which draw uses for the rectangle's right edge.
     */
    public static class RoundBackgroundSpan extends ReplacementSpan {
        private int textWidth;
        private int strokeWidth;
        private int strokeColor;
        private int fillColor;
        private int radius;

        public RoundBackgroundSpan(int strokeColor, int strokeWidth, int fillColor, int radius) {
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.fillColor = fillColor;
            this.radius = radius;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Color and stroke width are saved and restored; the style is left as FILL and
            // anti-aliasing stays on for later drawing with this paint.
            int oldColor = paint.getColor();
            float oldStrokeWidth = paint.getStrokeWidth();
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            // The rectangle starts 5 pixels right of x and spans ascent to descent around baseline
            // y, inset by half the stroke on the left and top so the stroke's outer edge lands on
            // those bounds.
            RectF rect = new RectF(strokeWidth / 2.0f + x + 5.0f, strokeWidth / 2.0f + (float) y + paint.ascent(), textWidth + x + 5.0f,
                    paint.descent() + (float) y);
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(oldStrokeWidth);
            // Text is drawn in fillColor, starting one radius inside the outline's left edge.
            canvas.drawText(text, start, end, x + 5.0f + radius, y, paint);
            paint.setColor(oldColor);
        }

        @Override
        public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            // Measured width plus two radii; the returned size adds 10 for a 5-pixel margin on
            // each side, so text 60 wide with radius 8 gives textWidth 76 and size 86. Font
            // metrics are left unchanged.
            textWidth = (int) (paint.measureText(charSequence, start, end) + radius * 2);
            return textWidth + 10;
        }
    }

    /**
     * Image span aligned against the text's font metrics. ALIGN_TOP and ALIGN_CENTER use values
     * apart from the framework's ALIGN_BOTTOM and ALIGN_BASELINE, so the switches can tell all
     * four apart, and any other value is handled as bottom alignment.
     */
    public static class VerticalImageSpan extends ImageSpan {

        private WeakReference<Drawable> drawableRef;

        /**
         * 顶部对齐
         */
        public static final int ALIGN_TOP = 3;

        /**
         * 居中
         */
        public static final int ALIGN_CENTER = 4;

        public VerticalImageSpan(Drawable d) {
            this(d, ALIGN_CENTER);
        }

        public VerticalImageSpan(Drawable d, int verticalAlignment) {
            super(d, verticalAlignment);
        }

        /**
         * Keeps the drawable behind a weak reference and fetches it again through getDrawable once
         * that reference is unset or cleared.
         */
        private Drawable getCachedDrawable() {
            Drawable d = null;
            if (drawableRef != null) {
                d = drawableRef.get();
            }
            if (d == null) {
                d = getDrawable();
                drawableRef = new WeakReference<>(d);
            }

            return d;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Rect bounds = b.getBounds();
            float transY;
            // Picks the image's top edge: baseline minus height, line top, centered between top
            // and bottom, or otherwise bottom minus height.
            switch (mVerticalAlignment) {

                case ALIGN_BASELINE:
                    transY = y - bounds.height();
                    break;

                case ALIGN_TOP:
                    transY = top;
                    break;

                case ALIGN_CENTER:
                    // Integer division rounds the gap down, so top 0, bottom 30 and a 20-pixel
                    // image give an offset of 5.
                    transY =  ((bottom - top - bounds.height()) / 2) + top;
                    break;

                default:
                    transY = bottom - bounds.height();
                    break;
            }

            canvas.save();
            //设置偏移Y
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable b = getCachedDrawable();
            Rect rect = b.getBounds();
            // Writing into fm changes the line's height so the image fits; with fm null only the
            // width is reported. offsetTop and offsetBottom keep the font's extra space beyond
            // ascent and descent.
            if (fm != null) {
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float offsetTop = fontMetrics.top - fontMetrics.ascent;
                float offsetBottom = fontMetrics.bottom - fontMetrics.descent;
                int heightImageSpan = rect.height();
                switch (mVerticalAlignment) {
                    case ALIGN_BASELINE:
                        fm.ascent = -heightImageSpan;
                        fm.top = (int) (fm.ascent + offsetTop);
                        break;
                        //调整ImageSpan文本居中效果
                    case ALIGN_CENTER:
                        // centerY is midway between ascent and descent: ascent -28 and descent 8
                        // give -10, so a 20-pixel image sets ascent -20 and descent 0.
                        float centerY = fontMetrics.descent - (fontMetrics.descent - fontMetrics.ascent) / 2;
                        float top = centerY - heightImageSpan / 2;
                        float bottom = centerY + heightImageSpan / 2;
                        fm.ascent = (int) top;
                        fm.top = (int) (top + offsetTop);
                        fm.descent = (int) bottom;
                        fm.bottom = (int) (bottom + offsetBottom);
                        break;
                        //调整ImageSpan文本顶部效果
                    case ALIGN_TOP:
                        // Top alignment keeps the text ascent and moves the descent to ascent plus
                        // image height, so ascent -28 and a 40-pixel image give descent 12.
                        float descentTop = heightImageSpan + fontMetrics.ascent;
                        fm.descent = (int) descentTop;
                        fm.bottom = (int) (descentTop + offsetBottom);
                        break;
                    default:
                        // Bottom alignment keeps the descent and places the ascent one image
                        // height above it.
                        float ascentBottom = fontMetrics.descent - heightImageSpan;
                        fm.ascent = (int) ascentBottom;
                        fm.top = (int) (ascentBottom + offsetTop);
                        break;
                }
            }

            // Bounds start at 0, so the right edge is the image's width in pixels.
            return rect.right;
        }
    }
}
