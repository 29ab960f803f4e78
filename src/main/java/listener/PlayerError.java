/*
 * An immutable pair of player error codes, what and extra, handed to PlayerListener.onError.
 */
package listener;

public class PlayerError {
    public final int what;
    public final int extra;

    public PlayerError(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }

    /**
     * Both codes, for logs.
     */
    @Override
    public String toString() {
        return "PlayerError{what=" + what + ", extra=" + extra + "}";
    }
}
