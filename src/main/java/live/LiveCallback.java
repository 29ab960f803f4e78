package live;

/**
 * The answer to a live-room fetch; override what is needed.
 */
public abstract class LiveCallback<T> {
    public void onSuccess(T result) {
    }

    public void onError(int code, String message) {
    }
}
