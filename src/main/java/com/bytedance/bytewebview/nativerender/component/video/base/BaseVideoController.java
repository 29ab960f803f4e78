/*
 * Runs one IjkMediaPlayer at a time behind an embedded video view. It keeps a current state and a
 * target state so that a request made before the player or surface is ready still takes effect
 * later. playVideo sets the data source and starts asynchronous preparation, then startVideo plays
 * at once or, with no surface yet, queues play() until onTextureViewCreated binds the surface and
 * runs the queue. Player callbacks update the state fields and become VideoEvent dispatches or
 * PlayerListener calls. While playing, a MSG_PROGRESS message repeats every 250 ms to refresh the
 * cached position and duration, and seeks wait for the first rendered frame and are clamped near
 * the end.
 */
package com.bytedance.bytewebview.nativerender.component.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import callback.VideoViewCallback;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;

import core.AppEnvironment;
import common.Logger;

import dispatch.EventDispatcher;

import event.VideoEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import listener.PlayerError;
import listener.PlayerListener;

import monitor.MonitorLog;
import monitor.PlaybackMonitor;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import util.MessageHandler;

public class BaseVideoController extends EventDispatcher implements VideoControl, MessageHandler.MessageCallback, VideoViewCallback {
    public static final String TAG = "TTBaseVideoController";
    // 播放器状态值
    private static final int STATE_ERROR = -1;
    /**
     * currentState and targetState take these values; in IDLE, PREPARING and ERROR,
     * isPlaybackActive is false and pauseVideo skips the native pause, so valid means PREPARED,
     * STARTED, PAUSED or COMPLETED.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    // 分发的事件码
    private static final int EVENT_VIDEO_PLAY = 103;
    /**
     * Codes sent as VideoEvent through dispatchEvent; EVENT_BUFFER_UPDATE carries a "percent" int
     * in its Bundle extras.
     */
    private static final int EVENT_VIDEO_PAUSE = 104;
    private static final int EVENT_BUFFER_UPDATE = 106;
    /**
     * Millisecond position that startVideo applies when it is above zero and then resets to -1;
     * retry() fills it from the last cached position.
     */
    public long pendingSeek = -1;
    /**
     * Clamped seek target held by seekTo until onRenderStart replays it; -1 means no seek is
     * waiting.
     */
    public long seekAfterRender = -1;
    /**
     * Updated only when both dimensions are positive, so the last valid size stays.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * handleMsg re-posts this message every PROGRESS_INTERVAL_MS only while playback is active, so
     * the loop ends by itself on pause, error, completion or release.
     */
    public static final int MSG_PROGRESS = 101;
    public static final int PROGRESS_INTERVAL_MS = 250;
    /**
     * Filled by each progress tick; getDuration and getCurrentPosition return these cached values,
     * so they hold whatever the last tick saw.
     */
    public long duration;
    public long currentPosition;
    public PlayerListener eventListener;
    public int videoIndex = -1;
    /**
     * Null until playVideo creates it and again after stopVideo or releaseMedia, which is what
     * isPlayerReleased reports.
     */
    public IMediaPlayer mediaPlayer;
    /**
     * Surface from the video view; this class releases it when it is replaced or destroyed.
     */
    public Surface surface;
    public boolean completed;
    public boolean autoStart = true;
    /**
     * Delivers MSG_PROGRESS back to handleMsg through the MessageCallback interface.
     */
    public MessageHandler handler = new MessageHandler(this);
    /**
     * surfaceCreated follows the view's texture, while surfaceBound says whether that surface was
     * given to the current player; every new player resets surfaceBound so the surface is set
     * again.
     */
    public boolean surfaceCreated = false;
    public boolean surfaceBound = false;
    /**
     * Work deferred by runWhenReady until a surface is bound; pause, stop and release clear it so
     * a queued play() cannot fire afterwards.
     */
    public ArrayList<Runnable> pendingActions;
    /**
     * Guards runPending against a nested call from one of its own runnables.
     */
    public boolean runningPending;
    public boolean muted = false;
    public boolean looping = false;
    public AudioManager audioManager;
    /**
     * Set when focus loss paused playback; cleared by each requestAudioFocus call and by
     * releaseMedia.
     */
    public boolean audioFocusLost = false;
    public String videoTag;
    public int mediaFlags = 0;
    public VideoParams videoParams;
    /**
     * Set by onRenderStart and cleared only by onPrepare; seekTo uses it to decide between seeking
     * now and deferring.
     */
    public boolean renderStarted = false;
    public boolean canSeek = true;
    // 播放状态
    public int currentState = 0;
    // 目标状态
    public int targetState = 0;
    /**
     * Lets play() start even when the video params do not allow autoplay.
     */
    public boolean forcePlay = false;
    public CoreVideoView videoView;

