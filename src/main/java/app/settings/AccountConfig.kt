/*
 * Holds one integer list, supportMode, defaulting to a single 0.
 */
package app.settings

data class AccountConfig(
    val supportMode : List<Int> = listOf(0)
)
