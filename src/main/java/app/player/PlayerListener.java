/*
 * Callback contract for player events: lifecycle transitions, buffering progress, info notices,
 * completion, and errors with a code and message.
 */
package app.player;

public interface PlayerListener {
    void onPrepare();
    void onPlay();
    void onPause();
    void onStop();
    void onReset();
    void onRelease();

    void onInfo(final int what, final int extra, int time);
    void onBufferingUpdate(final int percent);
    void onComplete();
    void onStart();
    void onFinish();
    void onError(int code, String message);
}
