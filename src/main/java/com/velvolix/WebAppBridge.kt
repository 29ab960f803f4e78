/*
 * Exposes methods that page JavaScript calls through a WebView to open or close the play screen,
 * record analytics events, share a page to WeChat, and read app and user details. These calls
 * arrive off the UI thread, so starting or finishing an activity and sending a share are posted
 * with runOnUiThread. When activity is null, those posted steps are skipped. JSON from the page is
 * parsed with Gson, and replies go back as JSON text built by toJson2.
 */
package com.velvolix

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.webkit.JavascriptInterface
import com.bytedance.applog.AppLog
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.calvetec.R
import com.velvolix.bean.AppInfo
import com.velvolix.bean.UserInfo
import com.velvolix.bean.WxShareInfo
import com.velvolix.utils.AppConfig
import com.velvolix.utils.logInfo
import com.velvolix.utils.logWarning
import com.velvolix.utils.onEvent
import com.velvolix.utils.onEventObject
import com.velvolix.utils.showToast
import com.velvolix.utils.toJson2
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.vasdolly.helper.ChannelReaderUtil

/**
 * App与web交互的api封装
 */
class WebAppBridge(private val activity: Activity?) {
    @JavascriptInterface
    fun startPlayActivity(text: String) {
        // The page's text is passed unchanged under the "param" extra.
        activity?.runOnUiThread {
            Intent().apply {
                putExtra("param", text)
                setClass(activity, PlayActivity::class.java)
            }.also {
                activity.startActivity(it)
            }
        }
    }

    @JavascriptInterface
    fun finishPlayActivity() {
        activity?.runOnUiThread {
            activity.finish()
        }
    }


    @JavascriptInterface
    fun reportAnalytics(eventName: String?, mapJsonString: String): Boolean {
        "调用了App的 reportAnalytics, name:$eventName，参数：$mapJsonString".logWarning()
        // A null or empty event name is rejected before any event is sent.
        if (eventName == null || eventName.isEmpty()) {
            return false
        }
        // A non-empty string must be a JSON object, e.g. {"count":3} becomes a one-entry map sent
        // with the event. Gson turns the number into the Double 3.0. An empty string sends the
        // event with no parameters.
        if (mapJsonString.isNotEmpty()) {
            try {
                val mapType = MapTypeToken().type

                val dataMap: Map<String, Any> = Gson().fromJson(mapJsonString, mapType)
                eventName.onEventObject(dataMap)
            } catch (e: JsonSyntaxException) {
                "自定义统计失败，格式解析错误".showToast()
                "自定义统计失败，格式解析错误:${e.message}".logInfo()
                // On a parse failure, a toast is shown and false tells the page that nothing was
                // recorded.
                return false
            }
        } else {
            eventName.onEvent()
        }
        return true
    }



    @JavascriptInterface
    fun oneKeyShare(dataJsonString: String): Boolean {
        dataJsonString.also {
            if (it.isEmpty()) {
                return false
            }

            // Only empty or malformed input returns false. True is returned before the share is
            // sent, even when activity is null.
            val wxShareInfo = try {
                Gson().fromJson(dataJsonString, WxShareInfo::class.java)
            } catch (e: JsonSyntaxException) {
                "分享失败，格式解析错误:${e.message}".logInfo()
                return false
            }


                activity?.runOnUiThread {
                    sendWxWebpage(wxShareInfo)
                }

        }
        return true
    }

    /**
     * 微信好友分享
     */
    private fun sendWxWebpage(wsi: WxShareInfo) {
        //初始化wxAPI
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID")

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")

        val webpage = WXWebpageObject()
        // The configured share URL gets the extra appended as a query, e.g. base B with extra id=5
        // gives B?id=5. With no base it is just ?id=5, and with no extra it is the base alone.
        webpage.webpageUrl = (AppConfig.config?.shareinfo?.url ?: "") + (wsi.extra?.let { "?$it" } ?: "")

        val msg = WXMediaMessage(webpage)
        msg.title = wsi.title
        msg.description = wsi.desc

        val bm: Bitmap = BitmapFactory.decodeResource(activity?.resources, R.mipmap.icon)
        // 缩略图
        msg.setThumbImage(bm)

        req.message = msg
        // WXSceneSession sends to a friend chat rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // Gives "webpage" followed by the current millisecond count.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }


    @JavascriptInterface
    fun getAppInfo(): String {

        val channel = ChannelReaderUtil.getChannel(activity) ?: ""

        val context = activity
        var packageInfo: PackageInfo? = null
        // With no activity, packageInfo stays null, so the version and package fields become empty
        // strings.
        if (context != null && (context.getPackageManager() != null)) {
            packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0)
        }


        val vc = packageInfo?.versionCode?.let { "$it" } ?: ""
        val vn = packageInfo?.versionName ?: ""
        val pn = packageInfo?.packageName ?: ""
        val model =
            Build.MANUFACTURER + " " + Build.MODEL
        val os = Build.VERSION.RELEASE


        val appInfo = AppInfo(vc, vn, pn, model, os, channel)
        return appInfo.toJson2()
    }

    @JavascriptInterface
    fun getUserInfo(): String {
        // The user id is the AppLog device id, and isDid is always true here.
        val userInfo = UserInfo(AppLog.getDid(), true)
        return userInfo.toJson2()
    }
}
