/*
 * Bridges calls from a payment web page to native code. Each public method is tagged with a
 * ttcjpay.* name through JsbMethod, and most end by reporting that same name and their arguments
 * through ReportUtil, using the page id, session id and track info from the shared host. Work is
 * handed to optional services looked up in CJPayServiceManager, to BizManager events, or to
 * EventCenter posts; when a service is missing, the method usually does nothing or answers a
 * failure. Answers go back through the JsbCallback as JSON, nearly always as success responses, so
 * the page reads the outcome from fields such as code. closeCallback is the central dispatcher for
 * results that H5 pages push back, and release clears the activity and host after the last call.
 */
package com.alralin.nounsdk.proguard.jsb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayRechargeService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayWithdrawService;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.util.ApiConfig;
import com.alralin.nounsdk.proguard.util.AppUtils;
import com.alralin.nounsdk.proguard.util.NavUtils;
import com.alralin.nounsdk.proguard.util.ThreadUtil;
import com.alralin.nounsdk.proguard.core.BizManager;
import com.alralin.nounsdk.proguard.core.HostInfo;
import com.alralin.nounsdk.proguard.eventbus.EventCenter;
import com.alralin.nounsdk.proguard.web.PasswordCallbackHolder;
import com.alralin.nounsdk.proguard.web.PrefetchCallback;
import com.alralin.nounsdk.proguard.web.ReportUtil;
import com.alralin.nounsdk.proguard.web.PrefetchManager;
import com.alralin.nounsdk.proguard.web.UrlBuilder;
import com.alralin.nounsdk.proguard.network.DownloadCallback;
import com.alralin.nounsdk.proguard.network.HttpUtil;
import com.alralin.nounsdk.proguard.network.JsonResponseCallback;
import com.alralin.nounsdk.proguard.abtest.ConfigValue;
import com.alralin.nounsdk.proguard.abtest.ExposureTracker;
import host.CJPayHost;
import logging.LogUtil;
import text.StringUtils;
import device.DeviceReporter;
import pageconfig.H5Config;
import pageconfig.H5InitTime;
import jsb.JsbCallback;
import jsb.JsbResponse;
import annotation.JsbArg;
import annotation.JsbCallbackArg;
import annotation.JsbMethod;
import notification.NotificationEvent;
import notification.TokenEvent;
import crypto.CryptoUtil;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService.LoginCallback;
import model.BindNewCardEvent;
import app.bridge.model.CacheConfig;
import app.bridge.model.CommandInfo;
import model.DeductionPageEvent;
import app.bridge.model.HistoryInfo;
import model.NationalitySelectEvent;
import model.OpenAccountEvent;
import app.bridge.model.PayParams;
import model.ResetPasswordCardEvent;
import model.ResetPasswordEvent;
import app.bridge.model.ScreenConfig;
import app.bridge.model.ServiceParams;
import app.bridge.model.SmsCodeParams;
import app.bridge.model.TokenParams;
import model.UnbindCardEvent;
import model.UnionLoginFinishEvent;
import app.bridge.model.VerifyCodeParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the activity and host that every bridge method reads. Several methods cast the activity to
 * CJPayH5Activity, so those methods need the handler to be built with that activity type.
 */
public class CJPayJsbHandler {
    /**
     * Used to start activities, to read string resources and as the context handed to services. It
     * is also the only activity whose isFinishing state the download and finish paths check.
     * release sets it to null.
     */
    public Activity activity;
    /**
     * Supplies the page id, session id and track info for every report. It also provides the
     * loading indicator, page closing, H5 opening and title operations that the bridge methods
     * forward to.
     */
    public CJPayHost host;

    public CJPayJsbHandler(Activity activity, CJPayHost host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * Builds the success form of the phone-info answer: result is the string "1", next to the
     * carrier, masked phone and token. Any JSONException is printed, and the object built so far
     * is still returned, so the caller always gets a non-null object.
     */
    private JSONObject buildPhoneInfoJson(String carrier, String maskPhone, String token) {
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("result", "1");
            infoJson.put("carrier", carrier);
            infoJson.put("maskPhone", maskPhone);
            infoJson.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoJson;
    }

    /**
     * Static forwarder to buildPhoneInfoJson, for callers that hold the handler as an argument
     * instead of as this.
     */
    public static JSONObject createPhoneInfoJson(CJPayJsbHandler cJPayJsbHandler, String carrier, String maskPhone, String token) {
        return cJPayJsbHandler.buildPhoneInfoJson(carrier, maskPhone, token);
    }

    /**
     * Static forwarder to sendZeroResult, mirroring createPhoneInfoJson for the empty case.
     */
    public static void replyZeroResult(CJPayJsbHandler cJPayJsbHandler, JsbCallback jsbCallback) {
        cJPayJsbHandler.sendZeroResult(jsbCallback);
    }

    /**
     * Answers with result "0", the shape getPhoneInfo uses when no carrier is available. It always
     * goes through success, so the page must read the outcome from the result field and not from
     * the response type.
     */
    private void sendZeroResult(JsbCallback jsbCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("result", "0");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        jsbCallback.respond(JsbResponse.Factory.success(jSONObject));
    }

    /**
     * Answers exactly once on each branch: the zero result when the carrier service is absent or
     * reports an empty carrier, otherwise the carrier plus the masked phone from the asynchronous
     * lookup. The report below runs right away, usually before that lookup finishes.
     */
    @JsbMethod(name = "ttcjpay.getPhoneInfo")
    public void getPhoneInfo(@JsbCallbackArg final JsbCallback jsbCallback) {
        ITTCJPayPhoneCarrierService phoneCarrierService = BizManager.getInstance().getPhoneCarrierService();
        // A one-element array, so that the anonymous callback can write the phone. It starts as ""
        // and stays "" when the lookup returns an empty value, so the answer still carries result
        // "1" with an empty maskPhone.
        final String[] phone = {""};
        if (phoneCarrierService != null) {
            final String currentPhoneCarrier = phoneCarrierService.getCurrentPhoneCarrier();
            if (!TextUtils.isEmpty(currentPhoneCarrier)) {
                phoneCarrierService.getMaskedPhoneInfo(new ITTCJPayPhoneCarrierService.GetMobileInfoCallback() {
                    public void finish(String maskedPhone) {
                        if (!TextUtils.isEmpty(maskedPhone)) {
                            phone[0] = maskedPhone;
                        }
                        // The token is always sent empty from here. For example, a carrier "c1"
                        // and a masked phone "138****0000" give {result:"1", carrier:"c1",
                        // maskPhone:"138****0000", token:""}.
                        jsbCallback.respond(JsbResponse.Factory.success(buildPhoneInfoJson(currentPhoneCarrier, phone[0], "")));
                    }
                });
            } else {
                sendZeroResult(jsbCallback);
            }
        } else {
            sendZeroResult(jsbCallback);
        }
        ReportUtil.report("ttcjpay.getPhoneInfo", this.host.getPageId(), ReportUtil.Source.Web, new HashMap<>(), this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Returns true only when the service field equals credit_pay_notify, after posting a PayParams
     * built from code, amount, success_desc, fail_desc, style and pay_token. Missing fields become
     * "" through optString. Any parse failure is swallowed and gives false. closeCallback uses
     * this as the last check in its "98" chain.
     */
    private boolean handleCreditPayNotify(String data) {
        boolean isHandled = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String service = jsonObject.optString("service");
            String code = jsonObject.optString("code");
            String amount = jsonObject.optString("amount");
            String desc = jsonObject.optString("success_desc");
            String descUnsuccessDesc = jsonObject.optString("fail_desc");
            String direction = jsonObject.optString("style");
            String token = jsonObject.optString("pay_token");
            if ("credit_pay_notify".equals(service)) {
                isHandled = true;
                EventCenter.getInstance().post(new PayParams(code, amount, desc, descUnsuccessDesc, direction, token));
            }
        } catch (Exception e) {
        }
        return isHandled;
    }

    /**
     * Returns true when process equals auth_open_account, after posting VerifyCodeParams with the
     * code field. The code value is not checked, so a non-zero code still counts as handled and
     * stops the "98" chain in closeCallback. Parse failures give false.
     */
    private boolean handleAuthOpenAccount(String data) {
        boolean isHandled = false;
        try {
            JSONObject json = new JSONObject(data);
            String process = json.optString("process");
            String code = json.optString("code");
            if ("auth_open_account".equals(process)) {
                isHandled = true;
                EventCenter.getInstance().post(new VerifyCodeParams(code));
            }
        } catch (Exception e) {
        }
        return isHandled;
    }

    /**
     * Opens the card-list page through the H5 service. With a null HostInfo both query values are
     * empty, for example base + "/usercenter/cards?merchant_id=&app_id=". If the H5 service is not
     * registered, nothing opens and no error reaches the caller.
     */
    private static void openCardListPage(Activity activity, HostInfo hostInfo) {
        String merchantId = "";
        String appId = "";
        if (hostInfo != null) {
            merchantId = hostInfo.merchantId;
            appId = hostInfo.appId;
        }
        String url = ApiConfig.getBaseUrl() + "/usercenter/cards?merchant_id=" + merchantId + "&app_id=" + appId;
        ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (h5Service != null) {
            h5Service.startH5(new H5ParamBuilder().setContext(activity).setUrl(url).setTitle("").setHostInfo(HostInfo.toParams(hostInfo)));
        }
    }

    /**
     * Starts identity-card OCR when the OCR service is registered. It passes the host info params
     * wrapped as {"risk_str": {...}} together with the compress size. The callback maps the status
     * string to a numeric code. With no OCR service, the page is never answered.
     */
    private void startIdCardOcr(final JsbCallback jsbCallback, String merchantId, String appId, int compressSize, String trackBaseParam) {
        ICJPayOCRService ocrService = (ICJPayOCRService) CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class);
        if (ocrService != null) {
            Map mapRiskStr = null;
            if (this.host.getHostInfo() != null) {
                mapRiskStr = this.host.getHostInfo().getParams();
            }
            try {
                JSONObject riskStrObject = new JSONObject();
                JSONObject map = new JSONObject(mapRiskStr);
                riskStrObject.put("risk_str", map);
                ocrService.startOCRForIdCard(this.activity, merchantId, appId, compressSize, trackBaseParam, riskStrObject.toString(), HostInfo.toParams(this.host.getHostInfo()), new ICJPayServiceRetCallBack() {
                    @Override
                    public void onResult(String str, byte[] bArr) {
                        try {
                            JSONObject jSONObject = new JSONObject();
                            int i2 = -1;
                            // A one-character string hashes to its char code, so 48, 49 and 51
                            // pre-select "0", "1" and "3". equals then confirms the match and sets
                            // i2 to 0, 1 or 2. Any other string leaves i2 at -1.
                            int hashCode = str.hashCode();
                            if (hashCode != 48) {
                                if (hashCode != 49) {
                                    if (hashCode == 51 && str.equals("3")) {
                                        i2 = 2;
                                    }
                                } else if (str.equals("1")) {
                                    i2 = 1;
                                }
                            } else if (str.equals("0")) {
                                i2 = 0;
                            }
                            // i2 values 0, 1 and 2 become code 0, 1 and 3. Any other status, for
                            // example "2", leaves i2 at -1 and sends an empty object, still as
                            // success. The empty catch means a failure while building the answer
                            // sends nothing.
                            if (i2 != 0) {
                                if (i2 != 1) {
                                    if (i2 == 2) {
                                        jSONObject.put("code", 3);
                                    }
                                } else {
                                    jSONObject.put("code", 1);
                                }
                            } else {
                                jSONObject.put("code", 0);
                            }
                            jsbCallback.respond(JsbResponse.Factory.success(jSONObject));
                        } catch (Exception e2) {
                        }
                    }
                });
            } catch (JSONException e6) {
                e6.printStackTrace();
            }
        }
    }

    /**
     * Bank-card OCR. It uses the same service lookup and risk_str wrapping as startIdCardOcr, but
     * passes a recognition rule instead of a compress size. Its callback receives a JSON string
     * instead of a bare status. With no OCR service, nothing is answered.
     */
    private void startCardOcr(final JsbCallback jsbCallback, String merchantId, String appId, String rule, String trackBaseParam) {
        ICJPayOCRService ocrService = (ICJPayOCRService) CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class);
        if (ocrService != null) {
            Map mapRiskStr = null;
            if (this.host.getHostInfo() != null) {
                mapRiskStr = this.host.getHostInfo().getParams();
            }
            try {
                JSONObject riskStrObject = new JSONObject();
                JSONObject map = new JSONObject(mapRiskStr);
                riskStrObject.put("risk_str", map);
                ocrService.startOCR(this.activity, merchantId, appId, rule, trackBaseParam, riskStrObject.toString(), HostInfo.toParams(this.host.getHostInfo()), new ICJPayServiceRetCallBack() {
                    @Override
                    public void onResult(String str, byte[] bArr) {
                        try {
                            // The result string must parse as JSON. A parse failure falls into the
                            // empty catch, and the page gets no answer.
                            JSONObject jSONObject = new JSONObject(str);
                            String optString = jSONObject.optString("type");
                            String optString2 = jSONObject.optString("result");
                            String optString3 = jSONObject.optString("cropped_img");
                            int optInt = jSONObject.optInt("card_input_type");
                            JSONObject jSONObject2 = new JSONObject();
                            // type "0" carries the recognised data and the cropped image; "1" and
                            // "2" carry only the code and card_input_type; any other type sends
                            // nothing. For example {type:"0", result:"6222", cropped_img:"…",
                            // card_input_type:1} answers {code:0, data:"6222", cropped_img:"…",
                            // type:1}.
                            if ("0".equals(optString)) {
                                jSONObject2.put("code", 0);
                                jSONObject2.put("data", optString2);
                                jSONObject2.put("cropped_img", optString3);
                                jSONObject2.put("type", optInt);
                                jsbCallback.respond(JsbResponse.Factory.success(jSONObject2));
                            } else if ("1".equals(optString)) {
                                jSONObject2.put("code", 1);
                                jSONObject2.put("type", optInt);
                                jsbCallback.respond(JsbResponse.Factory.success(jSONObject2));
                            } else if ("2".equals(optString)) {
                                jSONObject2.put("code", 2);
                                jSONObject2.put("type", optInt);
                                jsbCallback.respond(JsbResponse.Factory.success(jSONObject2));
                            }
                        } catch (Exception e2) {
                        }
                    }
                });
            } catch (JSONException e6) {
                e6.printStackTrace();
            }
        }
    }

