/*
 * Gson conversion helpers, log functions with empty bodies, a WebView JavaScript caller and a
 * toast helper.
 */
package com.velvolix.utils

import android.widget.Toast
import com.google.gson.Gson
import com.calvetec.NounApplication
import com.ss.union.game.sdk.common.ui.FixedWebView

fun Any.toJson2(): String {
  return Gson().toJson(this)
}

fun String.parseJsonAny() : Any? {
  // Gson maps untyped JSON to maps, lists, strings, doubles or booleans.
  return Gson().fromJson(this, Any::class.java)
}

/**
 * 扩展函数 信息日志，当前不输出
 */
fun String.logInfo() {
}

/**
 * 扩展函数 debug日志，当前不输出
 */
fun String.logDebug() {
}

/**
 * 扩展函数 error日志，当前不输出
 */
fun String.logError() {
}

fun String.logUrl() {
}

/**
 * 扩展函数 warning日志，当前不输出
 */
fun String.logWarning() {
}


/**
 * 扩展函数，调用js函数
 * @param funName js函数名称
 * @param data 传给js函数的数据
 * @param callback js函数执行结果返回
 */
fun FixedWebView?.callJsFunction(funName: String, data: String = "", callback: ((String) -> Unit)? = null) {
  // An empty data string calls the function with no argument.
  if (data.isEmpty()) {
    // A null WebView skips the call, and the callback never runs.
    this?.evaluateJavascript("javascript:window.${funName}()"){
      callback?.invoke(it)
    }
  } else {
    // data is Gson-encoded, so the string abc becomes window.f("abc") as a quoted literal.
    this?.evaluateJavascript("javascript:window.${funName}(${data.toJson2()})"){
      callback?.invoke(it)
    }
  }
}


/**
 * 扩展函数 show Toast弹窗
 */
fun String.showToast() {
  Toast.makeText(NounApplication.instance, this, Toast.LENGTH_SHORT).show()
}
