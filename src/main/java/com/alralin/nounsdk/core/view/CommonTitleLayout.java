/*
 * Inflates its own layout into itself on construction and exposes the left image so the hosting
 * page can attach the back action. The only constructor takes a Context and AttributeSet, which is
 * the form used when inflating from XML.
 */
package com.alralin.nounsdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alralin.nounsdk.noun_lite.R;

/** Title bar with a back button on the left. */
public class CommonTitleLayout extends FrameLayout {
    private final ImageView leftImageView;

    public CommonTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated views to this layout, so the findViewById below can
        // find the image.
        LayoutInflater.from(context).inflate(R.layout.noun_common_title_layout, this, true);
        leftImageView = findViewById(R.id.noun_common_title_iv_left);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }
}