    /**
     * Reports the end of buffering as a buffer update of 100 percent, the same event the buffering
     * listener sends.
     */
    public void onBufferEnd() {
        MonitorLog.getInstance().log("onBufferEnd", true);
        VideoEvent message = new VideoEvent(EVENT_BUFFER_UPDATE);
        Bundle bundle = new Bundle();
        bundle.putInt("percent", 100);
        message.setExtras(bundle);//设置结束buffering的事件
        dispatchEvent(message);
    }

    /**
     * Called from the info listener on the first video frame; from here on seekTo reaches the
     * player directly, so a seek stored earlier is replayed and cleared.
     */
    public void onRenderStart() {

        MonitorLog.getInstance().log("onRenderStart", true);
        renderStarted = true;
        if (seekAfterRender != -1) {
            seekTo(seekAfterRender);
            seekAfterRender = -1;
        }
        completed = false;

    }

    /**
     * Each tick copies position and duration from the player into the cached fields and the
     * playback monitor, and calls onProgressUpdate only once the duration is known. Example: at 4
     * 000 ms of a 10 000 ms clip it calls onProgressUpdate(4000, 10000) and, if still playing,
     * posts the next tick 250 ms later.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_PROGRESS) {
            if (mediaPlayer != null) {
                long currentPosition = this.mediaPlayer.getCurrentPosition();
                long duration = this.mediaPlayer.getDuration();
                this.currentPosition = currentPosition;
                this.duration = duration;
                PlaybackMonitor.getInstance().setDuration(this.duration);
                MonitorLog.getInstance().log("Duration: " + duration + " current: " + currentPosition, false);
                if (duration > 0) {
                    onProgressUpdate(currentPosition, duration);
                }
            }

            if (isPlaybackActive()) {
                Message message = this.handler.obtainMessage(MSG_PROGRESS);
                this.handler.sendMessageDelayed(message, (long) PROGRESS_INTERVAL_MS);
            }
        }
    }

    /**
     * Empty hook for subclasses; handleMsg calls it only with a positive duration.
     */
    public void onProgressUpdate(long currentPosition, long duration) {

    }

    /**
     * Needs videoView to be set; non-positive sizes, as reported before the size is known, are
     * ignored.
     */
    public void onVideoSizeChanged(int width, int height) {
        MonitorLog.getInstance().log("onVideoSizeChanged called :" + width + " " + height, true);
        if (width > 0 && height > 0) {
            this.videoWidth = width;
            this.videoHeight = height;
            this.videoView.updateVideoSize(width, height);
        }

    }


    /**
     * Hides and re-shows the surface view; startVideo calls this when no surface has been created
     * yet, just before queuing play().
     */
    public void refreshSurfaceView() {

        if (getVideoView() != null) {
            getVideoView().setSurfaceViewVisible(View.GONE);
            getVideoView().setSurfaceViewVisible(View.VISIBLE);
        }
    }


    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public boolean isPaused() {
        if (this.mediaPlayer != null) {
            return !this.mediaPlayer.isPlaying();
        }
        return false;
    }


    public void onDetached() {
    }


    @Override
    public boolean isPlaybackActive() {
        return this.isPlayerInValidState() && this.mediaPlayer.isPlaying();
    }


