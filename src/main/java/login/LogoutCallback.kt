/*
 * LoginManager.logout maps the account layer's success and failure onto these.
 */
package login

interface LogoutCallback {
    fun onLogoutSuccess()

    fun onLogoutFail()
}
