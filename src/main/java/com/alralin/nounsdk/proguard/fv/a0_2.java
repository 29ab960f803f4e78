package com.alralin.nounsdk.proguard.fv;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Image request built in steps: a(context), e(url), then the options, and h(view) to load.
 * An empty url shows the placeholder.
 */
public class a0_2 {
    private final Picasso picasso;
    private RequestCreator request;

    private a0_2(Context context) {
        picasso = Picasso.with(context);
    }

    public static a0_2 a(Context context) {
        return new a0_2(context);
    }

    /** The image's url. */
    public a0_2 e(String url) {
        request = picasso.load(TextUtils.isEmpty(url) ? null : url);
        return this;
    }

    /** Tag the request is grouped under. */
    public a0_2 g(String tag) {
        request.tag(tag);
        return this;
    }

    public a0_2 e(Bitmap.Config config) {
        request.config(config);
        return this;
    }

    /** Crops to fill the size given with d. */
    public a0_2 m() {
        request.centerCrop();
        return this;
    }

    /** Size in pixels. */
    public a0_2 d(int width, int height) {
        request.resize(width, height);
        return this;
    }

    public a0_2 c(int placeholderRes) {
        request.placeholder(placeholderRes);
        return this;
    }

    public void h(ImageView view) {
        request.into(view);
    }
}
