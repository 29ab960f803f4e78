/*
 * Declares the playback, query, view-binding and recovery operations a video controller offers,
 * together with VideoParams, a mutable holder of per-video settings whose setters return the same
 * instance so calls can be chained.
 */
package com.bytedance.bytewebview.nativerender.component.video.base;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;

public interface VideoControl {
    void playVideo(VideoParams params);
    void startVideo();
    void pauseVideo();
    /**
     * Positions are in milliseconds, as used by the underlying player.
     */
    void seekTo(long pos);
    void stopVideo();
    void setIsMute(boolean mute);
    void setLooping(boolean loop);
    boolean isPlaying();
    long getCurrentPosition();
    long getDuration();
    long getPlayDuration();
    void setVideoView(CoreVideoView videoView);
    CoreVideoView getVideoView();

    boolean isAutoPlay();
    boolean isPaused();
    boolean isPlaybackActive();
    boolean isAudioFocusLost();

    boolean isVideoViewActive();
    /**
     * True when no player instance exists, whether it was never created or has been released.
     */
    boolean isPlayerReleased();
    boolean isLooping();

    void retry();
    void releaseMedia();

    /**
     * Fields are public and can be set directly as well as through the setters; index defaults to
     * -1, startPosition and durationMs to 0, autoPlay to false.
     */
    class VideoParams {


        public String getName() {
            return name;
        }

        public VideoParams setName(final String name) {
            this.name = name;
            return this;
        }

        public String name;

        public int getFlags() {
            return flags;
        }

        public VideoParams setFlags(final int flags) {
            this.flags = flags;
            return this;
        }

        public int flags = 0;
        public String getPosterUrl() {
            return posterUrl;
        }

        public VideoParams setPosterUrl(final String posterUrl) {
            this.posterUrl = posterUrl;
            return this;
        }

        public String posterUrl;



        public long getDurationMs() {
            return durationMs;
        }

        public VideoParams setDurationMs(final long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public long durationMs = 0L;

        /**
         * BaseVideoController.play() reads this; when false, playback starts only if forcePlay is
         * set on the controller.
         */
        public boolean isAutoPlay() {
            return autoPlay;
        }

        public VideoParams setAutoPlay(final boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public boolean autoPlay;
        public String getCacheKey() {
            return cacheKey;
        }

        public VideoParams setCacheKey(final String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public VideoParams setTag(final String tag) {
            this.tag = tag;
            return this;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public VideoParams setExtraInfo(final String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public int getHeight() {
            return height;
        }

        public VideoParams setHeight(final int height) {
            this.height = height;
            return this;
        }

        public long getStartPosition() {
            return startPosition;
        }

        public VideoParams setStartPosition(final long startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        /**
         * The controller loads this first and uses fallbackUrl only when it is empty or already
         * the loaded source; isLocalFileReady also reads it as a file path.
         */
        public String getUrl() {
            return url;
        }

        public VideoParams setUrl(final String url) {
            this.url = url;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public VideoParams setTitle(final String title) {
            this.title = title;
            return this;
        }

        public String cacheKey = null;
        public String tag;
        public String extraInfo;
        public int height;
        public long startPosition = 0L;
        public String url;
        public String title;


        /**
         * Used by playVideo when the primary url cannot be loaded as described above.
         */
        public String getFallbackUrl() {
            return fallbackUrl;
        }

        public VideoParams setFallbackUrl(final String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        public String fallbackUrl;


        public int getIndex() {
            return index;
        }

        public VideoParams setIndex(final int index) {
            this.index = index;
            return this;
        }

        /**
         * Defaults to -1 until set.
         */
        public int index = -1;

        public int getWidth() {
            return width;
        }

        public VideoParams setWidth(final int width) {
            this.width = width;
            return this;
        }

        public int width;
    }
}
