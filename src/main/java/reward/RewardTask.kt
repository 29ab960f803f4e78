package reward

import android.content.Context

/** A reward-video task for one ad position; it shows on the screen it was last bound to. */
interface RewardTask {
    fun bindContext(context: Context)
}
