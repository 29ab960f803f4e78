package helper

import android.os.Handler
import android.os.Looper

/** Runs a step on the main thread. */
object ThreadHelper {
    interface Listener {
        fun onSuccess()

        fun onFailure(code: Int, msg: String)
    }

    private val main = Handler(Looper.getMainLooper())

    /** onFailure when the main thread takes no more work (its looper has quit). */
    fun execute(listener: Listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onSuccess()
        } else if (!main.post { listener.onSuccess() }) {
            listener.onFailure(-1, "main thread unavailable")
        }
    }
}
