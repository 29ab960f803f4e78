package unlock

/**
 * Why the drama detail page shows its top toast. The toast picks its text by the six base kinds;
 * the presenters' reasons are kinds of them.
 */
sealed class UnlockReason {
    /** Coins will be spent on the next episode when the countdown ends. */
    open class AutoCountDown(private val points: Int) : UnlockReason() {
        fun points() = points
    }

    /** An ad will start for the next episode after [seconds]. */
    open class AutoCountDownAd(private val seconds: Int) : UnlockReason() {
        fun seconds() = seconds
    }

    open class Consume(private val points: Int) : UnlockReason() {
        fun points() = points
    }

    open class AutoConsume(private val points: Int) : UnlockReason() {
        fun points() = points
    }

    open class Member : UnlockReason()

    open class Success : UnlockReason()

    class AutoUnlock(points: Int) : AutoCountDown(points)

    class UnlockTips(duration: Int) : AutoCountDownAd(duration)

    /** Unlocked by the automatic coin unlock. */
    class VideoUnlockReward(points: Int) : AutoConsume(points)

    /** Bought on the purchase page. */
    class VideoUnlock(points: Int) : Consume(points)

    class MembershipFree : Member()

    class AdUnlock : Success()
}
