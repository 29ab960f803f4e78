/*
 * LoginManager calls this only when the signed-in state actually flips.
 */
package login

interface LoginStateListener {
    fun onLoginStateChanged(isLogin: Boolean)
}
