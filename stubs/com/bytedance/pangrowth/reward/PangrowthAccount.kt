// Stand-in for the Pangrowth reward SDK's account model (not the vendor's code).
package com.bytedance.pangrowth.reward

class PangrowthAccount {
    var isLogin: Boolean = false
    /** The app's user id (its open id); demo accounts give a number. */
    var userId: String = ""
    var avatarUrl: String? = null
    var nickName: String? = null

    fun setUserId(id: Long) {
        userId = id.toString()
    }
}
