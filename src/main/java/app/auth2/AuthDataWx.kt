/*
 * Authorization result holding a non-null id and access token.
 */
package app.auth2

data class AuthDataWx(
    val id: String,
    val accessToken: String
)
