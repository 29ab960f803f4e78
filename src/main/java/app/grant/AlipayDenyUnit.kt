/*
 * Detection unit that checks the Alipay deny path. It reports a public name and two guide steps
 * for the user. test() looks up the AuthProvider under "test", sends an AuthRequest and hands the
 * outcome to AlipayDenyCallback. The callback reverses the usual outcome: a successful
 * authorization is reported as a failure, and only error code 66006 counts as a pass.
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

class AlipayDenyUnit : IUnit {
    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun name(): String {
        return "支付宝授权：拒绝授权"
    }

    override fun guide(): MutableList<StepGuide> {
        val guides: MutableList<StepGuide> = ArrayList<StepGuide>()
        guides.add(StepGuide("点击上方按钮，发起支付宝授权"))
        guides.add(StepGuide("在支付宝app中，选择拒绝授权"))
        return guides
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        val service = ServiceManager.getInstance().getService(
            AuthProvider::class.java, "test"
        )
        val request = AuthRequest(context, "test", false)
        // The result reaches callback only through AlipayDenyCallback; test() itself never
        // reports.
        service.authorize(request, AlipayDenyCallback(callback))
    }

    class AlipayDenyCallback(private val callback: IUnitResultCallback) :
        AuthCallback<AuthDataAli> {
        /**
         * Getting auth data means the user did not deny, so the unit fails; the message allows for
         * a cached earlier grant.
         */
        override fun onSuccess(data: AuthDataAli) {
            callback.onFail("操作有误，请在支付宝app中选择拒绝授权。也有可能是你之前同意过授权，支付宝有缓存，如果是这样，请暂时忽略该错误")
        }

        override fun onError(code: Int, msg: String) {
            // 66006 is the only passing code; the early return keeps the failure mapping below
            // from running.
            if (code == 66006) {
                callback.onSuccess("积分SDK成功收到了拒绝回调")
                return
            }

            // 66003 and 66008 share one hint, and any unlisted code gets the generic
            // follow-the-steps text.
            val gmsg: String?
            when (code) {
                66001 -> gmsg = "支付宝未安装？请安装支付宝后重试"
                66002 -> gmsg = "支付宝sdk未引入？请检查依赖树是不是被exclude了，com.alipay.sdk:alipaysdk-android"
                66003 -> gmsg = "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                66008 -> gmsg = "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                else -> gmsg = "请检查是否按步骤操作。若仍有问题，请抓取日志并联系技术支持"
            }
            // The provider's msg is appended: code 66001 with msg "x" yields the not-installed
            // hint followed by " (msg: x)".
            callback.onFail(gmsg + " (msg: " + msg + ")")
        }
    }
}