    /**
     * Fires an ACTION_VIEW intent for the given scheme and never answers the callback. When no
     * activity can handle the URI, startActivity throws ActivityNotFoundException; the exception
     * is swallowed, so the call ends quietly. The report runs in both cases.
     */
    @JsbMethod(name = "ttcjpay.openAppByScheme")
    private void openAppByScheme(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "app_scheme") String str) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(str));
            intent.setAction("android.intent.action.VIEW");
            this.activity.startActivity(intent);
        } catch (Exception e2) {
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("app_scheme", str);
        ReportUtil.report("ttcjpay.openAppByScheme", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Copies every top-level key into the map as a string through optString, so numbers and nested
     * objects become their JSON text. For example {"a":1,"b":{"c":2}} gives a="1" and
     * b="{\"c\":2}". Existing map keys are overwritten. Nothing happens if either argument is
     * null.
     */
    private void copyJsonToMap(Map<String, String> map, JSONObject jSONObject) {
        if (jSONObject != null && map != null) {
            try {
                Iterator<String> it = jSONObject.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    map.put(next, jSONObject.optString(next));
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Always answers code 0, with no check of the device, so the page takes file support as given.
     */
    @JsbMethod(name = "ttcjpay.supportFile")
    public void supportFile(@JsbCallbackArg JsbCallback jsbCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("code", 0);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        jsbCallback.respond(JsbResponse.Factory.success(jSONObject));
        ReportUtil.report("ttcjpay.supportFile", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Hands the whole picking flow, and its answer, to MediaBridge.Media.chooseMedia. Only
     * camera_type and source_type go into the report; compress_size and save_to_dcim do not.
     */
    @JsbMethod(name = "ttcjpay.chooseMedia")
    public void chooseMedia(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "camera_type") String str, @JsbArg(name = "source_type") String str2, @JsbArg(name = "compress_size") int i2, @JsbArg(name = "save_to_dcim") String str3) {
        MediaBridge.Media.chooseMedia(jsbCallback, str, str2, i2, str3);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("camera_type", str);
        hashMap.put("source_type", str2);
        ReportUtil.report("ttcjpay.chooseMedia", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * The declared default for compress_limit is 2147483647, Integer.MAX_VALUE. The upload and its
     * answer are left to MediaBridge.Media.uploadMedia. The report carries public_key and the
     * other arguments, but not isec_key.
     */
    @JsbMethod(name = "ttcjpay.uploadMedia")
    public void uploadMedia(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "file_path") String filePath, @JsbArg(name = "header") String header, @JsbArg(name = "params") String params, @JsbArg(name = "public_key") String publicKey, @JsbArg(name = "isec_key") String isecKey, @JsbArg(name = "compress_limit", defaultValue = 2147483647) int compressLimit, @JsbArg(name = "url") String url) {
        MediaBridge.Media.uploadMedia(jsbCallback, filePath, header, params, publicKey, isecKey, compressLimit, url);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("file_path", filePath);
        hashMap.put("header", header);
        hashMap.put("params", params);
        hashMap.put("public_key", publicKey);
        hashMap.put("compress_limit", String.valueOf(compressLimit));
        hashMap.put("url", url);
        ReportUtil.report("ttcjpay.uploadMedia", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Acts only when id, merchant_id and app_id are all non-empty. "CardList" opens the card list.
     * "ResetPass" opens the forget-password page, but only when uid is non-empty. Other ids open
     * nothing. There is no callback argument, so the page gets no answer either way.
     */
    @JsbMethod(name = "ttcjpay.CJUIComponent")
    public void openCjUiComponent(@JsbArg(name = "id") String str, @JsbArg(name = "merchant_id") String str2, @JsbArg(name = "app_id") String str3, @JsbArg(name = "uid") String str4, @JsbArg(name = "mid") String str5) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
            // The merchant and app ids from the page replace those in the HostInfo that from
            // returns. The opened page is built from that instance.
            HostInfo hostInfo = HostInfo.from(this.host.getHostInfo());
            hostInfo.merchantId = str2;
            hostInfo.appId = str3;
            if (!str.equals("ResetPass")) {
                if (str.equals("CardList")) {
                    try {
                        openCardListPage(this.activity, hostInfo);
                    } catch (Exception e22) {
                        openCardListPage(this.activity, hostInfo);
                    }
                }
            } else {
                try {
                    if (!TextUtils.isEmpty(str4)) {
                        startForgetPassH5(this.activity, hostInfo);
                    }
                } catch (Exception e2) {
                    startForgetPassH5(this.activity, hostInfo);
                }
            }
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", str);
        hashMap.put("merchant_id", str2);
        hashMap.put("app_id", str3);
        hashMap.put("uid", str4);
        hashMap.put("mid", str5);
        ReportUtil.report("ttcjpay.CJUIComponent", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Uses the same pattern as openCardListPage, but for the forget-password path with service=21
     * appended. For example, merchant m1 and app a1 give base +
     * "/usercenter/bindphone/forgetPass?merchant_id=m1&app_id=a1&service=21".
     */
    private static void startForgetPassH5(Activity activity, HostInfo hostInfo) {
        String merchantId = "";
        String appId = "";
        if (hostInfo != null) {
            merchantId = hostInfo.merchantId;
            appId = hostInfo.appId;
        }
        String url = ApiConfig.getBaseUrl() + "/usercenter/bindphone/forgetPass?merchant_id=" + merchantId + "&app_id=" + appId + "&service=21";
        ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (h5Service != null) {
            h5Service.startH5(new H5ParamBuilder().setContext(activity).setUrl(url).setTitle("").setHostInfo(HostInfo.toParams(hostInfo)));
        }
    }

    /**
     * Fails at once when the H5 service is missing or url is empty. Otherwise the callback is left
     * with AlipayUserStore under the method name instead of being answered here. The page then
     * opens with H5 history disabled, a face-check title, and return_url passed as an extend
     * param.
     */
    @JsbMethod(name = "ttcjpay.facepp")
    public void openFacePlus(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "url") String str, @JsbArg(name = "return_url") String str2) {
        String str3 = str;
        ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (h5Service == null || TextUtils.isEmpty(str3)) {
            jsbCallback.respond(JsbResponse.Factory.failure());
        } else {
            AlipayUserStore.instance.putCallback("ttcjpay.facepp", jsbCallback);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("return_url", str2);
            // The context comes from the callback's activity, while the title string is read from
            // this.activity's resources. Both must be alive at this point.
            h5Service.startH5(new H5ParamBuilder().setContext(jsbCallback.getActivity()).setUrl(str3).setTitle(this.activity.getString(R.string.cj_pay_face_check)).setDisableH5History(true).setEnterFrom("face_plus_from_h5").setExtendParams(hashMap));
        }
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("url", str3);
        hashMap2.put("return_url", str2);
        ReportUtil.report("ttcjpay.facepp", this.host.getPageId(), ReportUtil.Source.Web, hashMap2, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Dispatches on type: "card" uses rule, and "id_card" uses compress_size. Any other type
     * starts nothing and leaves the callback unanswered, though the call is still reported with
     * all its arguments except compress_size.
     */
    @JsbMethod(name = "ttcjpay.ocr")
    public void ocr(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "type") String str, @JsbArg(name = "merchant_id") String str2, @JsbArg(name = "app_id") String str3, @JsbArg(name = "rule") String str4, @JsbArg(name = "compress_size") int i2, @JsbArg(name = "track_base_param") String str5) {
        if ("card".equals(str)) {
            startCardOcr(jsbCallback, str2, str3, str4, str5);
        } else if ("id_card".equals(str)) {
            startIdCardOcr(jsbCallback, str2, str3, i2, str5);
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("type", str);
        hashMap.put("merchant_id", str2);
        hashMap.put("app_id", str3);
        hashMap.put("rule", str4);
        hashMap.put("track_base_param", str5);
        ReportUtil.report("ttcjpay.ocr", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Downloads a file into the app's external files area and answers code 0 or 1 when saving
     * ends. The host's loading indicator is shown during the download. On API 23 and later, write
     * permission is requested if it is not yet held; a refusal only shows a toast, and the
     * callback is never answered.
     */
    @JsbMethod(name = "ttcjpay.downloadFile")
    public void downloadFile(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "download_url") String str, @JsbArg(name = "file_name") String str2) {
        final String str3 = str;
        final String str4 = str2;
        // The result can arrive off the main thread, because the save runs on ThreadUtil's
        // executor. So the answer is reposted to the main looper. It is sent only while the
        // activity is alive and not finishing; otherwise neither hideLoading nor a response
        // happens.
        final ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onComplete(final boolean z) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Activity currentActivity = CJPayJsbHandler.this.activity;
                        if (currentActivity != null && !currentActivity.isFinishing()) {
                            CJPayJsbHandler.this.host.hideLoading();
                            try {
                                JSONObject jSONObject = new JSONObject();
                                // true gives {code:0} and false gives {code:1}, both sent as
                                // success responses. Only a failure while building the JSON sends
                                // a failure response.
                                jSONObject.put("code", z ? 0 : 1);
                                jsbCallback.respond(JsbResponse.Factory.success(jSONObject));
                            } catch (Exception e2) {
                                jsbCallback.respond(JsbResponse.Factory.failure());
                            }
                        }
                    }
                });
            }
        };
        // The call on str3 gates everything. When it returns false, the page immediately gets a
        // failure carrying the illegal-params string, and no loading indicator is shown.
        if (com.android.ttcjpaysdk.base.h5.d_2.b(str3)) {
            // Runtime permissions exist only from API 23. Below that, the manifest grant is enough
            // and the download starts directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (com.ss.android.caijing.cjpay.env.permission.a_2.a(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    downloadToStorage(str3, str4, resultCallback);
                } else {
                    final String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                    String[] strArr2 = {""};
                    // The single storage permission is requested with request code 1 and a
                    // one-element rationale array holding "".
                    com.ss.android.caijing.cjpay.env.permission.a_2.a().requestPermissions(this.activity, 1, strArr, strArr2, new com.ss.android.caijing.cjpay.env.permission.a_2.a_3() {
                        @Override
                        public void a(int i2, String[] permissions, int[] iArr) {
                            // Walks the requested names and matches by permission name, reading
                            // iArr at the same index, so the result arrays must have at least as
                            // many entries as strArr. A result of 0 is
                            // PackageManager.PERMISSION_GRANTED: the download starts and the loop
                            // returns. Any other result shows the storage-permission toast.
                            for (int i3 = 0; i3 < strArr.length; i3++) {
                                int i4 = iArr[i3];
                                if (TextUtils.equals("android.permission.WRITE_EXTERNAL_STORAGE", permissions[i3])) {
                                    if (i4 == 0) {
                                        downloadProtocolWithPermission(CJPayJsbHandler.this, str3, str4, resultCallback);
                                        return;
                                    }
                                    Activity currentActivity = CJPayJsbHandler.this.activity;
                                    AppUtils.showToast(currentActivity, currentActivity.getResources().getString(R.string.cj_pay_permission_storage_title));
                                }
                            }
                        }
                    });
                }
            } else {
                downloadToStorage(str3, str4, resultCallback);
            }
        } else {
            jsbCallback.respond(JsbResponse.Factory.failure(this.activity.getString(R.string.cj_pay_h5_result_illegal_params)));
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("download_url", str3);
        hashMap.put("file_name", str4);
        ReportUtil.report("ttcjpay.downloadFile", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Static forwarder so the permission callback can start downloadToStorage on this handler.
     */
    public static void downloadProtocolWithPermission(CJPayJsbHandler cJPayJsbHandler, String str, String str2, ResultCallback resultCallback) {
        cJPayJsbHandler.downloadToStorage(str, str2, resultCallback);
    }

    /**
     * Saves into the app's external files directory under caijing/protocol. getExternalFilesDir
     * returns null when external storage is unavailable; then dir.exists() throws inside the try,
     * and the result is false.
     */
    private void downloadToStorage(String _pdfUrl, final String _fileName, final ResultCallback resultCallback) {
        final File dir = this.activity.getExternalFilesDir("caijing/protocol");
        // The loading indicator is shown here and hidden only in downloadFile's ResultCallback on
        // the main thread. Every path below must therefore call onComplete, or the indicator stays
        // up.
        this.host.showLoading();
        HttpUtil.download(_pdfUrl, new DownloadCallback() {
            @Override
            public void onSuccess(final InputStream stream) {
                // Reading and writing run on ThreadUtil's executor, so the HTTP callback returns
                // without waiting on disk I/O.
                ThreadUtil.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The whole body is buffered in memory before anything is written, so
                            // a file's size is bounded by the heap.
                            byte[] stream2Bytes = CJPayJsbHandler.readStreamBytesStatic(CJPayJsbHandler.this, stream);
                            if (!dir.exists()) {
                                // getExternalFilesDir normally creates the directory already.
                                // mkdir creates only the last level, and its result is not
                                // checked; a failure shows up as an exception when the file is
                                // opened.
                                dir.mkdir();
                            }
                            // only the last path segment is used so the file stays inside the protocol folder
                            String fileName = _fileName.isEmpty() ? System.currentTimeMillis() + "-协议.pdf" : new File(_fileName).getName();
                            // An empty name becomes "<millis>-协议.pdf". FileOutputStream truncates
                            // any existing file with the same name, so a repeated download
                            // replaces the earlier copy.
                            File file = new File(String.valueOf(dir) + File.separator + fileName);
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                fos.write(stream2Bytes);
                            } finally {
                                fos.close();
                            }
                            InputStream inputStream = stream;
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            // Success is reported before the viewer opens, so a viewer failure
                            // cannot change the answer the page receives.
                            resultCallback.onComplete(true);
                            openPdfFile(CJPayJsbHandler.this, file);
                        } catch (Throwable th) {
                            try {
                                if (stream != null) {
                                    stream.close();
                                }
                            } catch (Exception e) {
                            }
                            resultCallback.onComplete(false);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                resultCallback.onComplete(false);
            }
        });
    }

    /**
     * Static forwarder so the background runnable can open the saved file through this handler.
     */
    public static void openPdfFile(CJPayJsbHandler cJPayJsbHandler, File file) {
        cJPayJsbHandler.openPdfViewer(file);
    }

    /**
     * Does nothing if the file is missing. If no app can open PDFs, startActivity throws and the
     * exception is swallowed, so the user sees nothing.
     */
    private void openPdfViewer(File file) {
        Uri uri;
        if (file.exists()) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the viewer read the content
                // URI. 268435456 is FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(1);
                intent.addFlags(268435456);
                intent.addCategory("android.intent.category.DEFAULT");
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".ttcjpay.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/pdf");
                this.activity.startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Static forwarder to readStreamBytes; it passes on any exception the read throws.
     */
    public static byte[] readStreamBytesStatic(CJPayJsbHandler cJPayJsbHandler, InputStream stream) throws Exception {
        return cJPayJsbHandler.readStreamBytes(stream);
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, then returns everything collected. The
     * input stream is not closed here; downloadToStorage closes it in both its success and failure
     * paths.
     */
    private byte[] readStreamBytes(InputStream stream) throws Exception {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while (true) {
            int read = stream.read(buffer);
            if (read == -1) {
                break;
            }
            outputStream.write(buffer, 0, read);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Answers with the load timings that the host recorded for this page. If getH5InitTime returns
     * null or a put fails, the empty catch skips both the answer and the report.
     */
    @JsbMethod(name = "ttcjpay.getH5InitTime")
    public void getH5InitTime(@JsbCallbackArg @NonNull JsbCallback jsbCallback) {
        try {
            JSONObject info = new JSONObject();
            H5InitTime initInfo = this.host.getH5InitTime();
            info.put("time", initInfo.getTime());
            info.put("timestamp", initInfo.timestamp);
            info.put("timestamp_on_create", initInfo.timestampOnCreate);
            info.put("timestamp_load_url", initInfo.timestampLoadUrl);
            info.put("timestamp_load_resource", initInfo.timestampLoadResource);
            info.put("timestamp_on_page_started", initInfo.timestampOnPageStarted);
            jsbCallback.respond(JsbResponse.Factory.success(info));
            ReportUtil.report("ttcjpay.getH5InitTime", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
        } catch (Exception e2) {
        }
    }

    /**
     * is_vip comes from the settings singleton. As in getH5InitTime, the report sits inside the
     * try, so any exception skips both the answer and the report.
     */
    @JsbMethod(name = "ttcjpay.vipInfo")
    public void getVipInfo(@JsbCallbackArg @NonNull JsbCallback jsbCallback) {
        try {
            JSONObject result = new JSONObject();
            result.put("is_vip", com.android.ttcjpaysdk.base.settings.a_2.a().w());
            jsbCallback.respond(JsbResponse.Factory.success(result));
            ReportUtil.report("ttcjpay.vipInfo", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
        } catch (Exception e2) {
        }
    }

    /**
     * Takes one of two paths. A scheme URL is parsed into an H5Config that the host opens; it
     * keeps its own background colour unless the page supplies one. Any other URL becomes a modal
     * H5Config with a fixed title bar and status bar, launched only when AppUtils.canOpenModal
     * allows it. No callback is answered either way.
     */
    @JsbMethod(name = "ttcjpay.CJModalView")
    public void openModalView(@JsbArg(name = "url") String str, @JsbArg(name = "enable_animation") int i2, @JsbArg(name = "fullpage") int i3, @JsbArg(name = "background_color") String str2, @JsbArg(name = "show_loading") int i4) {
        int modalViewType = i3;
        if (this.host.isSchemeUrl(str)) {
            try {
                H5Config h5Config = new H5Config(Uri.parse(str));
                h5Config.enableAnimation = i2;
                h5Config.fullPage = modalViewType;
                // Only a non-empty background_color overrides the value parsed from the scheme
                // URL; enable_animation, fullpage and show_loading always override.
                h5Config.backgroundColor = !TextUtils.isEmpty(str2) ? str2 : h5Config.backgroundColor;
                h5Config.showLoading = i4;
                this.host.openH5(h5Config);
            } catch (Exception e2) {
            }
        } else {
            // A null or empty url and colour become "", so neither the config nor the report
            // carries null on this path.
            if (StringUtils.isEmpty(str)) {
                str = "";
            }
            // Only enable_animation equal to 1 plays an enter animation; any other value,
            // including 0 and 2, plays none.
            boolean hasAnim = i2 == 1;
            if (StringUtils.isEmpty(str2)) {
                str2 = "";
            }
            H5Config h5Config2 = new H5Config();
            h5Config2.enableAnimation = i2;
            h5Config2.url = str;
            h5Config2.fullPage = modalViewType;
            h5Config2.backgroundColor = str2;
            h5Config2.showLoading = i4;
            h5Config2.isModal = true;
            h5Config2.title = null;
            h5Config2.hideTitleBar = "0";
            h5Config2.hideStatusBar = "0";
            h5Config2.backButtonColor = "";
            if (AppUtils.canOpenModal(this.activity)) {
                // UrlBuilder.build receives fullpage along with the url, so the launched URL
                // depends on the layout mode.
                h5Config2.url = UrlBuilder.build(str, h5Config2.fullPage);
                this.activity.startActivity(this.host.createH5Intent(h5Config2, this.host.getHostInfo()));
                // Chooses the animation from fullpage: 0 and 2 fade in, 1 slides in, and other
                // values play nothing. For example, enable_animation 1 with fullpage 1 slides in,
                // while enable_animation 1 with fullpage 5 starts without animation.
                if (hasAnim && (this.activity instanceof Activity)) {
                    int i5 = h5Config2.fullPage;
                    if (i5 == 0) {
                        NavUtils.fadeInAnim(this.activity);
                    } else if (i5 != 1) {
                        if (i5 == 2) {
                            NavUtils.fadeInAnim(this.activity);
                        }
                    } else {
                        NavUtils.slideInAnim(this.activity);
                    }
                }
            }
        }
        // On the non-scheme path the report gets the normalised url and colour. On the scheme path
        // it gets the raw arguments, which may be null.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("url", str);
        hashMap.put("enable_animation", String.valueOf(i2));
        hashMap.put("fullpage", String.valueOf(i3));
        hashMap.put("background_color", str2);
        hashMap.put("show_loading", String.valueOf(i4));
        ReportUtil.report("ttcjpay.CJModalView", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Runs, and reports, only when a general pay service exists; otherwise the page gets no answer
     * and no report is sent. The result code and message are passed through unchanged as success.
     */
    @JsbMethod(name = "ttcjpay.ttpay")
    public void ttPay(@JsbCallbackArg @NonNull final JsbCallback jsbCallback, @JsbArg(name = "sdk_info") String str, @JsbArg(name = "ext") String str2, @JsbArg(name = "service") int i2, @JsbArg(name = "sub_way") String str3, @JsbArg(name = "referer") String str4) {
        if (BizManager.getInstance().getGeneralPayService() != null) {
            BizManager.getInstance().getGeneralPayService().pay(jsbCallback.getActivity(), str, i2, str3, str4, str2, "from_h5", HostInfo.from(this.host.getHostInfo()), new IGeneralPay.IGeneralPayCallback() {
                @Override
                public void onResult(int i2, String str) {
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("code", i2);
                        jSONObject.put("msg", str);
                        jsbCallback.respond(JsbResponse.Factory.success(jSONObject));
                    } catch (Exception e) {
                        jsbCallback.respond(JsbResponse.Factory.failure());
                    }
                    // clearPayState runs after each result, even when building the answer failed,
                    // so later payments start from a cleared state.
                    BizManager.getInstance().clearPayState();
                }
            });
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("sdk_info", str);
            hashMap.put("ext", str2);
            hashMap.put("service", String.valueOf(i2));
            hashMap.put("sub_way", str3);
            hashMap.put("referer", str4);
            ReportUtil.report("ttcjpay.ttpay", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
        }
    }

    /**
     * Reads the string setting named by ab_setting_key, with "" as the default. When a value comes
     * back, it is answered under ab_setting_value. An exposure is recorded unless isExposure is
     * exactly "0", so a missing isExposure counts as an exposure. A null value answers an empty
     * object.
     */
    @JsbMethod(name = "ttcjpay.abTest")
    public void abTest(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "ab_setting_key") String str, @JsbArg(name = "isExposure") String str2) {
        JSONObject json = new JSONObject();
        try {
            Object settingValue = new ConfigValue<>(str, String.class, "").get(false);
            if (settingValue != null) {
                if (!"0".equals(str2)) {
                    ExposureTracker.record(str);
                }
                json.put("ab_setting_value", settingValue);
            }
            if (jsbCallback != null) {
                jsbCallback.respond(JsbResponse.Factory.success(json));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        ReportUtil.report("ttcjpay.abTest", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Picks the LogUtil level by exact, case-sensitive match on INFO, WARN and ERROR; anything
     * else, such as "info", logs as debug. An empty tag passes true as the last argument. A null
     * level makes the string switch throw NullPointerException before anything is logged or
     * reported.
     */
    @JsbMethod(name = "ttcjpay.alog")
    public void writeAlog(@JsbArg(name = "level") String level, @JsbArg(name = "tag") String str, @JsbArg(name = "log") String str3) {
        boolean isLegacy = TextUtils.isEmpty(str);
        switch (level) {
            case "INFO":
                LogUtil.info(str, str3, isLegacy);
                break;
            case "WARN":
                LogUtil.warn(str, str3, isLegacy);
                break;
            case "ERROR":
                LogUtil.error(str, str3, isLegacy);
                break;
            default:
                LogUtil.debug(str, str3, isLegacy);
                break;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("tag", str);
        hashMap.put("log", str3);
        hashMap.put("level", level);
        ReportUtil.report("ttcjpay.alog", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Hands the scene to DeviceReporter and never answers the callback.
     */
    @JsbMethod(name = "ttcjpay.sendDeviceInfo")
    public void sendDeviceInfo(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "scene") String str) {
        DeviceReporter.report(str);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("scene", str);
        ReportUtil.report("ttcjpay.sendDeviceInfo", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Relays the host's setTitleInfo result. A missing code or message key gives null, and
     * JSONObject.put with null removes the key, so that field is left out of the answer. A null
     * map throws inside the try and answers an empty object.
     */
    @JsbMethod(name = "ttcjpay.setTitle")
    public void setTitle2(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "title") String str, @JsbArg(name = "subTitle") String str2) {
        Map<String, String> result = this.host.setTitleInfo(str, str2);
        JSONObject json = new JSONObject();
        try {
            json.put("code", result.get("code"));
            json.put("message", result.get("message"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        jsbCallback.respond(JsbResponse.Factory.success(json));
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("title", str);
        hashMap.put("subTitle", str2);
        ReportUtil.report("ttcjpay.setTitle", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Fails at once when the auth service is missing or infoStr is empty. Otherwise every entry of
     * the result map is copied into the answer. Only the keys are written to the log.
     */
    @JsbMethod(name = "ttcjpay.authAlipay")
    public void authAlipay2(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "infoStr") String str) {
        LogUtil.log("authAlipay", "jsb call authAlipay");
        if (CJPayServiceManager.getInstance().getIService(ICJPayAlipayAuthService.class) != null && !TextUtils.isEmpty(str)) {
            ((ICJPayAlipayAuthService) CJPayServiceManager.getInstance().getIService(ICJPayAlipayAuthService.class)).authAlipay(jsbCallback.getActivity(), str, true, new TTCJPayAlipayAuthCallback() {
                @Override
                public void onAuthResult(Map<String, String> map) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        for (Map.Entry<String, String> next : map.entrySet()) {
                            jSONObject.put(next.getKey(), next.getValue());
                        }
                        // the auth result carries the auth code, so only its keys are logged
                        LogUtil.log("authAlipay", "jsb result keys: " + map.keySet());
                        jsbCallback.respond(JsbResponse.Factory.success(jSONObject));
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        LogUtil.log("authAlipay", "jsb failed");
                        jsbCallback.respond(JsbResponse.Factory.failure());
                    }
                }
            });
        } else {
            LogUtil.log("authAlipay", "jsb can't trigger");
            jsbCallback.respond(JsbResponse.Factory.failure());
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("infoStr", str);
        ReportUtil.report("ttcjpay.authAlipay", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Without the payment service nothing is answered, but the call is still reported. The signing
     * result's code and message are passed through unchanged as success.
     */
    @JsbMethod(name = "ttcjpay.signAlipay")
    public void signAlipay(@JsbCallbackArg @NonNull final JsbCallback jsbCallback, @JsbArg(name = "sign_params") @NonNull String signParams) {
        ICJPayAliPaymentService aliPaymentService = (ICJPayAliPaymentService) CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class);
        if (aliPaymentService != null) {
            aliPaymentService.independentSign(this.activity, signParams, this.host.getTrackInfo(), this.host.getSessionId(), new ICJPayAliPaymentService.OnSignResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("code", code);
                        json.put("msg", msg);
                        jsbCallback.respond(JsbResponse.Factory.success(json));
                    } catch (Exception e2) {
                        jsbCallback.respond(JsbResponse.Factory.failure());
                    }
                }
            });
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("sign_params", signParams);
        ReportUtil.report("ttcjpay.signAlipay", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.checkAppInstalled")
    public void checkAppInstalled(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "open_url") String str) {
        String pkgName;
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.equals("weixin://", str)) {
                pkgName = "com.tencent.mm";
            } else if (TextUtils.equals("cmbmobilebank://", str)) {
                pkgName = "cmb.pb";
            } else {
                pkgName = "com.eg.android.AlipayGphone";
            }
            boolean isInstalled = AppUtils.isAppInstalled(this.activity, pkgName);
            JSONObject json = new JSONObject();
            try {
                json.put("installed", isInstalled ? 1 : 0);
                jsbCallback.respond(JsbResponse.Factory.success(json));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            jsbCallback.respond(JsbResponse.Factory.failure());
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("open_url", str);
        ReportUtil.report("ttcjpay.checkAppInstalled", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Uses the same scheme-to-package mapping and answer as checkAppInstalled; only the reported
     * name differs.
     */
    @JsbMethod(name = "ttcjpay.isAppInstalled")
    public void isAppInstalled(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "open_url") String str) {
        String pkgName;
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.equals("weixin://", str)) {
                pkgName = "com.tencent.mm";
            } else if (TextUtils.equals("cmbmobilebank://", str)) {
                pkgName = "cmb.pb";
            } else {
                pkgName = "com.eg.android.AlipayGphone";
            }
            boolean isInstalled = AppUtils.isAppInstalled(this.activity, pkgName);
            JSONObject json = new JSONObject();
            try {
                json.put("installed", isInstalled ? 1 : 0);
                jsbCallback.respond(JsbResponse.Factory.success(json));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            jsbCallback.respond(JsbResponse.Factory.failure());
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("open_url", str);
        ReportUtil.report("ttcjpay.isAppInstalled", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Casts the activity to CJPayH5Activity, so it needs that activity type, and passes it
     * "cjpay_h5" + path. The prefetch runs only when the URL returned by the activity's k has a
     * host; otherwise the page gets no answer.
     */
    @JsbMethod(name = "ttcjpay.prefetchData")
    public void prefetchData(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "path") String str) {
        final String path = str;
        ((CJPayH5Activity) this.activity).a("cjpay_h5" + str);
        Uri uri = Uri.parse(((CJPayH5Activity) this.activity).k());
        if (!TextUtils.isEmpty(uri.getHost())) {
            PrefetchManager.prefetch("cjpay_h5", str, uri.getHost(), new PrefetchCallback() {
                @Override
                public void onResult(@Nullable JSONObject jSONObject) {
                    // A null prefetch result is turned into HttpUtil.errorJson(path). It is still
                    // sent as success, so the page reads the error from the body.
                    if (jSONObject == null) {
                        jsbCallback.respond(JsbResponse.Factory.success(HttpUtil.errorJson(path)));
                    } else {
                        jsbCallback.respond(JsbResponse.Factory.success(jSONObject));
                    }
                }
            });
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("path", path);
        ReportUtil.report("ttcjpay.prefetchData", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Proxies an HTTP call for the page. Only http and https URLs, as judged by
     * URLUtil.isNetworkUrl, are sent. Every outcome, including a network failure, comes back as a
     * success response, so the page must inspect the body.
     */
    @JsbMethod(name = "ttcjpay.request")
    public void request(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "url") String str, @JsbArg(name = "method") String str2, @JsbArg(name = "dataType") String str3, @JsbArg(name = "params") String str4, @JsbArg(name = "header") String str5) {
        String str7 = str;
        if (URLUtil.isNetworkUrl(str)) {
            try {
                // params and header must both be well-formed JSON objects. A malformed one jumps
                // to the catch, which answers errorJson(url) without sending any request.
                JSONObject jsonParams = new JSONObject(str4);
                JSONObject jsonHeader = new JSONObject(str5);
                Map<String, String> headers = new HashMap<>();
                HashMap<String, String> params = new HashMap<>();
                JsonResponseCallback callback = new JsonResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject resp) {
                        jsbCallback.respond(JsbResponse.Factory.success(resp));
                    }

                    @Override
                    public void onFailure(JSONObject response) {
                        jsbCallback.respond(JsbResponse.Factory.success(response));
                    }
                };
                copyJsonToMap(headers, jsonHeader);
                copyJsonToMap(params, jsonParams);
                // The stored cookie is attached only when the request host is the API host or one
                // of its subdomains; every other host gets only the page's headers.
                if (isApiHost(str7)) {
                    headers.put("Cookie", ApiConfig.getCookie());
                }
                // x-from and, when set, X-TT-ENV are added after the page's headers, so they
                // replace any header with the exact same name that the page sent.
                headers.put("x-from", "H5");
                if (!TextUtils.isEmpty(HostInfo.ttEnv)) {
                    headers.put("X-TT-ENV", HostInfo.ttEnv);
                }
                // The method is matched case-insensitively. Anything other than GET or POST sends
                // nothing and never answers. For POST, dataType "JSON" (exact case) sends the raw
                // params string as the body; any other dataType posts the flattened params as a
                // form.
                if ("get".equalsIgnoreCase(str2)) {
                    HttpUtil.get(str7, headers, callback);
                } else if ("post".equalsIgnoreCase(str2)) {
                    if (TextUtils.equals("JSON", str3)) {
                        HttpUtil.postJson(str7, null, headers, str4, callback);
                    } else {
                        HttpUtil.postForm(str7, params, headers, callback);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                jsbCallback.respond(JsbResponse.Factory.success(HttpUtil.errorJson(str)));
            }
        } else {
            jsbCallback.respond(JsbResponse.Factory.success(HttpUtil.errorJson(str)));
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("url", str7);
        hashMap.put("method", str2);
        hashMap.put("dataType", str3);
        hashMap.put("params", str4);
        String str8 = str5;
        hashMap.put("header", str8);
        ReportUtil.report("ttcjpay.request", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Compares hosts case-insensitively and accepts an exact match or a suffix with a leading dot.
     * For example, with API host api.example.com, x.api.example.com matches but
     * otherapi.example.com does not. The scheme and port are ignored, and a missing host on either
     * side gives false.
     */
    private boolean isApiHost(String url) {
        try {
            String requestHost = Uri.parse(url).getHost();
            String apiHost = Uri.parse(ApiConfig.getBaseUrl()).getHost();
            if (TextUtils.isEmpty(requestHost) || TextUtils.isEmpty(apiHost)) {
                return false;
            }
            requestHost = requestHost.toLowerCase();
            apiHost = apiHost.toLowerCase();
            return requestHost.equals(apiHost) || requestHost.endsWith("." + apiHost);
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Closes the page through the host first. It then tells a pending password callback, if one is
     * registered, that setting the password was cancelled. No answer is sent.
     */
    @JsbMethod(name = "ttcjpay.close")
    public void closeH5Page(@JsbArg(name = "disable_animation") int i2) {
        this.host.closePage(i2);
        if (PasswordCallbackHolder.get() != null) {
            PasswordCallbackHolder.get().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_CANCEL);
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("disable_animation", String.valueOf(i2));
        ReportUtil.report("ttcjpay.close", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Expects a JSON array of strings such as ["a","b"]. A parse failure, or a non-string element
     * that makes the cast throw, ends the loop early; the ids gathered so far, possibly none,
     * still go to closeWebviews.
     */
    @JsbMethod(name = "ttcjpay.closeWebview")
    public void closeWebview(@JsbArg(name = "id") String str) {
        List<String> ids = new ArrayList<>();
        try {
            JSONArray jsonIds = new JSONArray(str);
            for (int i2 = 0; i2 < jsonIds.length(); i2++) {
                ids.add((String) jsonIds.get(i2));
            }
        } catch (Exception e2) {
        }
        this.host.closeWebviews(ids);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", str);
        ReportUtil.report("ttcjpay.closeWebview", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.blockNativeBack")
    public void blockNativeBack() {
        this.host.blockNativeBack();
        ReportUtil.report("ttcjpay.blockNativeBack", this.host.getPageId(), ReportUtil.Source.Web, new HashMap<>(), this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.disableDragBack")
    public void disableDragBack(@JsbArg(name = "disable") int i2) {
        this.host.setDisableDragBack(i2);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("disable", String.valueOf(i2));
        ReportUtil.report("ttcjpay.disableDragBack", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * All six arguments go to the host unchanged. In the report, enable_animation is keyed as the
     * camel-cased enableAnimation.
     */
    @JsbMethod(name = "ttcjpay.backBlock")
    public void backBlock(@JsbArg(name = "title") String title, @JsbArg(name = "context") String context, @JsbArg(name = "policy") int policy, @JsbArg(name = "confirm") String confirm, @JsbArg(name = "cancel") String cancel, @JsbArg(name = "enable_animation") String enableAnimation) {
        this.host.setBackBlock(title, context, policy, confirm, cancel, enableAnimation);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("title", title);
        hashMap.put("context", context);
        hashMap.put("policy", String.valueOf(policy));
        hashMap.put("confirm", confirm);
        hashMap.put("cancel", cancel);
        hashMap.put("enableAnimation", enableAnimation);
        ReportUtil.report("ttcjpay.backBlock", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.requestWXH5Payment")
    public void requestWxH5Payment(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "url") String str, @JsbArg(name = "referer") String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            String url = str + "&redirect_url=" + URLEncoder.encode(str2 + "/ttcjpay/wxh5pay/result");
            ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            if (h5Service != null) {
                // The page opens in a transparent activity with its web view hidden, so the
                // redirect runs without visible content.
                h5Service.startH5(new H5ParamBuilder().setContext(this.activity).setUrl(url).setNeedTransparentActivity(true).setScreenType(0).setReferer(str2).setHideWebView(Boolean.TRUE).setNavigationBarColor("").setHostInfo(HostInfo.toParams(this.host.getHostInfo())));
            }
            ((CJPayH5Activity) this.activity).C0 = jsbCallback;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("url", str);
        hashMap.put("referer", str2);
        ReportUtil.report("ttcjpay.requestWXH5Payment", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Builds a device description from Build, the static HostInfo ids and app metadata; a null aid
     * or did becomes "". device_id and did carry the same value. The host info params are merged
     * last.
     */
    @JsbMethod(name = "ttcjpay.deviceInfo")
    public void deviceInfo(@JsbCallbackArg JsbCallback jsbCallback) {
        JSONObject infoJson = new JSONObject();
        try {
            String str3 = "";
            String aid = HostInfo.aid != null ? HostInfo.aid : str3;
            String did = HostInfo.did != null ? HostInfo.did : str3;
            infoJson.put("device_id", did);
            infoJson.put("did", did);
            infoJson.put("device_platform", "android");
            infoJson.put("device_type", Build.MODEL);
            infoJson.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            infoJson.put("os_version", Build.VERSION.RELEASE);
            // The account code is passed through AppUtils.encodeAccount before it goes to the
            // page.
            infoJson.put("ac", AppUtils.encodeAccount(HostInfo.accountCode));
            infoJson.put("brand", Build.MANUFACTURER);
            // resolution is width*height as two integers joined by a star, for example 1080*2340.
            infoJson.put("resolution", AppUtils.getScreenWidth(this.activity) + "*" + AppUtils.getScreenHeight(this.activity));
            infoJson.put("platform", "3");
            infoJson.put("app_name", AppUtils.getAppName(this.activity));
            infoJson.put("aid", aid);
            infoJson.put("version_name", AppUtils.getVersionName(this.activity));
            infoJson.put("version_code", String.valueOf(AppUtils.getVersionCode(this.activity)));
            infoJson.put("host", ApiConfig.getHostName());
            // These params are copied after the fixed fields, so a param with the same name, such
            // as did or platform, replaces the built-in value.
            if (!(this.host.getHostInfo() == null || this.host.getHostInfo().getParams() == null)) {
                for (Map.Entry<String, String> map : this.host.getHostInfo().getParams().entrySet()) {
                    infoJson.put(map.getKey(), map.getValue());
                }
            }
            jsbCallback.respond(JsbResponse.Factory.success(infoJson));
        } catch (JSONException e2) {
            e2.printStackTrace();
            jsbCallback.respond(JsbResponse.Factory.failure());
        }
        ReportUtil.report("ttcjpay.deviceInfo", this.host.getPageId(), ReportUtil.Source.Web, new HashMap<>(), this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Reads page and tag from track_base_params; if it is malformed JSON, both stay "". With a
     * non-empty tagAid and loginMode and a non-null loginExt, senselessLogin gets them; otherwise
     * senselessCheckAndLogin runs. The JSB callback is never answered, and without the login
     * service not even the report is sent.
     */
    @JsbMethod(name = "ttcjpay.loginAPI")
    public void loginAPI(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "merchant_id") String str, @JsbArg(name = "app_id") String str2, @JsbArg(name = "tagAid") String str3, @JsbArg(name = "loginMode") String str4, @JsbArg(name = "loginExt") String str5, @JsbArg(name = "track_base_params") String str6) {
        String page = "";
        String tag = "";
        try {
            JSONObject trackBaseParams = new JSONObject(str6);
            page = trackBaseParams.optString("page", "");
            tag = trackBaseParams.optString("tag", "");
        } catch (JSONException e2) {
        }
        ICJPayLoginService iCJPayLoginService = (ICJPayLoginService) CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class);
        if (iCJPayLoginService != null) {
            if (TextUtils.isEmpty(str3) || TextUtils.isEmpty(str4) || str5 == null) {
                iCJPayLoginService.senselessCheckAndLogin(this.activity, str, str2, HostInfo.did, HostInfo.aid, page, "H5", tag, new LoginCallback() {
                });
            } else {
                iCJPayLoginService.senselessLogin(this.activity, str, str2, HostInfo.did, HostInfo.aid, str3, str4, str5, page, "H5", tag, new LoginCallback() {
                });
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("merchant_id", str);
            hashMap.put("app_id", str2);
            hashMap.put("tagAid", str3);
            hashMap.put("loginMode", str4);
            hashMap.put("loginExt", str5);
            hashMap.put("track_base_params", str6);
            ReportUtil.report("ttcjpay.loginAPI", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
        }
    }

    /**
     * Stores the callback on the host and sends business event 108. This method itself never
     * answers, so the stored callback is the only route back to the page.
     */
    @JsbMethod(name = "ttcjpay.login")
    public void login(@JsbCallbackArg JsbCallback jsbCallback) {
        this.host.setLoginCallback(jsbCallback);
        BizManager.getInstance().event(108).send();
        ReportUtil.report("ttcjpay.login", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Decryption runs in a runnable posted to the main looper, so the report is sent before the
     * answer. An empty data string gets no answer at all.
     */
    @JsbMethod(name = "ttcjpay.decrypt")
    public void decryptData(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "data") String str) {
        final String str2 = str;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(str2)) {
                    // Maps URL-safe characters back to the standard Base64 alphabet before
                    // decrypting: '-' to '+', '_' to '/', and each '.' to '='. For example
                    // "ab-c_d.." becomes "ab+c/d==".
                    String decrypted = CryptoUtil.decrypt(str2.replace('-', '+').replace('_', '/').replaceAll("\\.", "="), "jsb", "jsb");
                    JSONObject json = new JSONObject();
                    try {
                        // Here code is 1 when decryption produced text and 0 when it produced
                        // nothing, and value is then "".
                        json.put("code", TextUtils.isEmpty(decrypted) ? 0 : 1);
                        JSONObject dataJson = new JSONObject();
                        dataJson.put("value", TextUtils.isEmpty(decrypted) ? "" : decrypted);
                        json.put("data", dataJson);
                        jsbCallback.respond(JsbResponse.Factory.success(json));
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
        ReportUtil.report("ttcjpay.decrypt", this.host.getPageId(), ReportUtil.Source.Web, new HashMap<>(), this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Encrypts in a runnable posted to the main looper, using isec_key when CryptoUtil.useNewKey()
     * is true and public_key otherwise. An empty data string, or a null result, gets no answer.
     */
    @JsbMethod(name = "ttcjpay.encrypt")
    public void encryptData(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "data") String str, @JsbArg(name = "public_key") String str2, @JsbArg(name = "isec_key") String str3) {
        final String str4 = str;
        final String str5 = str2;
        final String str6 = str3;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(str4)) {
                    String key = CryptoUtil.useNewKey() ? str6 : str5;
                    String encrypt = CryptoUtil.encrypt(str4, key, "jsb", "");
                    if (encrypt != null) {
                        JSONObject json = new JSONObject();
                        try {
                            // Here code is 0 for a non-empty ciphertext and 1 for an empty one.
                            // The crypto version is included so the page knows which key scheme
                            // was used.
                            json.put("code", encrypt.isEmpty() ? 1 : 0);
                            json.put("version", CryptoUtil.versionInfo.getVersion());
                            JSONObject dataJson = new JSONObject();
                            dataJson.put("value", TextUtils.isEmpty(encrypt) ? "" : encrypt);
                            json.put("data", dataJson);
                            jsbCallback.respond(JsbResponse.Factory.success(json));
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
        ReportUtil.report("ttcjpay.encrypt", this.host.getPageId(), ReportUtil.Source.Web, new HashMap<>(), this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Parses data, takes sdk_info.appid, and wraps the whole object as {"data": …} for the
     * third-party payment service. Without that service, or with malformed data, nothing is
     * answered; the report still runs.
     */
    @JsbMethod(name = "ttcjpay.pay")
    public void pay2(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "data") String str) {
        String appId = "";
        try {
            JSONObject paramsJson = new JSONObject(str);
            appId = paramsJson.optJSONObject("sdk_info").optString("appid");
            JSONObject loggerParams = new JSONObject();
            loggerParams.put("data", paramsJson);
            if (CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class) != null) {
                ((ICJPayThirdPartyPaymentService) CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class)).executePay(this.activity, appId, loggerParams, new ICJPayBasisPaymentService.OnPayResultCallback() {
                    @Override
                    public void onSuccess(int i2) {
                        // The success, failure and cancel handlers each send the integer they
                        // receive as a business event, carrying the current pay state's callback
                        // info. The page learns the outcome only through the separate
                        // OnResultCallback below.
                        BizManager.getInstance().event(i2).withParams(BizManager.getInstance().getPayState().getCallBackInfo()).send();
                    }

                    @Override
                    public void onFailure(int i2) {
                        BizManager.getInstance().event(i2).withParams(BizManager.getInstance().getPayState().getCallBackInfo()).send();
                    }

                    @Override
                    public void onCancel(int i2) {
                        BizManager.getInstance().event(i2).withParams(BizManager.getInstance().getPayState().getCallBackInfo()).send();
                    }

                    @Override
                    public void onDisplayCMBEnterToast(Context context, String str) {
                        AppUtils.showToast(context, str);
                    }

                    @Override
                    public void onShowErrorInfo(Context context, String str) {
                        AppUtils.showErrorInfo(context, str, -1);
                    }

                    @Override
                    public void onEvent(String str, String str2) {
                    }
                }, new ICJPayBasisPaymentService.OnResultCallback() {
                    @Override
                    public void onResult(JSONObject jSONObject) {
                        // The service's result JSON is passed to the page unchanged as success.
                        jsbCallback.respond(JsbResponse.Factory.success(jSONObject));
                    }
                });
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("data", str);
        ReportUtil.report("ttcjpay.pay", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * An exposureLibraExperiment event that carries libraExperimentKey only records the exposure
     * and returns before the report. Every other non-empty event with valid JSON params goes to
     * BizManager.logEvent. Invalid params print the error and are still reported, and an empty
     * event is only reported.
     */
    @JsbMethod(name = "ttcjpay.sendLog")
    public void sendLog(@JsbArg(name = "event") String str, @JsbArg(name = "params") String str2) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject data = new JSONObject(str2);
                // Both conditions must hold for the exposure path. An exposureLibraExperiment
                // event without the key is logged as an ordinary event.
                if (!TextUtils.equals(str, "exposureLibraExperiment") || !data.has("libraExperimentKey")) {
                    BizManager.getInstance().logEvent(str, data);
                } else {
                    ExposureTracker.record(data.get("libraExperimentKey").toString());
                    return;
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("event", str);
        hashMap.put("params", str2);
        ReportUtil.report("ttcjpay.sendLog", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Sends the event with category parsed as JSON; params and metric reach only the report. A
     * category that does not parse drops the monitor call silently, and the callback is never
     * answered.
     */
    @JsbMethod(name = "ttcjpay.sendMonitor")
    public void sendMonitor(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "event") String str, @JsbArg(name = "params") String str2, @JsbArg(name = "category") String str3, @JsbArg(name = "metric") String str4) {
        try {
            BizManager.getInstance().sendMonitor(str, new JSONObject(str3));
        } catch (Exception e2) {
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("event", str);
        hashMap.put("params", str2);
        hashMap.put("category", str3);
        hashMap.put("metric", str4);
        ReportUtil.report("ttcjpay.sendMonitor", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Publishes data and type on the event bus, and also to the notify listener when one is
     * registered, so both kinds of subscriber see each notification.
     */
    @JsbMethod(name = "ttcjpay.sendNotification")
    public void sendNotification(@JsbArg(name = "data") String str, @JsbArg(name = "type") String str2) {
        EventCenter.getInstance().post(new NotificationEvent(str, str2));
        if (BizManager.getInstance().getNotifyListener() != null) {
            BizManager.getInstance().getNotifyListener().onNotification(str, str2);
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("data", str);
        hashMap.put("type", str2);
        ReportUtil.report("ttcjpay.sendNotification", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.sendPageStatus")
    public void sendPageStatus(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "code") int i2, @JsbArg(name = "url") String str, @JsbArg(name = "err_msg") String str2) {
        // Passes the status straight to the host and never answers the callback.
        this.host.setPageStatus(i2, str, str2);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("code", String.valueOf(i2));
        hashMap.put("url", str);
        hashMap.put("err_msg", str2);
        ReportUtil.report("ttcjpay.sendPageStatus", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.showLoading")
    public void showLoading() {
        this.host.showLoading();
        ReportUtil.report("ttcjpay.showLoading", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.hideLoading")
    public void hideLoading() {
        this.host.hideLoading();
        ReportUtil.report("ttcjpay.hideLoading", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.setWebviewInfo")
    public void setWebviewInfo(@JsbArg(name = "id") String str) {
        this.host.setWebviewId(str);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", str);
        ReportUtil.report("ttcjpay.setWebviewInfo", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.setVisible")
    public void setVisible() {
        this.host.makeVisible();
        ReportUtil.report("ttcjpay.setVisible", this.host.getPageId(), ReportUtil.Source.Web, new HashMap<>(), this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.updatePayTypeInfo")
    public void updatePayTypeInfo(@JsbArg(name = "default_pay_channel") String str, @JsbArg(name = "pay_channels") String str2, @JsbArg(name = "app_id") String str3, @JsbArg(name = "merchant_id") String str4) {
    }

    @JsbMethod(name = "ttcjpay.showToast")
    public void showToast(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "message") String str) {
        // Shows the message on this.activity and never answers the callback.
        AppUtils.showToast(this.activity, str);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("message", str);
        ReportUtil.report("ttcjpay.showToast", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * With a non-empty service, only service "60" with data acts. Its status maps to events:
     * SUCCESS to 200, REVIEWING and PROCESSING to 201, and INIT, CLOSED, REEXCHANGE, FAIL and
     * TIMEOUT to 202; other statuses send nothing. With an empty service, response, sign and
     * sign_type go to BizManager.sendCallback.
     */
    @JsbMethod(name = "ttcjpay.notifyOrderResult")
    public void notifyOrderResult(@JsbArg(name = "service") String service, @JsbArg(name = "data") String data, @JsbArg(name = "response") String response, @JsbArg(name = "sign") String sign, @JsbArg(name = "sign_type") String signType) {
        if (!TextUtils.isEmpty(service)) {
            if ("60".equals(service) && !TextUtils.isEmpty(data)) {
                try {
                    switch (new JSONObject(data).optString("status")) {
                        case "INIT":
                        case "CLOSED":
                        case "REEXCHANGE":
                        case "FAIL":
                        case "TIMEOUT":
                            BizManager.getInstance().event(202).send();
                            break;
                        case "REVIEWING":
                        case "PROCESSING":
                            BizManager.getInstance().event(201).send();
                            break;
                        case "SUCCESS":
                            BizManager.getInstance().event(200).send();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("response", response);
            hashMap.put("sign", sign);
            hashMap.put("sign_type", signType);
            sendCallbackMap(hashMap);
        }
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("service", service);
        hashMap2.put("data", data);
        hashMap2.put("response", response);
        hashMap2.put("sign", sign);
        hashMap2.put("sign_type", signType);
        ReportUtil.report("ttcjpay.notifyOrderResult", this.host.getPageId(), ReportUtil.Source.Web, hashMap2, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Handles service and status the same way as notifyOrderResult, but checks emptiness with
     * StringUtils. It then always calls i(true) on the activity and onBackPressed, so the page is
     * left on every path, including malformed data.
     */
    @JsbMethod(name = "ttcjpay.goMerchant")
    public void goMerchant(@JsbArg(name = "service") String service, @JsbArg(name = "data") String data, @JsbArg(name = "response") String response, @JsbArg(name = "sign") String sign, @JsbArg(name = "sign_type") String signType) {
        if (!StringUtils.isEmpty(service)) {
            if ("60".equals(service) && !TextUtils.isEmpty(data)) {
                try {
                    switch (new JSONObject(data).optString("status")) {
                        case "INIT":
                        case "CLOSED":
                        case "REEXCHANGE":
                        case "FAIL":
                        case "TIMEOUT":
                            BizManager.getInstance().event(202).send();
                            break;
                        case "REVIEWING":
                        case "PROCESSING":
                            BizManager.getInstance().event(201).send();
                            break;
                        case "SUCCESS":
                            BizManager.getInstance().event(200).send();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("response", response);
            hashMap.put("sign", sign);
            hashMap.put("sign_type", signType);
            sendCallbackMap(hashMap);
        }
        ((CJPayH5Activity) this.activity).i(true);
        ((CJPayH5Activity) this.activity).onBackPressed();
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("service", service);
        hashMap2.put("data", data);
        hashMap2.put("response", response);
        hashMap2.put("sign", sign);
        hashMap2.put("sign_type", signType);
        ReportUtil.report("ttcjpay.goMerchant", this.host.getPageId(), ReportUtil.Source.Web, hashMap2, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * For a non-empty method, it hands the callback to the activity through G0 and sends business
     * event 114 with method, plus data when present. An empty method does nothing but report, and
     * the callback is not answered.
     */
    @JsbMethod(name = "ttcjpay.callHostApp")
    public void callHostApp(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "method") String method, @JsbArg(name = "data") String data) {
        if (!TextUtils.isEmpty(method)) {
            ((CJPayH5Activity) this.activity).G0(jsbCallback);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("method", method);
            if (!TextUtils.isEmpty(data)) {
                hashMap.put("data", data);
            }
            BizManager.getInstance().event(114).withParams(hashMap).send();
        }
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("method", method);
        hashMap2.put("data", data);
        ReportUtil.report("ttcjpay.callHostApp", this.host.getPageId(), ReportUtil.Source.Web, hashMap2, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Starts from {show:"1", bioType:"2"}. On a device without fingerprint support it adds the
     * system-disabled message and style "2"; otherwise msg is "". With onlyReturnDeviceType it
     * answers at once; otherwise the service adds open "1" or "0" first. Without the service
     * nothing is answered.
     */
    @JsbMethod(name = "ttcjpay.bioPaymentShowState")
    public void bioPaymentShowState(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "appId") String str, @JsbArg(name = "signType") String str2, @JsbArg(name = "sign") String str3, @JsbArg(name = "uid") String str4, @JsbArg(name = "merchantId") String str5, @JsbArg(name = "did") String str6, @JsbArg(name = "timestamp") String str7, @JsbArg(name = "onlyReturnDeviceType") boolean z) {
        ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            HostInfo hostInfo = HostInfo.from(this.host.getHostInfo());
            hostInfo.merchantId = str5;
            hostInfo.appId = str;
            if (!TextUtils.isEmpty(str4)) {
                // uid and did are written to static HostInfo fields, so the change outlives this
                // call and affects every later reader of HostInfo.uid and HostInfo.did.
                HostInfo.uid = str4;
            }
            if (!TextUtils.isEmpty(str6)) {
                HostInfo.did = str6;
            }
            // Final, so the state callback can add the open field to the same object and send it.
            final JSONObject json2 = new JSONObject();
            try {
                json2.put("show", "1");
                json2.put("bioType", "2");
                if (!AppUtils.isFingerprintSupported(this.activity)) {
                    json2.put("msg", this.activity.getString(R.string.cj_pay_h5_fingerprint_system_disabled));
                    json2.put("style", "2");
                } else {
                    json2.put("msg", "");
                }
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            if (z) {
                jsbCallback.respond(JsbResponse.Factory.success(json2));
            } else {
                fingerprintService.queryFingerprintState(jsbCallback.getActivity(), str4, new ICJPayFingerprintStateCallback() {
                    @Override
                    public void onGetState(boolean z) {
                        try {
                            json2.put("open", z ? "1" : "0");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        jsbCallback.respond(JsbResponse.Factory.success(json2));
                    }
                }, HostInfo.toParams(hostInfo));
            }
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("appId", str);
        hashMap.put("signType", str2);
        hashMap.put("sign", str3);
        hashMap.put("uid", str4);
        hashMap.put("merchantId", str5);
        hashMap.put("did", str6);
        hashMap.put("timestamp", str7);
        ReportUtil.report("ttcjpay.bioPaymentShowState", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * open equal to "1" enables the fingerprint and anything else disables it. verify_info is
     * parsed only when non-empty; malformed text leaves it null. Both paths share one callback
     * that answers code, bioPaymentState, style and msg. Without the service nothing is answered.
     */
    @JsbMethod(name = "ttcjpay.switchBioPaymentState")
    public void switchBioPaymentState(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "appId") String str, @JsbArg(name = "signType") String str2, @JsbArg(name = "sign") String str3, @JsbArg(name = "uid") String str4, @JsbArg(name = "merchantId") String str5, @JsbArg(name = "did") String str6, @JsbArg(name = "timestamp") String str7, @JsbArg(name = "open") String str8, @JsbArg(name = "member_biz_order_no") String str9, @JsbArg(name = "verify_type") String str10, @JsbArg(name = "verify_info") String str11, @JsbArg(name = "source") String str12) {
        JSONObject json;
        ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            HostInfo hostInfo = HostInfo.from(this.host.getHostInfo());
            hostInfo.merchantId = str5;
            hostInfo.appId = str;
            if (!TextUtils.isEmpty(str4)) {
                HostInfo.uid = str4;
            }
            if (!TextUtils.isEmpty(str6)) {
                HostInfo.did = str6;
            }
            if (!TextUtils.isEmpty(str11)) {
                json = null;
                try {
                    json = new JSONObject(str11);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            } else {
                json = null;
            }
            ICJPayFingerprintSwitchCallback iCJPayFingerprintSwitchCallback = new ICJPayFingerprintSwitchCallback() {
                @Override
                public void onResult(boolean z, boolean z2, String str, int i2) {
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("code", z ? "0" : "1");
                        resultJson.put("bioPaymentState", z2 ? "1" : "0");
                        resultJson.put("style", i2);
                        // On success the message follows the new state: enabled or disabled. On
                        // failure a service message wins. Without one, z2 false picks
                        // enable-failed and z2 true picks disable-failed; for example z false, z2
                        // true and an empty str give the disable-failed text.
                        if (z) {
                            if (z2) {
                                resultJson.put("msg", activity.getString(R.string.cj_pay_fingerprint_enable_succeeded_tips));
                            } else {
                                resultJson.put("msg", activity.getString(R.string.cj_pay_fingerprint_disable_succeeded));
                            }
                        } else if (TextUtils.isEmpty(str)) {
                            if (!z2) {
                                resultJson.put("msg", activity.getString(R.string.cj_pay_fingerprint_enable_failed));
                            } else {
                                resultJson.put("msg", activity.getString(R.string.cj_pay_fingerprint_disable_failed));
                            }
                        } else {
                            resultJson.put("msg", str);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    jsbCallback.respond(JsbResponse.Factory.success(resultJson));
                }
            };
            if ("1".equals(str8)) {
                fingerprintService.openFingerprint(jsbCallback.getActivity(), str4, iCJPayFingerprintSwitchCallback, HostInfo.toParams(hostInfo), str9, str10, json, str12);
            } else {
                fingerprintService.closeFingerprint(jsbCallback.getActivity(), str4, HostInfo.toParams(hostInfo), iCJPayFingerprintSwitchCallback);
            }
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("appId", str);
        hashMap.put("signType", str2);
        hashMap.put("sign", str3);
        hashMap.put("uid", str4);
        hashMap.put("merchantId", str5);
        hashMap.put("did", str6);
        hashMap.put("timestamp", str7);
        hashMap.put("open", str8);
        hashMap.put("member_biz_order_no", str9);
        hashMap.put("verify_type", str10);
        hashMap.put("verify_info", str11);
        if (!TextUtils.isEmpty(str12)) {
            hashMap.put("source", str12);
        }
        ReportUtil.report("ttcjpay.switchBioPaymentState", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Packs scene, ticket, mode and cert_app_id into one map, used both to start the face
     * verification and for the report. The callback answers code from errorCode, plus errMsg,
     * ticket and faceData, and also reports face_check_result.
     */
    @JsbMethod(name = "ttcjpay.faceVerification")
    public void faceVerification(@JsbCallbackArg final JsbCallback jsbCallback, @JsbArg(name = "scene") String str, @JsbArg(name = "ticket") String str2, @JsbArg(name = "mode") String str3, @JsbArg(name = "cert_app_id") String str4) {
        final Map<String, String> hashMap = new HashMap<>();
        hashMap.put("scene", str);
        hashMap.put("ticket", str2);
        hashMap.put("mode", str3);
        hashMap.put("cert_app_id", str4);
        TTCJPayDoFaceLive.TTCJPayFaceLiveCallback faceLiveCallback = new TTCJPayDoFaceLive.TTCJPayFaceLiveCallback() {
            @Override
            public void onResult(JSONObject jSONObject) {
                JSONObject jSONObject2 = new JSONObject();
                try {
                    int optInt = jSONObject.optInt("errorCode");
                    String optString = jSONObject.optString("errorMsg");
                    jSONObject2.put("code", optInt);
                    jSONObject2.put("errMsg", optString);
                    jSONObject2.put("ticket", jSONObject.optString("ticket"));
                    // faceData is "" when jsonData is absent; otherwise it is jsonData's sdk_data,
                    // or "" if that field is missing.
                    jSONObject2.put("faceData", jSONObject.has("jsonData") ? jSONObject.optJSONObject("jsonData").optString("sdk_data") : "");
                    HashMap<String, String> resultMap = new HashMap<>();
                    resultMap.put("code", String.valueOf(optInt));
                    resultMap.put("errMsg", optString);
                    ReportUtil.report("face_check_result", host.getPageId(), ReportUtil.Source.Web, resultMap, host.getSessionId(), host.getTrackInfo());
                } catch (Exception e2) {
                }
                // The answer is sent even when building it threw, so the page may get an object
                // missing the fields after the failure.
                jsbCallback.respond(JsbResponse.Factory.success(jSONObject2));
            }
        };
        BizManager.getInstance().startFaceVerify(jsbCallback.getActivity(), hashMap, faceLiveCallback);
        ReportUtil.report("ttcjpay.faceVerification", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Without the real-name auth service, nothing is answered. The page's merchant and app ids
     * replace those in the HostInfo passed along. The style argument goes to the service but is
     * left out of the report.
     */
    @JsbMethod(name = "ttcjpay.CJAuth")
    public void cjAuth(@JsbCallbackArg @NonNull final JsbCallback jsbCallback, @JsbArg(name = "app_id") @NonNull String appId, @JsbArg(name = "merchant_id") @NonNull String merchantId, @JsbArg(name = "log_data") @NonNull String logData, @JsbArg(name = "theme") @NonNull String theme, @JsbArg(name = "scene") @NonNull String scene, @JsbArg(name = "style") @NonNull String style) {
        if (CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class) != null) {
            JSONObject authParams = new JSONObject();
            try {
                authParams.put("merchantId", merchantId).put("appId", appId).put("theme", theme).put("scene", scene).put("style", style);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            HostInfo hostInfo = HostInfo.from(this.host.getHostInfo());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            ((ICJPayRealNameAuthService) CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class)).startCJPayRealNameAuthActivity(jsbCallback.getActivity(), authParams.toString(), logData, new TTCJPayRealNameAuthCallback() {
                @Override
                public void onAuthResult(TTCJPayRealNameAuthCallback.AuthResult result) {
                    int code;
                    // AUTH_SUCCESS through QUERY_AUTH_INFO_ERROR map to codes 0 through 6 in the
                    // order listed. Any other value gives -1.
                    switch (result) {
                        case AUTH_SUCCESS:
                            code = 0;
                            break;
                        case AUTH_ERROR:
                            code = 1;
                            break;
                        case AUTH_CANCEL:
                            code = 2;
                            break;
                        case LOGOUT_ACCOUNT:
                            code = 3;
                            break;
                        case AUTHORIZED:
                            code = 4;
                            break;
                        case WITHOUT_REAL_NAME:
                            code = 5;
                            break;
                        case QUERY_AUTH_INFO_ERROR:
                            code = 6;
                            break;
                        default:
                            code = -1;
                            break;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("code", code);
                        jsbCallback.respond(JsbResponse.Factory.success(json));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        jsbCallback.respond(JsbResponse.Factory.failure());
                    }
                }
            }, HostInfo.toParams(hostInfo));
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("app_id", appId);
        hashMap.put("merchant_id", merchantId);
        hashMap.put("log_data", logData);
        hashMap.put("theme", theme);
        hashMap.put("scene", scene);
        ReportUtil.report("ttcjpay.CJAuth", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Dispatches the results that H5 pages push back. After telling the host which service
     * finished, it switches on the service string and turns each one into event-bus posts,
     * BizManager events, page closes or activity finishes. Many branches also post ScreenConfig.
     * An empty service does nothing but report.
     */
    @JsbMethod(name = "ttcjpay.closeCallback")
    public void closeCallback(@JsbArg(name = "service") String service, @JsbArg(name = "code") String code, @JsbArg(name = "data") String data, @JsbArg(name = "amount") String amount, @JsbArg(name = "success_desc") String successDesc, @JsbArg(name = "fail_desc") String failDesc, @JsbArg(name = "callback_id") String callbackId, @JsbArg(name = "ext") String ext, @JsbArg(name = "style") String style, @JsbArg(name = "pay_token") String payToken) {
        if (!StringUtils.isEmpty(service)) {
            // host is checked here, but the final report reads it without a check, so the handler
            // must not be released before this call.
            if (this.host != null) {
                this.host.onServiceCallback(service);
            }
            switch (service) {
                case "SDKBindNewCard":
                    EventCenter.getInstance().post(new BindNewCardEvent());
                    break;
                case "openAccount":
                    EventCenter.getInstance().post(new OpenAccountEvent());
                    EventCenter.getInstance().post(new ScreenConfig());
                    break;
                // showToast and toastMsg stay 0 and "" when data is malformed JSON; the
                // UnbindCardEvent is posted either way.
                case "unbind": {
                    int showToast = 0;
                    String toastMsg = "";
                    try {
                        JSONObject json = new JSONObject(data);
                        showToast = json.optInt("showToast");
                        toastMsg = json.optString("toastMsg");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    EventCenter.getInstance().post(new UnbindCardEvent(showToast, toastMsg));
                    EventCenter.getInstance().post(new ScreenConfig());
                    break;
                }
                // Sends event 4102 and closes the page with argument 0, then calls b_2.b.g on the
                // activity.
                case "conflictCancel":
                    BizManager.getInstance().event(4102).send();
                    this.host.closePage(0);
                    com.android.ttcjpaysdk.base.framework.b_2.b.g(this.activity);
                    break;
                // ResetPasswordEvent is always posted. ResetPasswordCardEvent follows only when
                // data holds card equal to 1.
                case "resetPassword":
                    EventCenter.getInstance().post(new ResetPasswordEvent());
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            if (new JSONObject(data).optInt("card") == 1) {
                                EventCenter.getInstance().post(new ResetPasswordCardEvent());
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                // "11" is matched so that it skips the default branch's event 106 and its b_2.b.c
                // call; it does nothing else.
                case "11":
                    break;
                // Code "0" sends event 106 and posts ScreenConfig, code "1" sends event 106 only,
                // and any other code does nothing.
                case "12": {
                    Map<String, String> params = new HashMap<>();
                    params.put("service", service);
                    params.put("code", code);
                    params.put("data", data);
                    if ("0".equals(code)) {
                        BizManager.getInstance().event(106).withParams(params).send();
                        EventCenter.getInstance().post(new ScreenConfig());
                        break;
                    }
                    if ("1".equals(code)) {
                        BizManager.getInstance().event(106).withParams(params).send();
                    }
                    break;
                }
                // Sends event 106 for every code, with service, code and data as params.
                case "17": {
                    Map<String, String> params = new HashMap<>();
                    params.put("service", service);
                    params.put("code", code);
                    params.put("data", data);
                    BizManager.getInstance().event(106).withParams(params).send();
                    break;
                }
                // Only code "0" reports password success to the pending callback and posts
                // ScreenConfig; other codes do nothing.
                case "43":
                    if ("0".equals(code)) {
                        if (PasswordCallbackHolder.get() != null) {
                            PasswordCallbackHolder.get().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_SUCCESS);
                        }
                        EventCenter.getInstance().post(new ScreenConfig());
                    }
                    break;
                // Uses the same status mapping as notifyOrderResult. b_2.b.c then runs whether or
                // not data was present or parsed.
                case "60":
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            switch (new JSONObject(data).optString("status")) {
                                case "INIT":
                                case "CLOSED":
                                case "REEXCHANGE":
                                case "FAIL":
                                case "TIMEOUT":
                                    BizManager.getInstance().event(202).send();
                                    break;
                                case "REVIEWING":
                                case "PROCESSING":
                                    BizManager.getInstance().event(201).send();
                                    break;
                                case "SUCCESS":
                                    BizManager.getInstance().event(200).send();
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e6) {
                            e6.printStackTrace();
                        }
                    }
                    com.android.ttcjpaysdk.base.framework.b_2.b.c(this.activity);
                    break;
                // getString throws when token is missing or data is malformed. token then stays ""
                // and is still posted.
                case "62": {
                    String token = "";
                    try {
                        token = new JSONObject(data).getString("token");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    EventCenter.getInstance().post(new TokenEvent(token));
                    EventCenter.getInstance().post(new ScreenConfig());
                    break;
                }
                // Notifies the matching H5 pay callback first, then tries the data shapes in
                // order, and only the first match acts: pay-after-use posts CommandInfo,
                // auth_open_account returns, bind_card_open_account with code "0" posts
                // SmsCodeParams, and anything else is tried as credit_pay_notify.
                case "98":
                    notifyH5PayResult(callbackId, code, data);
                    if (isPayAfterUse(data)) {
                        EventCenter.getInstance().post(new CommandInfo());
                        break;
                    }
                    if (handleAuthOpenAccount(data)) {
                        // This return skips the closeCallback report at the end, unlike every
                        // other branch.
                        return;
                    }
                    if (onBindCardResult(data)) {
                        break;
                    }
                    handleCreditPayNotify(data);
                    break;
                // After notifying the pay callback, the activity is finished unless it is already
                // finishing.
                case "99": {
                    notifyH5PayResult(callbackId, code, data);
                    Activity currentActivity = this.activity;
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        this.activity.finish();
                    }
                    break;
                }
                // Tells the counter service, when registered, that the union pass ended, then
                // calls b_2.b.c as the default branch does.
                case "100": {
                    ICJPayCounterService cjPayService = (ICJPayCounterService) CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class);
                    if (cjPayService != null) {
                        cjPayService.notifyUnionPassEnd(this.activity);
                    }
                    com.android.ttcjpaysdk.base.framework.b_2.b.c(this.activity);
                    break;
                }
                // Code "0" posts CacheConfig when the activity's l field equals pay_new_card, or
                // ServiceParams tagged "120" otherwise, then ScreenConfig; a non-H5 activity skips
                // the first post. Code "1" acts like the default branch. Other codes do nothing.
                case "120":
                    if ("0".equals(code)) {
                        Activity currentActivity = this.activity;
                        if (currentActivity instanceof CJPayH5Activity) {
                            if (TextUtils.equals(((CJPayH5Activity) currentActivity).l, "pay_new_card")) {
                                EventCenter.getInstance().post(new CacheConfig());
                            } else {
                                EventCenter.getInstance().post(new ServiceParams(new JSONObject(), "120"));
                            }
                        }
                        EventCenter.getInstance().post(new ScreenConfig());
                        break;
                    }
                    if ("1".equals(code)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("service", service);
                        params.put("code", code);
                        params.put("data", data);
                        BizManager.getInstance().event(106).withParams(params).send();
                        com.android.ttcjpaysdk.base.framework.b_2.b.c(this.activity);
                    }
                    break;
                case "121":
                    EventCenter.getInstance().post(new ServiceParams(new JSONObject(), "121"));
                    EventCenter.getInstance().post(new ScreenConfig());
                    break;
                case "122":
                    EventCenter.getInstance().post(new HistoryInfo());
                    BizManager.getInstance().event(4102).send();
                    com.android.ttcjpaysdk.base.framework.b_2.b.c(this.activity);
                    break;
                case "124":
                    com.android.ttcjpaysdk.base.framework.b_2.b.c(this.activity);
                    break;
                // Copies every field of data into params next to code, so a data field named code
                // replaces it. The mapped event then carries these params and the page closes. For
                // example code "2" with data {"order":"x"} sends event 102 with {code:"2",
                // order:"x"}.
                case "200": {
                    Map<String, String> params = new HashMap<>();
                    params.put("code", code);
                    try {
                        JSONObject traceObject = new JSONObject(data);
                        Iterator<String> keys = traceObject.keys();
                        while (keys.hasNext()) {
                            String k = keys.next();
                            params.put(k, traceObject.getString(k));
                        }
                    } catch (Exception e5) {
                    }
                    int resultCode;
                    // "0" maps to 0, "1" to 103, "2" to 102, "3" to 104, "9" to 101, and any other
                    // code to -1.
                    switch (code) {
                        case "0":
                            resultCode = 0;
                            break;
                        case "1":
                            resultCode = 103;
                            break;
                        case "2":
                            resultCode = 102;
                            break;
                        case "3":
                            resultCode = 104;
                            break;
                        case "9":
                            resultCode = 101;
                            break;
                        default:
                            resultCode = -1;
                            break;
                    }
                    BizManager.getInstance().event(resultCode).withParams(params).send();
                    this.host.closePage(0);
                    break;
                }
                // Code "0" sends the code and label from data as country_code and country_name;
                // any other code sends both empty. Listeners therefore always receive one
                // NationalitySelectEvent and a ScreenConfig.
                case "select_nationality": {
                    if ("0".equals(code)) {
                        String countryCode = "";
                        String countryName = "";
                        try {
                            JSONObject json = new JSONObject(data);
                            countryCode = json.optString("code");
                            countryName = json.optString("label");
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("country_name", countryName);
                        params.put("country_code", countryCode);
                        EventCenter.getInstance().post(new NationalitySelectEvent(params));
                        EventCenter.getInstance().post(new ScreenConfig());
                        break;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("country_name", "");
                    params.put("country_code", "");
                    EventCenter.getInstance().post(new NationalitySelectEvent(params));
                    EventCenter.getInstance().post(new ScreenConfig());
                    break;
                }
                // Works like "62", but posts TokenParams instead of TokenEvent; a missing token is
                // sent as "".
                case "02001110": {
                    String token = "";
                    try {
                        token = new JSONObject(data).getString("token");
                    } catch (JSONException e7) {
                        e7.printStackTrace();
                    }
                    EventCenter.getInstance().post(new TokenParams(token));
                    EventCenter.getInstance().post(new ScreenConfig());
                    break;
                }
                // Posts DeductionPageEvent and finishes the activity without the isFinishing check
                // that "99" uses.
                case "SDKDeductionPageOperation":
                    EventCenter.getInstance().post(new DeductionPageEvent());
                    this.activity.finish();
                    break;
                case "union_login_finish":
                    EventCenter.getInstance().post(new UnionLoginFinishEvent());
                    EventCenter.getInstance().post(new ScreenConfig());
                    break;
                // Posts PayParams from the separate arguments. It then either finishes the
                // activity when ext has closeCurrentPage true, or posts ScreenConfig. Malformed
                // ext keeps the empty object, so closeCurrentPage reads false.
                case "credit_pay_notify": {
                    EventCenter.getInstance().post(new PayParams(code, amount, successDesc, failDesc, style, payToken));
                    JSONObject extJson = new JSONObject();
                    try {
                        extJson = new JSONObject(ext);
                    } catch (JSONException e2) {
                    }
                    if (extJson.optBoolean("closeCurrentPage", false)) {
                        this.activity.finish();
                        break;
                    }
                    EventCenter.getInstance().post(new ScreenConfig());
                    break;
                }
                // Any other service sends event 106 with service, code and data, then calls
                // b_2.b.c on the activity.
                default: {
                    Map<String, String> params = new HashMap<>();
                    params.put("service", service);
                    params.put("code", code);
                    params.put("data", data);
                    BizManager.getInstance().event(106).withParams(params).send();
                    com.android.ttcjpaysdk.base.framework.b_2.b.c(this.activity);
                    break;
                }
            }
        }
        Map<String, String> params13 = new HashMap<>();
        params13.put("service", service);
        params13.put("code", code);
        params13.put("data", data);
        ReportUtil.report("ttcjpay.closeCallback", this.host.getPageId(), ReportUtil.Source.Web, params13, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * True for three process/scene pairs: pay_after_use with after_pay, pay_after_use with
     * education, and super_pay with after_pay. Any other pair, for example super_pay with
     * education, or unparsable data, gives false.
     */
    private boolean isPayAfterUse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String scene = jsonObject.optString("scene");
            String process = jsonObject.optString("process");
            if (!"pay_after_use".equals(process) || !"after_pay".equals(scene)) {
                if ("pay_after_use".equals(process) && "education".equals(scene)) {
                    return true;
                }
                if ("super_pay".equals(process) && "after_pay".equals(scene)) {
                    return true;
                }
                return false;
            }
            return true;
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * True only for process bind_card_open_account with code "0", after posting SmsCodeParams. A
     * non-zero code returns false, so closeCallback goes on to the credit-pay check.
     */
    private boolean onBindCardResult(String data) {
        boolean isBind = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String process = jsonObject.optString("process");
            String code = jsonObject.optString("code");
            if ("bind_card_open_account".equals(process) && "0".equals(code)) {
                isBind = true;
                EventCenter.getInstance().post(new SmsCodeParams(code));
            }
        } catch (Exception e2) {
        }
        return isBind;
    }

    /**
     * callback_id is parsed before code, so a bad code leaves mCode at -1 while the callback still
     * runs; for example "7" and "x" call callback 7 with -1. A callback_id that does not parse, or
     * equals -1, means no lookup. An unknown id finds no callback and nothing happens.
     */
    private void notifyH5PayResult(String callbackId, String code, String data) {
        int mCallbackId = -1;
        int mCode = -1;
        try {
            mCallbackId = Integer.parseInt(callbackId);
            mCode = Integer.parseInt(code);
        } catch (Exception e2) {
        }
        if (mCallbackId != -1) {
            IH5PayCallback h5PayCallback = BizManager.getInstance().findCallback(mCallbackId);
            if (h5PayCallback != null) {
                h5PayCallback.onResult(mCode, data);
            }
        }
    }

    /**
     * Forwards the map unchanged to BizManager.sendCallback. notifyOrderResult and goMerchant use
     * it when service is empty.
     */
    public void sendCallbackMap(Map<String, String> callBackInfo) {
        BizManager.getInstance().sendCallback(callBackInfo);
    }

    /**
     * The bridge methods read host for their reports, and many also read activity, so release must
     * come after the last bridge call.
     */
    public void release() {
        this.activity = null;
        this.host = null;
    }

    /**
     * For scheme URLs, it starts from the config parsed from the URL and lets each non-empty
     * argument override it. For other URLs, it builds a non-modal config from the arguments, with
     * hide_status_bar defaulting to "0" and colours to "", and launches it with a slide-in
     * animation. No callback is answered.
     */
    @JsbMethod(name = "ttcjpay.goH5")
    public void goH5(@JsbArg(name = "title") String title, @JsbArg(name = "url") String url, @JsbArg(name = "hide_status_bar") String hideStatusBar, @JsbArg(name = "background_color") String backgroundColor, @JsbArg(name = "status_bar_text_style") String statusBarTextStyle, @JsbArg(name = "back_button_color") String backButtonColor, @JsbArg(name = "back_button_icon") String backButtonIcon, @JsbArg(name = "title_text_color") String titleTextColor, @JsbArg(name = "title_bar_bg_color") String titleBarBgColor, @JsbArg(name = "hide_title_bar") String hideTitleBar, @JsbArg(name = "canvas_mode") String canvasMode, @JsbArg(name = "show_loading") int showLoading, @JsbArg(name = "enable_font_scale") String enableFontScale) {
        int canvasModeValue = 0;
        try {
            // An absent or unparsable canvas_mode gives 0. On the scheme path, 0 keeps the parsed
            // canvas mode.
            canvasModeValue = Integer.parseInt(canvasMode);
        } catch (Exception e2) {
        }
        String reportHideStatusBar;
        String reportBackButtonColor;
        if (this.host.isSchemeUrl(url)) {
            H5Config h5Config = new H5Config(Uri.parse(url));
            h5Config.title = !TextUtils.isEmpty(title) ? title : h5Config.title;
            h5Config.hideStatusBar = !TextUtils.isEmpty(hideStatusBar) ? hideStatusBar : h5Config.hideStatusBar;
            h5Config.backgroundColor = !TextUtils.isEmpty(backgroundColor) ? backgroundColor : h5Config.backgroundColor;
            h5Config.statusBarTextStyle = !TextUtils.isEmpty(statusBarTextStyle) ? statusBarTextStyle : h5Config.statusBarTextStyle;
            h5Config.backButtonColor = !TextUtils.isEmpty(backButtonColor) ? backButtonColor : h5Config.backButtonColor;
            h5Config.backButtonIcon = !TextUtils.isEmpty(backButtonIcon) ? backButtonIcon : h5Config.backButtonIcon;
            h5Config.titleTextColor = !TextUtils.isEmpty(titleTextColor) ? titleTextColor : h5Config.titleTextColor;
            h5Config.titleBarBgColor = !TextUtils.isEmpty(titleBarBgColor) ? titleBarBgColor : h5Config.titleBarBgColor;
            h5Config.hideTitleBar = !TextUtils.isEmpty(hideTitleBar) ? hideTitleBar : h5Config.hideTitleBar;
            h5Config.canvasMode = canvasModeValue == 0 ? h5Config.canvasMode : canvasModeValue;
            // show_loading is applied only on the scheme path; the non-scheme config never sets
            // it.
            h5Config.showLoading = showLoading;
            // An empty enable_font_scale gives 1. Otherwise the string is parsed with
            // Integer.parseInt, for example "0" gives 0.
            h5Config.enableFontScale = !TextUtils.isEmpty(enableFontScale) ? Integer.parseInt(enableFontScale) : 1;
            this.host.openH5(h5Config);
            reportHideStatusBar = hideStatusBar;
            reportBackButtonColor = backButtonColor;
        } else {
            reportHideStatusBar = StringUtils.isEmpty(hideStatusBar) ? "0" : hideStatusBar;
            String bgColor = StringUtils.isEmpty(backgroundColor) ? "" : backgroundColor;
            reportBackButtonColor = StringUtils.isEmpty(backButtonColor) ? "" : backButtonColor;
            H5Config h5Config = new H5Config();
            h5Config.url = url;
            h5Config.title = title;
            h5Config.hideStatusBar = reportHideStatusBar;
            h5Config.backgroundColor = bgColor;
            h5Config.statusBarTextStyle = statusBarTextStyle;
            h5Config.backButtonColor = reportBackButtonColor;
            h5Config.backButtonIcon = backButtonIcon;
            h5Config.titleTextColor = titleTextColor;
            h5Config.titleBarBgColor = titleBarBgColor;
            h5Config.hideTitleBar = hideTitleBar;
            h5Config.isModal = false;
            h5Config.canvasMode = canvasModeValue;
            h5Config.enableFontScale = !TextUtils.isEmpty(enableFontScale) ? Integer.parseInt(enableFontScale) : 1;
            this.activity.startActivity(this.host.createH5Intent(h5Config, this.host.getHostInfo()));
            NavUtils.slideInAnim(this.activity);
        }
        // On the non-scheme path the report carries the normalised hide_status_bar and
        // back_button_color; on the scheme path it carries the raw arguments. background_color,
        // canvas_mode, show_loading and enable_font_scale are not reported.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("title", title);
        hashMap.put("url", url);
        hashMap.put("hide_status_bar", reportHideStatusBar);
        hashMap.put("status_bar_text_style", statusBarTextStyle);
        hashMap.put("back_button_color", reportBackButtonColor);
        hashMap.put("back_button_icon", backButtonIcon);
        hashMap.put("title_text_color", titleTextColor);
        hashMap.put("title_bar_bg_color", titleBarBgColor);
        hashMap.put("hide_title_bar", hideTitleBar);
        ReportUtil.report("ttcjpay.goH5", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.openPage")
    public void openPage(@JsbArg(name = "goto_type") String gotoType, @JsbArg(name = "url") String url) {
        // Acts only when url and goto_type are non-empty, and then passes both with the host info
        // to e_2.a. The page gets no answer.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(gotoType) && !TextUtils.isEmpty(url)) {
            com.android.ttcjpaysdk.base.h5.e_2.a(this.activity, gotoType, url, this.host.getHostInfo());
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("goto_type", gotoType);
        hashMap.put("url", url);
        ReportUtil.report("ttcjpay.openPage", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.goSettings")
    public void goSettings() {
        // Opens the system Settings screen through the android.settings.SETTINGS action; the page
        // gets no answer.
        this.activity.startActivity(new Intent("android.settings.SETTINGS"));
        ReportUtil.report("ttcjpay.goSettings", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.disallowCapture")
    public void disallowCapture(@JsbArg(name = "disallow") int disallow) {
        // disallow equal to 1 takes the first branch. Every other value, including 0, takes the
        // second, which passes true to the activity's a.
        if (disallow == 1) {
            com.android.ttcjpaysdk.base.framework.b_2.f(this.activity);
            ((CJPayH5Activity) this.activity).a(false);
        } else {
            com.android.ttcjpaysdk.base.framework.b_2.h(this.activity);
            ((CJPayH5Activity) this.activity).a(true);
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("disallow", String.valueOf(disallow));
        ReportUtil.report("ttcjpay.disallowCapture", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * params must be a JSON object; its top-level values become strings and are set as the host
     * info params. If the activity, the resulting URL or the params is null, event 112 is sent
     * instead. A missing service opens nothing. Invalid JSON is printed and only reported.
     */
    @JsbMethod(name = "ttcjpay.goMyBankCard")
    public void goMyBankCard(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "params") String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                HashMap<String, String> mapParams = new HashMap<>();
                JSONObject jsonParams = new JSONObject(str);
                Iterator<String> it = jsonParams.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    mapParams.put(next, jsonParams.optString(next));
                }
                HostInfo hostInfo = HostInfo.from(this.host.getHostInfo());
                hostInfo.setParams(mapParams);
                if (this.activity == null || hostInfo.getUrl() == null || hostInfo.getParams() == null) {
                    BizManager.getInstance().event(112).send();
                } else {
                    ICJPayFrontMyBankCardService myBankCardService = (ICJPayFrontMyBankCardService) CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class);
                    if (myBankCardService != null) {
                        myBankCardService.startFrontMyBankCard(this.activity, HostInfo.toParams(hostInfo));
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("params", str);
        ReportUtil.report("ttcjpay.goMyBankCard", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Follows the same flow as goMyBankCard, but with the withdraw service. The callback is never
     * answered.
     */
    @JsbMethod(name = "ttcjpay.goWithdraw")
    public void goWithdraw(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "params") String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                HashMap<String, String> mapParams = new HashMap<>();
                JSONObject jsonParams = new JSONObject(str);
                Iterator<String> it = jsonParams.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    mapParams.put(next, jsonParams.optString(next));
                }
                HostInfo hostInfo = HostInfo.from(this.host.getHostInfo());
                hostInfo.setParams(mapParams);
                if (this.activity == null || hostInfo.getUrl() == null || hostInfo.getParams() == null) {
                    BizManager.getInstance().event(112).send();
                } else {
                    ICJPayWithdrawService withdrawService = (ICJPayWithdrawService) CJPayServiceManager.getInstance().getIService(ICJPayWithdrawService.class);
                    if (withdrawService != null) {
                        withdrawService.startCJPayWithdrawActivity(this.activity, HostInfo.toParams(hostInfo));
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("params", str);
        ReportUtil.report("ttcjpay.goWithdraw", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Follows the same flow as goMyBankCard, but with the recharge service. The callback is never
     * answered.
     */
    @JsbMethod(name = "ttcjpay.goRecharge")
    public void goRecharge(@JsbCallbackArg JsbCallback jsbCallback, @JsbArg(name = "params") String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                HashMap<String, String> mapParams = new HashMap<>();
                JSONObject jsonParams = new JSONObject(str);
                Iterator<String> it = jsonParams.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    mapParams.put(next, jsonParams.optString(next));
                }
                HostInfo hostInfo = HostInfo.from(this.host.getHostInfo());
                hostInfo.setParams(mapParams);
                if (this.activity == null || hostInfo.getUrl() == null || hostInfo.getParams() == null) {
                    BizManager.getInstance().event(112).send();
                } else {
                    ICJPayRechargeService rechargeService = (ICJPayRechargeService) CJPayServiceManager.getInstance().getIService(ICJPayRechargeService.class);
                    if (rechargeService != null) {
                        rechargeService.startCJPayRechargeActivity(this.activity, HostInfo.toParams(hostInfo));
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("params", str);
        ReportUtil.report("ttcjpay.goRecharge", this.host.getPageId(), ReportUtil.Source.Web, hashMap, this.host.getSessionId(), this.host.getTrackInfo());
    }

    @JsbMethod(name = "ttcjpay.disableHistory")
    public void disableHistory() {
        this.host.disableHistory();
        ReportUtil.report("ttcjpay.disableHistory", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Returns without answering or reporting when the integrated counter service is missing.
     */
    @JsbMethod(name = "ttcjpay.payInfo")
    public void getPayInfo(@JsbCallbackArg JsbCallback jsbCallback) {
        ICJPayIntegratedCounterService processInfoService = (ICJPayIntegratedCounterService) CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService.class);
        if (processInfoService == null) {
            return;
        }
        CJPayProcessInfoBean processInfoBean = processInfoService.getProcessInfo();
        JSONObject processInfo = new JSONObject();
        try {
            processInfo.put("process_id", processInfoBean.processId);
            processInfo.put("create_time", processInfoBean.createTime);
            // Flags 10 are URL_SAFE (8) plus NO_WRAP (2), giving one line that uses - and _
            // instead of + and /. getBytes uses the platform default charset.
            processInfo.put("process_info", Base64.encodeToString(processInfoBean.processInfo.getBytes(), 10));
            if (jsbCallback != null) {
                jsbCallback.respond(JsbResponse.Factory.success(processInfo));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        ReportUtil.report("ttcjpay.payInfo", this.host.getPageId(), ReportUtil.Source.Web, null, this.host.getSessionId(), this.host.getTrackInfo());
    }

    /**
     * Signals the end of one download: true after the file is written and false on any network or
     * write failure. Each download calls it at most once, and only when the download actually
     * starts.
     */
    public interface ResultCallback {
        void onComplete(boolean success);
    }
}
