// Stand-in for the DP content SDK's rounded image view (not the vendor's code).
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DPRoundImageView extends ImageView {
    /** Corner radii in pixels: top-left, top-right, bottom-right, bottom-left. */
    private final float[] corners = new float[4];
    private final Path path = new Path();

    public DPRoundImageView(Context context) {
        super(context);
    }

    public DPRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        for (int i = 0; i < 4; i++) corners[i] = radius;
        invalidate();
    }

    public void setCornerTopLeftRadius(float radius) {
        corners[0] = radius;
        invalidate();
    }

    public void setCornerTopRightRadius(float radius) {
        corners[1] = radius;
        invalidate();
    }

    public void setCornerBottomRightRadius(float radius) {
        corners[2] = radius;
        invalidate();
    }

    public void setCornerBottomLeftRadius(float radius) {
        corners[3] = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) radii[2 * i] = radii[2 * i + 1] = corners[i];
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
