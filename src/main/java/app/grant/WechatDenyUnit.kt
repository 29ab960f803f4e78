/*
 * Detection unit that checks the WeChat deny path. It reports a public name and two guide steps,
 * and test() sends an AuthRequest through the AuthProvider found under "test". WechatDenyCallback
 * reverses the outcome: auth data counts as a failure, while two error codes, 66104 and 66102,
 * count as passes. Other codes map to a hint with the provider's msg appended.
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

class WechatDenyUnit : IUnit {
    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun name(): String {
        return "微信授权：拒绝授权"
    }

    override fun guide(): MutableList<StepGuide> {
        val guides: MutableList<StepGuide> = ArrayList<StepGuide>()
        guides.add(StepGuide("点击上方按钮，发起微信授权"))
        guides.add(StepGuide("在微信app中，选择拒绝授权"))
        return guides
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        val service = ServiceManager.getInstance().getService(
            AuthProvider::class.java, "test"
        )
        val request = AuthRequest(context, "test", false)
        // Reporting to callback happens only inside WechatDenyCallback.
        service.authorize(request, WechatDenyCallback(callback))
    }

    class WechatDenyCallback(private val callback: IUnitResultCallback) :
        AuthCallback<AuthDataWx> {
        /**
         * Receiving auth data means the user did not deny, so the unit fails; the message allows
         * for a cached earlier grant.
         */
        override fun onSuccess(data: AuthDataWx) {
            callback.onFail("操作有误，请在微信app中选择拒绝授权。也有可能是你之前同意过授权，微信有缓存，如果是这样，请暂时忽略该错误")
        }

        override fun onError(code: Int, msg: String) {
            // Both 66104 and 66102 pass, each with its own text; WechatGrantUnit instead reports
            // 66102 as a token problem.
            if (code == 66104) {
                callback.onSuccess("积分SDK成功收到了拒绝回调")
                return
            } else if (code == 66102) {
                callback.onSuccess("积分SDK顺利收到了拒绝回调")
                return
            }

            // Codes already handled above never reach this mapping, so the when has no branches
            // for them.
            val gmsg: String?
            when (code) {
                66101 -> gmsg = "微信未安装？请安装微信后重试"
                66103 -> gmsg = "未传入appid？请检查初始化WxConfig"
                66105 -> gmsg = "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                else -> gmsg = "请检查是否按步骤操作。若仍有问题，请抓取日志并联系技术支持"
            }
            // Code 66101 with msg "z" gives the not-installed hint followed by " (msg: z)".
            callback.onFail(gmsg + " (msg: " + msg + ")")
        }
    }
}
