// Stand-in for the CJPay SDK's service registry (com.android.ttcjpaysdk.base.service.CJPayServiceManager): plain services; payments and sign-ins answer cancelled.
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alipay.sdk.app.AuthTask;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CJPayServiceManager {
    /** The result code of a cancelled payment, sign or check. */
    public static final int CODE_CANCEL = 104;

    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    public Object getIService(Class<?> type) {
        return services.get(type);
    }

    private CJPayServiceManager() {
        services.put(ICJPayH5Service.class, (ICJPayH5Service) CJPayH5Activity::start);
        services.put(ICJPayAliPaymentService.class, (ICJPayAliPaymentService) (activity, signParams, trackInfo, sessionId, cb) ->
                MAIN.post(() -> cb.onResult(CODE_CANCEL, "cancelled")));
        // Alipay authorisation goes through the Alipay SDK.
        services.put(ICJPayAlipayAuthService.class, (ICJPayAlipayAuthService) (activity, info, showLoading, cb) ->
                cb.onAuthResult(new AuthTask(activity).authV2(info, showLoading)));
        services.put(ICJPayThirdPartyPaymentService.class, (ICJPayThirdPartyPaymentService) (activity, appId, params, payCb, resultCb) -> MAIN.post(() -> {
            payCb.onCancel(CODE_CANCEL);
            resultCb.onResult(result("code", CODE_CANCEL, "msg", "cancelled"));
        }));
        services.put(IGeneralPay.class, (IGeneralPay) (activity, sdkInfo, service, subWay, referer, ext, from, hostInfo, cb) ->
                MAIN.post(() -> cb.onResult(CODE_CANCEL, "cancelled")));
        services.put(ICJPayCounterService.class, (ICJPayCounterService) activity -> { });
        services.put(ICJPayIntegratedCounterService.class, (ICJPayIntegratedCounterService) () -> new CJPayProcessInfoBean("", 0, ""));
        services.put(ICJPayFingerprintService.class, new ICJPayFingerprintService() {
            // No fingerprint pay here: it is off and can't be turned on.
            @Override
            public void queryFingerprintState(Activity activity, String uid, ICJPayFingerprintStateCallback cb, JSONObject hostInfo) {
                cb.onGetState(false);
            }

            @Override
            public void openFingerprint(Activity activity, String uid, ICJPayFingerprintSwitchCallback cb, JSONObject hostInfo, String orderNo, String verifyType, JSONObject verifyInfo, String source) {
                cb.onResult(false, false, "", 0);
            }

            @Override
            public void closeFingerprint(Activity activity, String uid, JSONObject hostInfo, ICJPayFingerprintSwitchCallback cb) {
                cb.onResult(true, false, "", 0);
            }
        });
        // The wallet's pages are plain H5 pages at the host's URL.
        services.put(ICJPayFrontMyBankCardService.class, (ICJPayFrontMyBankCardService) CJPayServiceManager::openWallet);
        services.put(ICJPayWithdrawService.class, (ICJPayWithdrawService) CJPayServiceManager::openWallet);
        services.put(ICJPayRechargeService.class, (ICJPayRechargeService) CJPayServiceManager::openWallet);
        services.put(ICJPayLoginService.class, new ICJPayLoginService() {
            @Override
            public void senselessCheckAndLogin(Activity activity, String merchantId, String appId, String did, String aid, String page, String source, String tag, LoginCallback callback) {
            }

            @Override
            public void senselessLogin(Activity activity, String merchantId, String appId, String did, String aid, String tagAid, String loginMode, String loginExt, String page, String source, String tag, LoginCallback callback) {
            }
        });
        // No OCR engine: nothing is recognised (type/code 1).
        services.put(ICJPayOCRService.class, new ICJPayOCRService() {
            @Override
            public void startOCR(Activity activity, String merchantId, String appId, String rule, String trackBaseParam, String riskStr, JSONObject hostInfo, ICJPayServiceRetCallBack cb) {
                cb.onResult(result("type", "1", "result", "").toString(), null);
            }

            @Override
            public void startOCRForIdCard(Activity activity, String merchantId, String appId, int compressSize, String trackBaseParam, String riskStr, JSONObject hostInfo, ICJPayServiceRetCallBack cb) {
                cb.onResult("1", null);
            }
        });
        services.put(ICJPayRealNameAuthService.class, (ICJPayRealNameAuthService) (activity, params, logData, cb, hostInfo) ->
                MAIN.post(() -> cb.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTH_CANCEL)));
        services.put(TTCJPayDoFaceLive.class, (TTCJPayDoFaceLive) (activity, params, cb) ->
                MAIN.post(() -> cb.onResult(result("errorCode", CODE_CANCEL, "errorMsg", "cancelled"))));
        // The SIM's carrier; no masked number is known.
        services.put(ITTCJPayPhoneCarrierService.class, new ITTCJPayPhoneCarrierService() {
            @Override
            public String getCurrentPhoneCarrier() {
                TelephonyManager tm = CJPayH5Activity.appContext == null ? null
                        : (TelephonyManager) CJPayH5Activity.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                return tm == null ? "" : tm.getSimOperatorName();
            }

            @Override
            public void getMaskedPhoneInfo(GetMobileInfoCallback callback) {
                callback.finish("");
            }
        });
    }

    private static void openWallet(Activity activity, JSONObject hostInfo) {
        CJPayH5Activity.start(new H5ParamBuilder().setContext(activity).setUrl(hostInfo.optString("url")).setHostInfo(hostInfo));
    }

    private static JSONObject result(String k1, Object v1, String k2, Object v2) {
        try {
            return new JSONObject().put(k1, v1).put(k2, v2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
