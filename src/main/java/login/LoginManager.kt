package login

import app.user.UserInfo2
import org.json.JSONObject

object LoginManager {
    var userInfo: UserInfo2? = null
        private set

    /** The server sends the user with some answers; the newest one is kept. */
    fun updateUserInfo(info: JSONObject?, headers: Map<String, String>?) {
        UserInfo2.parse(info)?.let { userInfo = it }
    }
}
