package charstrategy

/** How a RollingTextView rolls: [durationFactor] stretches its animation time. */
class CharStrategy(val durationFactor: Double)

object CharStrategyFactory {
    fun create(durationFactor: Double) = CharStrategy(durationFactor)
}
