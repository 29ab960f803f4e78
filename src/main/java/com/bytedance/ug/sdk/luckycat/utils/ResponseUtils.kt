/*
 * Reads common fields out of JSON server responses: a message, a numeric error code, and ad slot
 * ids from a rit_conf array. On missing or unusable fields, each method returns an empty string,
 * -1 or null instead of throwing.
 */
package com.bytedance.ug.sdk.luckycat.utils

import org.json.JSONObject

object ResponseUtils {

  /**
   * message wins over err_tips when both are present. If neither is present, the result is an
   * empty string.
   */
  fun getMessage(response: JSONObject): String {
    return when {
      response.has("message") -> {
        response.optString("message")
      }
      response.has("err_tips") -> {
        response.optString("err_tips")
      }
      else -> ""
    }
  }

  fun getIntErrorCode(response: JSONObject): Int {
    return try {
      when {
        response.has("err_no") -> {
          response.optInt("err_no")
        }
        response.has("code") -> {
          val errCode = response.optString("code")
          // A code such as "RC1002" yields 1002. A code without the prefix gives -1, and so does a
          // non-numeric rest like "RCx", because toInt throws and the catch returns -1.
          if (errCode.startsWith("RC")) {
            errCode.substringAfter("RC").toInt()
          } else {
            -1
          }
        }
        else -> -1
      }
    } catch (e: Throwable) {
      Logger.d("ResponseUtils", "getIntErrorCode", e)
      -1
    }
  }

  fun getRit(ritConfParent: JSONObject?): Int? {
    if (ritConfParent != null) {
      val ritConfs = ritConfParent.optJSONArray("rit_conf")
      if (ritConfs != null && ritConfs.length() > 0) {
        for (index in 0 until ritConfs.length()) {
          val ritConf = ritConfs.get(index)
          // Returns the id of the first object whose type is 5. getExpressRit does the same for
          // type 1.
          if (ritConf is JSONObject && ritConf.optInt("type") == 5) {
            return ritConf.optInt("id")
          }
        }
      }
    }

    return null
  }

  fun getExpressRit(ritConfParent: JSONObject?): Int? {
    if (ritConfParent != null) {
      val ritConfs = ritConfParent.optJSONArray("rit_conf")
      if (ritConfs != null && ritConfs.length() > 0) {
        for (index in 0 until ritConfs.length()) {
          val ritConf = ritConfs.get(index)
          if (ritConf is JSONObject && ritConf.optInt("type") == 1) {
            return ritConf.optInt("id")
          }
        }
      }
    }

    return null
  }
}
