/*
 * Detection unit that checks the Alipay grant path, with the same name, guide and test() flow as
 * the deny unit. Here the result is not reversed: auth data from the provider is a pass and every
 * error code is a failure. Each known code maps to a hint for the user.
 */
package app.grant

import android.content.Context
import app.auth2.AuthCallback
import app.auth2.AuthDataAli
import app.auth2.AuthProvider
import app.auth2.AuthRequest
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager

class AlipayGrantUnit : IUnit {
    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun name(): String {
        return "支付宝授权：同意授权"
    }

    override fun guide(): MutableList<StepGuide> {
        val guides: MutableList<StepGuide> = ArrayList<StepGuide>()
        guides.add(StepGuide("点击上方按钮，发起支付宝授权"))
        guides.add(StepGuide("在支付宝app中，选择同意授权"))
        return guides
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        val service = ServiceManager.getInstance().getService(
            AuthProvider::class.java, "test"
        )

        val request = AuthRequest(context, "test", false)
        // The outcome is reported only from AlipayGrantCallback, once the provider calls it.
        service.authorize(request, AlipayGrantCallback(callback))
    }

    class AlipayGrantCallback(private val callback: IUnitResultCallback) :
        AuthCallback<AuthDataAli> {
        override fun onSuccess(data: AuthDataAli) {
            callback.onSuccess("积分SDK成功拿到支付宝授权！")
        }

        /**
         * Every error fails this unit, including 66006, which the deny unit treats as its pass.
         */
        override fun onError(code: Int, msg: String) {
            val gmsg: String?
            when (code) {
                // 66003 and 66008 share one hint; unknown codes fall to the generic text.
                66001 -> gmsg = "支付宝未安装？请安装支付宝后重试"
                66002 -> gmsg = "支付宝sdk未引入？请检查依赖树是不是被exclude了，com.alipay.sdk:alipaysdk-android"
                66003 -> gmsg = "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                66006 -> gmsg = "支付宝拒绝授权？请按步骤操作，在支付宝app中同意授权"
                66008 -> gmsg = "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                else -> gmsg = "请检查是否按步骤操作。若仍有问题，请抓取日志并联系技术支持"
            }
            // The hint is followed by the raw msg, e.g. code 66006 with msg "y" gives the deny
            // hint plus " (msg: y)".
            callback.onFail(gmsg + " (msg: " + msg + ")")
        }
    }
}
