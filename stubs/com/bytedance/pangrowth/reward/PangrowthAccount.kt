// Stand-in for the Pangrowth reward SDK's account model (not the vendor's code).
package com.bytedance.pangrowth.reward

class PangrowthAccount {
    var isLogin: Boolean = false
    var userId: Long = 0
    var avatarUrl: String? = null
    var nickName: String? = null
}
