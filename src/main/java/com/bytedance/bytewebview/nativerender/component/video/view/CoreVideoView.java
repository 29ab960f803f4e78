/*
 * Hosts a centered TextureView and hands its Surface to a VideoViewCallback as the texture appears
 * and goes away. It keeps the current Surface so isActive and release can see it. updateVideoSize,
 * setObjectFit and clear store sizing input and request a layout, and onMeasure then sizes the
 * texture from that input. A surface created before the callback is set is not reported again.
 */
package com.bytedance.bytewebview.nativerender.component.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import callback.VideoViewCallback;

/**
 * The video's view: a TextureView whose surface goes to the controller, sized to the video's
 * aspect ratio ("contain") or to the whole view ("fill").
 */
public class CoreVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final TextureView textureView;
    private VideoViewCallback callback;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    /**
     * Any value other than fill, unknown ones included, is sized like contain.
     */
    private String objectFit = "contain";

    public CoreVideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // Centering lets onMeasure shrink the texture while it still sits in the middle.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void updateVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void setObjectFit(String objectFit) {
        this.objectFit = objectFit;
        requestLayout();
    }

    public void setSurfaceViewVisible(int visibility) {
        textureView.setVisibility(visibility);
    }

    public boolean isActive() {
        return surface != null;
    }

    public void keepScreenOn(boolean keepScreenOn) {
        setKeepScreenOn(keepScreenOn);
    }

    public void clear() {
        // Zero sizes make onMeasure fill the whole view again.
        updateVideoSize(0, 0);
    }

    public void release() {
        // A second call, or a call after the texture was destroyed, does nothing because surface
        // is already null.
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Scaling needs both video sizes and a measured view. Otherwise, or in fill mode, the
        // texture takes the whole view.
        if (videoWidth > 0 && videoHeight > 0 && w > 0 && h > 0 && !"fill".equals(objectFit)) {
            // The smaller ratio fits the video inside the view. A 1080x1920 view with 1920x1080
            // video gives min(0.5625, 1.78) = 0.5625, so the texture is 1080x608.
            float scale = Math.min(w / (float) videoWidth, h / (float) videoHeight);
            w = Math.round(videoWidth * scale);
            h = Math.round(videoHeight * scale);
        }
        // Only the texture gets the scaled size; this view keeps the size measured above.
        textureView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Each available texture gets a new Surface wrapping it.
        surface = new Surface(texture);
        if (callback != null) {
            callback.onTextureViewCreated(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (callback != null) {
            callback.onSurfaceTextureChanged(texture, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The field is cleared before the callback runs, so isActive is already false inside it,
        // yet the old Surface is still passed on.
        Surface old = surface;
        surface = null;
        if (callback != null) {
            callback.onTextureViewDestroyed(old);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
