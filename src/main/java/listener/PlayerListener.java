/*
 * Callbacks for a player's end of playback and its errors.
 */
package listener;

public interface PlayerListener {
    void onCompletion();

    void onError(PlayerError error);
}
