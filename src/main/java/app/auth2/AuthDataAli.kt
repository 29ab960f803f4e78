/*
 * Authorization result holding a required user id plus nullable nickname and mobile.
 */
package app.auth2

data class AuthDataAli(
    val userId: String,
    val nickName: String?,
    val mobile: String?
)
