/*
 * The kinds of sign-in; type is the wire string, such as weixin sent as login_type.
 */
package login

enum class LoginType(val type: String) {
    UNKNOWN("unknown"),
    GUEST("guest"),
    WEI_XIN("weixin"),
    LOGOUT("logout")
}
