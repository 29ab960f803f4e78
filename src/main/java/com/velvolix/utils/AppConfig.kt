/*
 * Holds app-wide settings: a mutable ConfigBean slot, two URL key strings, an analytics key and a
 * release flag.
 */
package com.velvolix.utils

import com.velvolix.bean.ConfigBean

object AppConfig {

  var config: ConfigBean? = null

    val mainUrl: String = "main_url"
    val playUrl: String = "play_url"

    val appKey: String = "YOUR_UMENG_APP_KEY"

    val isRelease: Boolean
      // 构建类型在编译期已固定为 release
      get() = "release" == "release"


}