    @Override
    public boolean isVideoViewActive() {
        return this.getVideoView().isActive();
    }


    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getPlayDuration() {
        return this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public boolean isPlayerReleased() {
        return mediaPlayer == null;
    }


    @Override
    public void playVideo(VideoParams videoParams) {
        if (videoParams == null) {
            return;
        }

        this.videoParams = videoParams;
        this.videoTag = this.videoParams.getTag();
        // 请求音频焦点
        requestAudioFocus();
        // 创建播放器
        if (null == mediaPlayer) {
            this.mediaPlayer = createPlayer();
        }
        MonitorLog.getInstance().log("tryplay " + videoParams.getName() + " getWidth " + videoParams.getWidth() + " getHeight " + videoParams.getHeight(), true);
        if (mediaPlayer != null) {
            try {
                if (!TextUtils.isEmpty(videoParams.getUrl()) && !videoParams.getUrl().equals(mediaPlayer.getDataSource())) {
                    // A player that already has a source is replaced by a fresh idle one, and
                    // surfaceBound is cleared so the surface is bound again on start.
                    if (mediaPlayer.getDataSource() != null) recreatePlayer();
                    mediaPlayer.setDataSource(videoParams.getUrl());
                    mediaPlayer.prepareAsync();
                    currentState = STATE_PREPARING;
                } else if (!TextUtils.isEmpty(videoParams.getFallbackUrl()) && !videoParams.getFallbackUrl().equals(mediaPlayer.getDataSource())) {
                    if (mediaPlayer.getDataSource() != null) recreatePlayer();
                    mediaPlayer.setDataSource(videoParams.getFallbackUrl());
                    mediaPlayer.prepareAsync();
                    currentState = STATE_PREPARING;
                }
            } catch (IOException e) {
                new StringBuilder().append("Unable to open content: ").append(videoParams);
                // On an IO failure both states become ERROR, onError reports MEDIA_ERROR_IO, and
                // startVideo is skipped.
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                onError(new PlayerError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO));
                return;
            }
        }
        // Runs even when nothing new was loaded, so repeating the call with the same url resumes
        // the existing player; targetState set there lets onPrepared start a player still
        // preparing.
        startVideo();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }


    @Override
    public void onTextureViewDestroyed(final Surface surface) {
        MonitorLog.getInstance().log("textureViewDestroyed", true);
        surfaceCreated = false;
        Surface oldSurface = this.surface;
        if (oldSurface != null) {
            oldSurface.release();
        }
        this.surface = null;
        setKeepScreenOn(false);
        surfaceBound = false;
    }

    /**
     * Clears audioFocusLost on every call, even when no focus is then requested. It asks for
     * transient focus on the music stream, swallows any failure, and returns early with no app
     * context or when a subclass turns focus handling off.
     */
    public void requestAudioFocus() {
        audioFocusLost = false;
        Context context = AppEnvironment.getContext();
        if (context == null) {
            return;
        }
        if (!shouldRequestAudioFocus()) {
            return;
        }

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        try {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Throwable t) {
            // NO-OP
        }
    }

    /**
     * Subclasses return false to skip both requesting and abandoning focus.
     */
    public boolean shouldRequestAudioFocus() {
        return true;
    }

