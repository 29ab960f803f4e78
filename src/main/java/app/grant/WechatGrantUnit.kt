/*
 * Detection unit that checks the WeChat grant path, with the same name, guide and test() flow as
 * the deny unit. Auth data from the provider is a pass, and every error code is a failure with a
 * code-specific hint. Unlike the deny unit, it reports 66102 and 66104 as failures.
 */
package app.grant

import android.content.Context
import app.auth2.AuthCallback
import app.auth2.AuthDataWx
import app.auth2.AuthProvider
import app.auth2.AuthRequest
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager

class WechatGrantUnit : IUnit {
    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun name(): String {
        return "微信授权：同意授权"
    }

    override fun guide(): MutableList<StepGuide> {
        val guides: MutableList<StepGuide> = ArrayList<StepGuide>()
        guides.add(StepGuide("点击上方按钮，发起微信授权"))
        guides.add(StepGuide("在微信app中，选择同意授权"))
        return guides
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        val service = ServiceManager.getInstance().getService(
            AuthProvider::class.java, "test"
        )
        val request = AuthRequest(context, "test", false)
        // The result is reported only from WechatGrantCallback.
        service.authorize(request, WechatGrantCallback(callback))
    }

    class WechatGrantCallback(private val callback: IUnitResultCallback) :
        AuthCallback<AuthDataWx> {
        override fun onSuccess(data: AuthDataWx) {
            callback.onSuccess("积分SDK成功拿到微信授权！")
        }

        /**
         * Every error fails here; 66104 points the user to agree, and 66102 points to the token
         * passed through RewardSDK.transmitWxTokenToSDK.
         */
        override fun onError(code: Int, msg: String) {
            val gmsg: String?
            when (code) {
                66101 -> gmsg = "微信未安装？请安装微信后重试"
                66102 -> gmsg = "传入token有误，请检查是否在微信app中同意，并通过RewardSDK.transmitWxTokenToSDK传入三个参数"
                66103 -> gmsg = "未传入appid？请检查初始化WxConfig"
                66104 -> gmsg = "微信拒绝授权？请按步骤操作，在微信app中同意授权"
                66105 -> gmsg = "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                else -> gmsg = "请检查是否按步骤操作。若仍有问题，请抓取日志并联系技术支持"
            }
            // An unlisted code, e.g. 66999 with msg "w", gives the generic text plus " (msg: w)".
            callback.onFail(gmsg + " (msg: " + msg + ")")
        }
    }
}
