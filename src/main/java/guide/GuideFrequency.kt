/*
 * ONLY_ONCE shown state is persisted; EVERY_LAUNCH resets with each process.
 */
package guide

enum class GuideFrequency {

    ONLY_ONCE,

    EVERY_LAUNCH

}
