/*
 * Immutable sign-in state: whether the user has signed, the per-day rewards with a today value,
 * the sign-in variant, the ad task popup, and pendant icon and jump URLs.
 */
package signin.model

data class SigninDetailModel(
    val isSigned: Boolean,
    val dayList: List<DayReward> = listOf(),
    val today: Int = 0,
    val signinType: SigninType,
    val taskPopup: TaskPopup,
    val pendantIconUrl: String = "",
    val pendantJumpUrl: String = "",
) {
    /**
     * Closed set of four sign-in variants; each singleton's toString gives an uppercase code such
     * as "DIRECT".
     */
    sealed class SigninType {
        object DirectSignin : SigninType() {
            override fun toString(): String {
                return "DIRECT"
            }
        }

        object RadicalSignin : SigninType() {
            override fun toString(): String {
                return "RADICAL"
            }
        }

        object LargeRewardSignin : SigninType() {
            override fun toString(): String {
                return "LARGE_REWARD"
            }
        }

        object NounSignin : SigninType() {
            override fun toString(): String {
                return "NOUN"
            }
        }
    }
}
