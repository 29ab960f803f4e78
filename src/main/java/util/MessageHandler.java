/*
 * Runs each message posted to it on the main thread's looper and passes it to the given callback,
 * whatever thread sent it. When the callback is null, messages are dropped without effect.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler that passes its messages to a callback.
 */
public class MessageHandler extends Handler {
    public interface MessageCallback {
        void handleMsg(Message msg);
    }

    private final MessageCallback callback;

    public MessageHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMsg(msg);
        }
    }
}
