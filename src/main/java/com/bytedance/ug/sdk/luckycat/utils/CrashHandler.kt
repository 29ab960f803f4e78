/*
 * Finishes every tracked activity when an uncaught exception reaches the default handler, then
 * passes the exception to the handler that was installed before init. Activities are held weakly,
 * so tracking them does not keep them alive.
 */
package com.bytedance.ug.sdk.luckycat.utils

import android.app.Activity
import java.lang.ref.WeakReference

object CrashHandler : Thread.UncaughtExceptionHandler {
  private const val TAG = "CrashHandler"
  private val mActs = ArrayList<WeakReference<Activity>>()
  private var oriHandler: Thread.UncaughtExceptionHandler? = null

  fun addActivity(activity: Activity) {
    mActs.add(WeakReference(activity))
  }

  /**
   * Call this once. It saves the current default handler first, so uncaughtException can chain to
   * it afterwards.
   */
  fun init() {
    oriHandler = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler(this)
  }

  fun removeActivity(activity: Activity) {
    mActs.removeAll { it.get() != null && it.get() == activity }
  }

  override fun uncaughtException(t: Thread, e: Throwable) {
    Logger.d(TAG, "uncaughtException trigger")
    try {
      for (weakAct in mActs) {
        weakAct.get()?.finish()
        Logger.d(TAG, "uncaughtException finish activity")
      }
      mActs.clear()
    } catch (e: Throwable) {
      Logger.d(TAG, "uncaughtException exception", e)
    }
    oriHandler?.uncaughtException(t, e)
  }
}
