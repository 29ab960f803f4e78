package app.video;

/**
 * What a video controller reports to its component.
 */
public interface VideoComponentCallback {
    void onVideoPlay();

    void onVideoPause();

    void onVideoStop();

    void onVideoEnded();

    void onVideoError();

    void onStartSeek();

    void onSeekComplete();

    void onVideoFullScreenChange(boolean isFullScreen, int direction);

    boolean isPlaying();
}
