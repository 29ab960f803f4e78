/*
 * Implements every PlayerListener callback as an empty method, so a subclass overrides only the
 * events it needs and the rest do nothing.
 */
package app.player;

public class PlayerListenerAdapter implements PlayerListener {

    @Override
    public void onPrepare() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onInfo(final int what, final int extra, int time) {

    }

    @Override
    public void onBufferingUpdate(final int percent) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * The second parameter is named extra here but receives the message string declared by the
     * interface.
     */
    @Override
    public void onError(final int code, final String extra) {

    }
}
