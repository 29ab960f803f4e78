package com.alralin.nounsdk.proguard.core;

import android.app.Activity;
import android.util.Log;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the payment SDK: its services, the current payment's state and the result
 * codes the payment pages send (event(code).withParams(..).send()), and the pages' logs.
 */
public class BizManager {
    private static final String TAG = "BizManager";
    private static final BizManager INSTANCE = new BizManager();

    private PayState payState = new PayState();

    public static BizManager getInstance() {
        return INSTANCE;
    }

    public ITTCJPayPhoneCarrierService getPhoneCarrierService() {
        return (ITTCJPayPhoneCarrierService) CJPayServiceManager.getInstance().getIService(ITTCJPayPhoneCarrierService.class);
    }

    public IGeneralPay getGeneralPayService() {
        return (IGeneralPay) CJPayServiceManager.getInstance().getIService(IGeneralPay.class);
    }

    public PayState getPayState() {
        return payState;
    }

    public void clearPayState() {
        payState = new PayState();
    }

    public Result event(int code) {
        return new Result(code);
    }

    /** Info a page hands back for the payment's caller, kept with the payment's state. */
    public void sendCallback(Map<String, String> callBackInfo) {
        payState.callBackInfo.putAll(callBackInfo);
    }

    /** The app starts no H5 payment of its own, so no page payment callback is registered. */
    public IH5PayCallback findCallback(int callbackId) {
        return null;
    }

    /** No notification listener is set by the app. */
    public NotifyListener getNotifyListener() {
        return null;
    }

    public void logEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    public void sendMonitor(String event, JSONObject params) {
        Log.i(TAG, "monitor " + event + " " + params);
        AppLog.onEventV3(event, params);
    }

    public void startFaceVerify(Activity activity, Map<String, String> params, TTCJPayDoFaceLive.TTCJPayFaceLiveCallback callback) {
        TTCJPayDoFaceLive faceLive = (TTCJPayDoFaceLive) CJPayServiceManager.getInstance().getIService(TTCJPayDoFaceLive.class);
        if (faceLive != null) {
            faceLive.doFaceLive(activity, params, callback);
        }
    }

    public interface NotifyListener {
        void onNotification(String data, String type);
    }

    /** The current payment: the last result code sent and the info for its caller. */
    public static class PayState {
        private int code = -1;
        private final Map<String, String> callBackInfo = new HashMap<>();

        public int getCode() {
            return code;
        }

        public Map<String, String> getCallBackInfo() {
            return callBackInfo;
        }
    }

    public class Result {
        private final int code;
        private Map<String, String> params;

        Result(int code) {
            this.code = code;
        }

        public Result withParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public void send() {
            payState.code = code;
            if (params != null && params != payState.callBackInfo) {
                payState.callBackInfo.putAll(params);
            }
            Log.i(TAG, "result " + code + " " + params);
        }
    }
}
