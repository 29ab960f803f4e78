/*
 * Holds a user's profile, tokens, membership and wallet. parse builds one from a JSON object,
 * reading flat fields directly and membership_info and wallet_info as nested structures. isGuest
 * is derived from loginType.
 */
package app.user

import login.LoginType
import org.json.JSONObject
import java.io.Serializable

class UserInfo2 : Serializable {
    // 昵称
    var nickName: String? = null

    // 头像 url
    var avatar: String? = null

    // 第三方 openId
    var thirdPartyOpenId: String? = null

    // token
    var accessToken: String? = null

    // token 用于刷新
    var refreshToken: String? = null

    // openId
    var openId: String? = null

    // token 过期时间
    var tokenExpireTime: Long = 0

    // 会员
    var isMember: Boolean = false

    // 会员过期时间
    var memberExpireTime: Long = 0

    // 钱包信息
    var walletInfo: List<WalletItem>? = null

    var loginType: String = LoginType.UNKNOWN.type

    val isGuest: Boolean
        get() = (this.loginType == LoginType.GUEST.type)

    companion object {
        fun parse(json: JSONObject?): UserInfo2? {
            // A null JSON yields null rather than an empty UserInfo2.
            val userInfo = json ?: return null

            return UserInfo2().apply {
                // optString returns an empty string for a missing key, so the string fields are
                // non-null after parse.
                nickName = userInfo.optString("nick_name")
                avatar = userInfo.optString("avatar")
                thirdPartyOpenId = userInfo.optString("third_party_open_id")
                accessToken = userInfo.optString("access_token")
                refreshToken = userInfo.optString("refresh_token")
                openId = userInfo.optString("open_id")
                tokenExpireTime = userInfo.optLong("token_expire_time")

                // A missing login_type becomes GUEST, unlike the field default UNKNOWN, so a
                // parsed object without it reports isGuest as true.
                loginType = userInfo.optString("login_type", LoginType.GUEST.type)

                val membershipInfoJson = userInfo.optJSONObject("membership_info")
                // Without membership_info, isMember stays false and memberExpireTime stays 0.
                membershipInfoJson?.let {
                    isMember = it.optBoolean("is_member")
                    memberExpireTime = it.optLong("member_expire_time")
                }

                val walletTempList = mutableListOf<WalletItem>()
                // A missing or empty array leaves walletInfo as an empty list, never null.
                userInfo.optJSONArray("wallet_info")?.takeIf {
                    it.length() > 0
                }?.let { jsonArray ->
                    for (index in 0 until jsonArray.length()) {
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        val walletInfo: JSONObject? = jsonArray.optJSONObject(index)
                        walletInfo?.let {
                            val walletItem = WalletItem().apply {
                                // optInt gives 0 for a missing key, overriding the default
                                // currency of 1.
                                currency = it.optInt("currency")
                                amount = it.optInt("amount")

                            }
                            walletTempList.add(walletItem)
                        }
                    }
                }
                walletInfo = walletTempList
            }
        }
    }

    class WalletItem : Serializable {
        // 货币类型
        var currency: Int = 1

        // 金额
        var amount: Int = 0

        companion object
    }
}
