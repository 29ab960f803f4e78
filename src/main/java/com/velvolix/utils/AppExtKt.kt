/*
 * Activity, dp, JSON and analytics helpers. showFloatingWindow adds a RemovableView to an
 * activity's content frame on the UI thread, passing the callback inside a lambda; parseJson
 * unwraps the data field of a BeanInfo envelope; the onEvent helpers report events to
 * MobclickAgent with the application instance.
 */
package com.velvolix.utils

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.widget.FrameLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvetec.NounApplication
import com.velvolix.bean.BeanInfo
import com.velvolix.widget.RemovableView
import com.umeng.analytics.MobclickAgent
import java.lang.reflect.Type

fun  Activity?.showFloatingWindow( callback: (() -> Unit)? = null) {
  val contentView = this?.findViewById<FrameLayout>(android.R.id.content)
  // A null activity or missing content frame only logs, so the callback is never run.
  if (this != null && contentView != null) {
    // Views may only be changed on the main thread, so the add is posted there.
    this.runOnUiThread {
      addFloatingView(contentView, this, callback)
    }
  } else {
    "设置悬浮窗失败，content控件为空".logInfo()
  }
}

private fun addFloatingView(contentView: FrameLayout, activity : Activity, callback: (() -> Unit)? = null) {
  contentView.addView(RemovableView(activity, "设",{
    callback?.invoke()
  }))
}

/**
 * 扩展函数，用于将dp值转换为px值
 * @receiver Float 当前dp值
 * @return Int 转换后的px值
 */
fun Float.dpToPx(): Int {
  // System display metrics are used and the result is truncated: 10.5dp at density 2.75 gives
  // 28.875, returned as 28.
  return TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    Resources.getSystem().displayMetrics
  ).toInt()
}


fun String.parseJson() : Any? {
  return try {
    // The parameterized type lets Gson fill data with plain maps, lists, strings or doubles.
    val type: Type = TypeToken.getParameterized(BeanInfo::class.java, Any::class.java).type
    val bean = Gson().fromJson<BeanInfo<Any>>(this.trim(), type)
    bean.data
  } catch (e: Exception) {
    // Any parse failure, including an empty body, yields null rather than an exception.
    e.printStackTrace()
    null
  }
}

/**
 * 扩展函数 上报事件
 */
fun String.onEvent() {
  MobclickAgent.onEvent(NounApplication.instance, this)
}

/**
 * 扩展函数 上报事件
 */
fun String.onEventObject(map: Map<String, Any>) {
  MobclickAgent.onEventObject(NounApplication.instance, this, map)
}