    /**
     * Drops the AudioManager reference after abandoning focus, so the next request fetches the
     * service again.
     */
    public void abandonAudioFocus() {
        if (!shouldRequestAudioFocus()) {
            return;
        }
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;

        }
    }

    // 设置屏幕常亮
    private void setKeepScreenOn(boolean keepScreenOn) {
        MonitorLog.getInstance().log("setKeepScreenOn" + keepScreenOn, true);
        if (getVideoView() != null) {
            getVideoView().keepScreenOn(keepScreenOn);
        }
    }

    private boolean isPlayerInValidState() {

        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING ? true : false;
    }

    /**
     * On permanent or transient loss while playing, sets audioFocusLost and pauses; any other
     * change, including gaining focus back, is ignored, so playback does not resume by itself.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            MonitorLog.getInstance().log("focus change: " + focusChange, true);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaybackActive()) {
                        MonitorLog.getInstance().log("onAudioFocusChange", true);
                        audioFocusLost = true;
                        if (mediaPlayer != null) {
                            pauseVideo();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the list lazily on first use.
     */
    private void enqueuePending(Runnable runnable) {
        if (this.pendingActions == null) {
            pendingActions = new ArrayList<>();
        }
        this.pendingActions.add(runnable);
    }

    /**
     * Runs the task at once if a surface exists, else queues it; onTextureViewCreated drains the
     * queue only when it binds a new surface to an existing player.
     */
    public void runWhenReady(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (this.surfaceCreated) {
            runnable.run();
        } else {
            enqueuePending(runnable);
        }
    }

    public void onAttached() {
    }

    /**
     * 释放播放器
     */
    @Override
    public void releaseMedia() {
        // Unlike stopVideo, leaves currentState, targetState and videoParams as they are and also
        // cancels progress ticks and pending seeks; a later startVideo rebuilds the player through
        // playVideo.
        MonitorLog.getInstance().log("releaseMedia", true);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            surfaceBound = false;
        }
        //clear audio manager
        abandonAudioFocus();
        clearPending();
        cancelProgressUpdates();

        completed = false;
        audioFocusLost = false;
        pendingSeek = -1;
        seekAfterRender = -1;
    }

    public String getVideoTag() {
        return this.videoTag;
    }

    /**
     * Builds a player with fixed options, reapplies the muted and looping fields so they carry
     * over to every new player, and attaches this controller's listeners. With start-on-prepared
     * at 0, preparation never starts playback; onPrepared decides.
     */
    private IMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        ijkMediaPlayer.setOption(4, "opensles", 1L);
        ijkMediaPlayer.setOption(4, "overlay-format", 842225234L);
        ijkMediaPlayer.setOption(4, "framedrop", 1L);
        ijkMediaPlayer.setOption(4, "start-on-prepared", 0L);

        ijkMediaPlayer.setOption(4, "http-detect-range-support", 1L);
        ijkMediaPlayer.setOption(2, "skip_loop_filter", 48L);
        ijkMediaPlayer.setOption(2, "min-frames", 100L);
        ijkMediaPlayer.setOption(4, "enable-accurate-seek", 1L);
        ijkMediaPlayer.setVolume(muted ? 0F : 1F, muted ? 0F : 1F);
        ijkMediaPlayer.setLooping(looping);
        ijkMediaPlayer.setOnPreparedListener(preparedListener);
        ijkMediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        ijkMediaPlayer.setOnCompletionListener(completionListener);
        ijkMediaPlayer.setOnErrorListener(errorListener);
        ijkMediaPlayer.setOnInfoListener(infoListener);
        ijkMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        return ijkMediaPlayer;
    }

    /**
     * Needs a non-null player; the new one has no surface, hence the reset of surfaceBound, and
     * stays IDLE until prepareAsync moves it to PREPARING.
     */
    private void recreatePlayer() {
        mediaPlayer.release();
        mediaPlayer = createPlayer();
        surfaceBound = false;
        currentState = STATE_IDLE;
    }

    public void setEventListener(PlayerListener listener) {
        this.eventListener = listener;
    }

    @Override
    public boolean isAudioFocusLost() {
        return this.audioFocusLost;
    }

    @Override
    public boolean isLooping() {
        return this.looping;
    }

    /**
     * Writes the same 1 or 0 to the three mediacodec options, according to hardware decoder
     * support.
     */
    private void setMediaCodecOptions(IjkMediaPlayer ijkMediaPlayer, boolean supportHardwareDecoder) {
        long TT_MEDIACODEC = supportHardwareDecoder ? 1 : 0;
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", TT_MEDIACODEC);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", TT_MEDIACODEC);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", TT_MEDIACODEC);
    }

    /**
     * Marks PREPARED before delegating, so isPlaybackActive and pauseVideo accept the player from
     * this point on.
     */
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {

            currentState = STATE_PREPARED;
            StringBuilder sb = new StringBuilder();
            sb.append("onPrepared, mCurState: ");
            sb.append(currentState);
            sb.append(", isPlaying: ");
            sb.append(mediaPlayer.isPlaying());
            sb.append(", mTargetState:");
            sb.append(targetState);
            BaseVideoController.this.onPrepared(mp);
        }
    };

    /**
     * Values above 95 are reported as 100; for example 97 becomes 100, while 95 stays 95.
     */
    public IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int i) {
            MonitorLog.getInstance().log("on buffer update, p: " + i, true);
            int p = i;
            if (p > 95) {
                p = 100;
            }
            VideoEvent m = new VideoEvent(EVENT_BUFFER_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putInt("percent", p);
            m.setExtras(bundle);
            dispatchEvent(m);
        }
    };

    /**
     * Both states become COMPLETED, so a later onPrepared will not start playback without a new
     * startVideo.
     */
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            MonitorLog.getInstance().log("TTBaseVideoController on completion", true);
            //更新状态
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            //播放完毕回调方法
            BaseVideoController.this.onCompletion();
        }
    };

    /**
     * Both states become ERROR and the error is reported as handled; retry() checks the ERROR
     * state to replace the player.
     */
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int arg1, int arg2) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error: ");
            sb.append(arg1);
            sb.append(",");
            sb.append(arg2);
            //更新状态
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            //error回调
            BaseVideoController.this.onError(new PlayerError(arg1, arg2));
            return true;
        }
    };


    /**
     * Only buffering start, buffering end and video rendering start change behaviour; other codes
     * are only logged, and every code is reported as handled.
     */
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    MonitorLog.getInstance().log("MEDIA_INFO_BUFFERING_START", true);
                    onBufferStart();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    MonitorLog.getInstance().log("MEDIA_INFO_BUFFERING_END", true);
                    onBufferEnd();
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    MonitorLog.getInstance().log("MEDIA_INFO_NETWORK_BANDWIDTH: " + extra, true);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    MonitorLog.getInstance().log("MEDIA_INFO_BAD_INTERLEAVING:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    MonitorLog.getInstance().log("MEDIA_INFO_NOT_SEEKABLE:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    MonitorLog.getInstance().log("MEDIA_INFO_METADATA_UPDATE:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    MonitorLog.getInstance().log("MEDIA_INFO_UNSUPPORTED_SUBTITLE:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    MonitorLog.getInstance().log("MEDIA_INFO_SUBTITLE_TIMED_OUT:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    MonitorLog.getInstance().log("MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra, true);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    MonitorLog.getInstance().log("MEDIA_INFO_AUDIO_RENDERING_START:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    MonitorLog.getInstance().log("MEDIA_INFO_VIDEO_RENDERING_START", true);
                    onRenderStart();
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    MonitorLog.getInstance().log("MEDIA_INFO_VIDEO_TRACK_LAGGING", true);
                    break;
            }
            return true;
        }
    };

    public IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            BaseVideoController.this.onSeekComplete(true);
        }

    };

    /**
     * seekTo cancels progress ticks, so they are restarted here if the player is playing; success
     * is only logged.
     */
    public void onSeekComplete(boolean success) {
        String log = "onSeekCompletion" + success;
        MonitorLog.getInstance().log(log, true);
        if (isPlaying()) {//检查播放状态
            Message m = handler.obtainMessage(MSG_PROGRESS);
            handler.sendMessageDelayed(m, PROGRESS_INTERVAL_MS);
        }
    }

    /**
     * Iterates over a snapshot and then clears the list; runningPending makes a nested call from
     * one of the runnables return at once.
     */
    private void runPending() {
        if (runningPending) {
            return;
        }

        if (pendingActions == null || pendingActions.isEmpty()) {
            return;
        }
        runningPending = true;
        for (Runnable runnable : new ArrayList<>(pendingActions)) {
            runnable.run();
        }

        pendingActions.clear();
        runningPending = false;
    }

    private void clearPending() {
        if (pendingActions != null && !pendingActions.isEmpty()) {
            pendingActions.clear();
        }
    }

    /**
     * Treats the primary url as a file path; true only when that path exists and is readable,
     * false with no params or an empty url.
     */
    public boolean isLocalFileReady() {
        boolean exists = false;
        String path = videoParams != null && !TextUtils.isEmpty(videoParams.getUrl()) ? videoParams.getUrl() : null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            exists = file.exists() && file.canRead();
        }
        return exists;
    }

    public void onBufferStart() {
        MonitorLog.getInstance().log("onBufferStart", true);
    }

    /**
     * Resets render and completion flags, so seeks are deferred again until the next first frame.
     */
    public void onPrepare() {
        renderStarted = false;
        MonitorLog.getInstance().log("onPrepare", true);
        completed = false;
    }

    /**
     * Plays only if startVideo already set the target to STARTED while preparation ran; a pause in
     * between leaves the player prepared but stopped.
     */
    public void onPrepared(IMediaPlayer mediaPlayer) {
        MonitorLog.getInstance().log("onPrepared", true);
        completed = false;
        if (targetState == STATE_STARTED) {
            play();
        }
    }

    /**
     * The hasMessages check keeps a single progress loop; a second queued message would double the
     * tick rate.
     */
    public void startProgressUpdates() {
        if (handler != null && !handler.hasMessages(MSG_PROGRESS)) {
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    public void cancelProgressUpdates() {
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS);
        }
    }

    public void onCompletion() {
        MonitorLog.getInstance().log("onCompletion", true);
        //播放完毕
        completed = true;
        if (eventListener != null) {
            eventListener.onCompletion();
        }
    }

    /**
     * Turns keep-screen-on off and forwards the error; a null error is logged as 0.
     */
    public void onError(PlayerError exception) {
        MonitorLog.getInstance().log("onError" + (exception != null ? exception : 0), true);
        setKeepScreenOn(false);
        if (eventListener != null) {
            eventListener.onError(exception);
        }
    }

    public void clearVideoView() {
        if (getVideoView() != null) {
            getVideoView().clear();
        }
    }

    public void releaseVideoView() {
        if (getVideoView() != null) {
            getVideoView().release();
        }
    }

    @Override
    public void pauseVideo() {
        MonitorLog.getInstance().log("pauseVideo", true);
        dispatchEvent(new VideoEvent(EVENT_VIDEO_PAUSE));
        clearPending();
        if (isPlayerInValidState() && mediaPlayer.isPlaying()) {//如果播放器处于播放状态
            //调用播放器的pause方法
            mediaPlayer.pause();
            currentState = STATE_PAUSED;//更新状态
        }
        targetState = STATE_PAUSED;//设置目标状态
    }

    @Override
    public void onTextureViewCreated(Surface surface) {
        MonitorLog.getInstance().log("textureViewCreated", true);
        surfaceCreated = true;
        this.surface = surface;
        if (surfaceBound || mediaPlayer == null) {
            return;
        }
        mediaPlayer.setSurface(surface);
        surfaceBound = true;
        runPending();
    }


    @Override
    public CoreVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void seekTo(long pos) {
        MonitorLog.getInstance().log("seekTo " + pos, true);
        if (mediaPlayer == null) {
            return;
        }
        long clamped = clampSeekPosition(pos);
        cancelProgressUpdates();
        if (renderStarted) {
            mediaPlayer.seekTo(clamped);
        } else {
            seekAfterRender = clamped;
        }

    }

    public void setObjectFit(String str) {
        this.videoView.setObjectFit(str);
        Logger.info(TAG, "setObjectFit objectFit", str);
    }

    /**
     * Clips of at least 2 200 ms keep seeks out of the last 2 000 ms, pulling them back a further
     * 200 ms.
     */
    public static final int SEEK_BACKOFF_MS = 200;
    public static final int SEEK_TAIL_MARGIN_MS = 2_000;

    /**
     * Example with duration 10 000: endMs is 8 000, so pos 9 000 becomes 7 800, while pos 10 000
     * or more is returned unchanged. An unknown duration of 0 is below 2 200 and passes pos
     * through. When the player is past endMs or not playing, it also runs startVideo and then
     * pauseVideo if playback had not been active, leaving the same play or pause state.
     */
    private long clampSeekPosition(long pos) {
        long duration = mediaPlayer.getDuration();
        long currentPosition = mediaPlayer.getCurrentPosition();
        //如果视频总时长小于2200ms直接return。
        if (duration < SEEK_BACKOFF_MS + SEEK_TAIL_MARGIN_MS) {
            return pos;
        }
        //如果视频总时长大于2200ms,最大可抵达时间为总时长-2000ms。当前播放时间应小于等于-2000ms。
        long endMs = duration - SEEK_TAIL_MARGIN_MS;
        boolean pasued = isPlaybackActive() ? false : true;
        if (pos >= duration) { //目标时间超过总时长，不进行限制
            return pos;
        }
        if (pos > endMs) {
            pos = endMs - SEEK_BACKOFF_MS;
        }
        if (currentPosition > endMs || !isPlaying()) {
            if (isPlaying()) {
                mediaPlayer.pause();
            }
            startVideo();
            if (pasued) {
                pauseVideo();
            }
        }

        return pos;
    }

    @Override
    public void setIsMute(boolean mute) {

        MonitorLog.getInstance().log("setIsMute " + mute, true);
        this.muted = mute;
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(1f, 1f);
            }
        }
    }


    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void startVideo() {
        MonitorLog.getInstance().log("startVideo", true);
        completed = false;
        if (mediaPlayer != null) {
            if (pendingSeek > 0) {//如果被指定了seek的时间
                mediaPlayer.seekTo(pendingSeek);//走播放器的seek
            }
            if (!surfaceCreated) {
                refreshSurfaceView();
                runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        play();
                    }
                });
            } else if (mediaPlayer != null) {
                if (surface != null && !surfaceBound) {
                    MonitorLog.getInstance().log("set surface :" + surface, true);
                    mediaPlayer.setSurface(surface);
                    surfaceBound = true;
                }
                play();
            }
            //更新目标状态
            targetState = STATE_STARTED;
            pendingSeek = -1;
            return;
        }
        playVideo(videoParams);
    }

    /**
     * Starts only when a player exists, is not already active, and params allow autoplay or
     * forcePlay is set. Needs non-null videoParams; with autoplay and forcePlay both off,
     * startVideo records the target but nothing plays. A failed start is logged and leaves the
     * state unchanged.
     */
    public void play() {
        if (mediaPlayer != null && !isPlaybackActive() && (videoParams.isAutoPlay() || forcePlay)) {
            try {
                mediaPlayer.start();
                requestAudioFocus();
                //更新状态
                dispatchEvent(new VideoEvent(EVENT_VIDEO_PLAY));
                startProgressUpdates();
                setKeepScreenOn(true);
                completed = false;
                //更新状态为start
                currentState = STATE_STARTED;
            } catch (Exception e) {
                Logger.error(TAG, "doPlay", e);
            }
        }
    }

    @Override
    public void stopVideo() {
        MonitorLog.getInstance().log("stopVideo", true);
        clearPending();
        abandonAudioFocus();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            surfaceBound = false;
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
        targetState = STATE_IDLE;
    }

    @Override
    public void retry() {
        MonitorLog.getInstance().log("retry", true);
        if (currentPosition > 0) {
            pendingSeek = currentPosition;
        }
        if (currentState == STATE_ERROR && mediaPlayer != null) {
            recreatePlayer();
        }
        if (videoParams != null) {
            playVideo(videoParams);
        }
    }

    public void setForcePlay(boolean forcePlay) {
        this.forcePlay = forcePlay;
    }

    @Override
    public void setVideoView(CoreVideoView videoView) {
        this.videoView = videoView;
        if (null != videoView) {
            videoView.setVideoViewCallback(this);
        }

    }

    @Override
    public void onSurfaceTextureChanged(final SurfaceTexture surface, final int width, final int height) {
        if (mediaPlayer != null) {
            Surface newSurface = new Surface(surface);
            mediaPlayer.setSurface(newSurface);
            //替换新的surface
            Surface oldSurface = this.surface;
            if (oldSurface != null) {
                oldSurface.release();
            }
            this.surface = newSurface;
        }
    }

}
