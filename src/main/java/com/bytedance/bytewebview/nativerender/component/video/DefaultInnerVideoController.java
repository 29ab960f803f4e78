/*
 * Adapts a page's video element to the base player controller. bind takes a model and a view,
 * applies mute, loop, fit and a start position, and then prepare opens the src. The constructor
 * registers a PlayerListener and an event listener. These relay completion, errors, play and pause
 * to the bound callback, and every event type to the host listener. Every relay reads model and
 * callback when it fires, and both stay null until the first bind, so each relay checks them.
 */
package com.bytedance.bytewebview.nativerender.component.video;

import android.content.Context;
import android.view.View;

import com.bytedance.bytewebview.nativerender.component.video.base.BaseVideoController;
import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;

import app.video.VideoComponentCallback;
import app.video.VideoController;
import app.video.VideoEventListener;
import app.video.VideoModel;
import event.VideoEvent;
import listener.PlayerError;
import listener.PlayerListener;
import media.VideoData;
import render.RenderHost;

/**
 * The controller of a page's video element: plays the element's src in a CoreVideoView and
 * reports play, pause, seek, end and errors to the component and status and progress to the
 * host's listener. Positions from the page are in seconds.
 */
public class DefaultInnerVideoController extends BaseVideoController implements VideoController {
    /**
     * These types are matched in onEvent to raise the callback's play and pause. Any other type
     * goes only to the listener.
     */
    private static final int EVENT_VIDEO_PLAY = 103;
    private static final int EVENT_VIDEO_PAUSE = 104;
    private final RenderHost host;
    private final VideoEventListener listener;
    private VideoModel model;
    private VideoComponentCallback callback;

    public DefaultInnerVideoController(RenderHost host, VideoEventListener listener) {
        this.host = host;
        this.listener = listener;
        // This is registered once. It reads callback when it fires, so a later bind redirects
        // completion and errors.
        setEventListener(new PlayerListener() {
            @Override
            public void onCompletion() {
                if (callback != null) {
                    callback.onVideoEnded();
                }
            }

            @Override
            public void onError(PlayerError error) {
                if (callback != null) {
                    callback.onVideoError();
                }
            }
        });
        addListener(this::onEvent);
    }

    private void onEvent(VideoEvent event) {
        if (callback != null && event.getType() == EVENT_VIDEO_PLAY) {
            callback.onVideoPlay();
        } else if (callback != null && event.getType() == EVENT_VIDEO_PAUSE) {
            callback.onVideoPause();
        }
        // This runs for each event type, play and pause included, after the callback branch.
        if (listener != null && model != null) {
            listener.onStatusChanged(model, event.getType());
        }
    }

    /**
     * Builds fresh params from the bound model on each call. It is called only from prepare, which
     * has already checked that model and src are non-null.
     */
    private VideoParams params() {
        return new VideoParams().setUrl(model.src).setAutoPlay(model.autoplay).setTag(model.vid)
                .setPosterUrl(model.poster);
    }

    @Override
    public View createView(Context context) {
        return new CoreVideoView(context);
    }

    @Override
    public void bind(View view, VideoModel data, VideoComponentCallback callback) {
        // Callback and model are replaced before any check, so binding null data still clears the
        // old model and stops status and progress reports.
        this.callback = callback;
        this.model = data;
        if (view instanceof CoreVideoView) {
            setVideoView((CoreVideoView) view);
            // With no data the view gets the default contain fit.
            setObjectFit(data == null ? "contain" : data.objectFit);
        }
        if (data == null) {
            return;
        }
        setIsMute(data.muted);
        setLooping(data.loop);
        // A start position applies only when the player was released. initialTime is in seconds,
        // so 5 becomes a pendingSeek of 5000 ms, and 0 or less sets nothing.
        if (isPlayerReleased() && data.initialTime > 0) {
            pendingSeek = data.initialTime * 1000L;
        }
        prepare();
    }

    /**
     * Opens the bound src; nothing before the first bind.
     */
    @Override
    public void prepare() {
        // Without a src nothing is opened and the player is left as it was.
        if (model != null && model.src != null) {
            playVideo(params());
        }
    }

    @Override
    public void start(View view) {
        // Force play is set before either branch, whether the player is reopened or resumed.
        setForcePlay(true);
        // A released player must be reopened through prepare, while a live one just resumes.
        if (isPlayerReleased()) {
            prepare();
        } else {
            startVideo();
        }
    }

    @Override
    public void pause(View view) {
        pauseVideo();
    }

    @Override
    public void seekTo(double progress, double duration) {
        if (callback != null) {
            callback.onStartSeek();
        }
        // The page gives seconds, so 12.5 becomes 12500 ms, and anything below a millisecond is
        // cut off.
        seekTo((long) (progress * 1000));
    }

    @Override
    public void onSeekComplete(boolean success) {
        // The base handles the seek first. The callback hears of it even when success is false.
        super.onSeekComplete(success);
        if (callback != null) {
            callback.onSeekComplete();
        }
    }

    @Override
    public void stop(View view) {
        stopVideo();
        if (callback != null) {
            callback.onVideoStop();
        }
    }

    @Override
    public void release() {
        releaseMedia();
        releaseVideoView();
        // onDestroyed reaches the listener after media and view are released, and only if a model
        // was bound.
        if (listener != null && model != null) {
            listener.onDestroyed(model);
        }
    }

    @Override
    public void recycle(View view) {
        // Unlike release, recycling pauses and detaches the view but leaves the media open.
        pauseVideo();
        clearVideoView();
    }

    @Override
    public void onProgressUpdate(long currentPosition, long duration) {
        if (listener != null && model != null) {
            // Each update becomes a new VideoData for the bound model, and nothing is sent before
            // bind.
            listener.onDataChanged(model, new VideoData(currentPosition, duration));
        }
    }
}
