package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

/** The user's level and experience, from a reward answer's "user_data". */
class UserLevel(val level: Int, val exp: Int, val levelUpExp: Int) {
    companion object {
        fun fromJson(json: JSONObject) = UserLevel(json.optInt("level"), json.optInt("exp"), json.optInt("level_up_exp"))
    }
}
