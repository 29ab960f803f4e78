package com.velvolix.utils

import com.velvolix.bean.ConfigBean

object AppConfig {

  var config: ConfigBean? = null

    val mainUrl: String = "main_url"
    fun getPlayUrl(): String = "play_url"

    fun getAppKey(): String = "YOUR_UMENG_APP_KEY"

    /**
     * Compares two equal literals, so this always returns true.
     */
    fun getIsRelease(): Boolean {
      // 构建类型在编译期已固定为 release
      return "release" == "release"
  }


}
