package com.alralin.nounsdk.proguard.redpacket

import app.auth2.AuthCallback
import app.auth2.AuthDataAli
import app.auth2.AuthDataWx
import app.auth2.AuthProvider
import app.auth2.AuthRequest
import cash.api.CashApi
import cash.api.CashApiClient
import com.alralin.nounsdk.proguard.iv.TakeCashRequests
import com.alralin.nounsdk.proguard.withdraw.WithdrawCallback
import com.alralin.nounsdk.proguard.withdraw.WithdrawRequest
import com.alralin.nounsdk.proguard.withdraw.WithdrawResponse
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager

/**
 * Withdraws through the take-cash API: authorises the channel's account (Alipay user or WeChat
 * open id) with the registered [AuthProvider], then pays the request's take-cash task to it. A
 * second request is paid after the first; the answer is their sum, or the first failure. Each
 * payment tells the wallet service to update, since it was paid out of the user's balance.
 */
class DefaultPopupService(private val cashApi: CashApi = CashApiClient()) : PopupService {

    override fun withdraw(request: WithdrawRequest, second: WithdrawRequest?, callback: WithdrawCallback) {
        pay(request, callback) { first ->
            if (second == null) finish(first, callback)
            else pay(second, callback) { finish(WithdrawResponse(first.getAmount() + it.getAmount(), first.type, it.orderId), callback) }
        }
    }

    private fun finish(resp: WithdrawResponse, callback: WithdrawCallback) {
        callback.onSuccess(resp)
        callback.onComplete()
    }

    private fun pay(request: WithdrawRequest, callback: WithdrawCallback, next: (WithdrawResponse) -> Unit) {
        val paid = object : TakeCashRequests.Callback {
            override fun onSuccess(orderId: String) {
                ServiceManager.getInstance().getService(IWalletService::class.java)?.notifyUpdateWallet()
                next(WithdrawResponse(request.amount, request.channel, orderId))
            }

            override fun onFailure(code: Int, msg: String) = fail(code, msg, callback)
        }
        val auth = AuthRequest(request.activity, request.source)
        val provider = ServiceManager.getInstance().getService(AuthProvider::class.java)
            ?: return fail(-1, "no auth provider", callback)
        if (request.channel == WithdrawChannel.ALIPAY) {
            provider.authorize(auth, object : AuthCallback<AuthDataAli> {
                override fun onSuccess(data: AuthDataAli) =
                    cashApi.requestAlipayTask(TASK_TYPE, request.cashType, data.userId, request.extraJson, paid)

                override fun onError(code: Int, errorMsg: String) = fail(code, errorMsg, callback)
            })
        } else {
            provider.authorize(auth, object : AuthCallback<AuthDataWx> {
                override fun onSuccess(data: AuthDataWx) =
                    cashApi.requestOpenIdTask(TASK_TYPE, request.cashType, data.id, data.accessToken, request.extraJson, paid)

                override fun onError(code: Int, errorMsg: String) = fail(code, errorMsg, callback)
            })
        }
    }

    private fun fail(code: Int, msg: String, callback: WithdrawCallback) {
        callback.onFailure(code, msg)
        callback.onComplete()
    }

    private companion object {
        /** Take-cash of a red packet (as opposed to the wallet's own withdrawals). */
        const val TASK_TYPE = 1
    }
}
