/*
 * Posts device hardware figures and identifiers to the distribution config endpoint. On success it
 * passes the response's "data" object to the game option, ad-check, ad and service config parsers,
 * then finishes the step. execute() only sends the request, and finish() is called later from the
 * success callback, so the flow waits on the network. On failure the step is never finished; init
 * is reported failed with code 4 instead.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import android.provider.Settings;

import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.HardwareUtils;
import com.ss.union.game.sdk.common.util.flow.FlowTask;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AdnCheckConfigManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.json.JSONObject;

import net.jalvovia.PostRequest;
import net.jalvovia.Request2;
import net.jalvovia.RequestCallback;
import net.model.NetResult;
import initreport.InitReporter;

public class AppConfigInitTask extends FlowTask {
    @Override
    public void execute() {
        fetchAppConfig();
    }

    private void fetchAppConfig() {
        // Integer division truncates, e.g. 2,400,000 becomes 2400.
        int cpu_freq = HardwareUtils.getCpuFrequency() / 1000;
        // Two divisions by 1024 with remainders dropped, e.g. 4,294,967,296 becomes 4096.
        long ram_mem = HardwareUtils.getTotalMemory() / 1024 / 1024;

        // The hardware figures go as params, and the device id and Android ID go as form fields;
        // the cast relies on the factory returning a PostRequest.
        PostRequest postRequest = (PostRequest) NetworkRequestFactory.post(CoreUrls.URL_DISTRIBUTION_CONFIG)
                .addLongParam("ram_mem", ram_mem)
                .addIntParam("cpu_freq", cpu_freq)
                .addFormField("device_id", AppLogManager.getInstance().getDid())
                .addFormField("openudid", Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        postRequest.setJsonCallback(new RequestCallback() {

            @Override
            public void onSuccess(Request2 request, NetResult netResult) {
                onConfigLoaded((PostRequest) request, netResult);
            }

            @Override
            public void onFailure(Request2 request, NetResult netResult) {
                onConfigFailed((PostRequest) request, netResult);
            }

            // Runs the base failure handler first, then reports failure code 4 to both the init
            // controller and the reporter, without finishing the task.
            public void onConfigFailed(PostRequest request, NetResult<JSONObject, PostRequest> netResult) {
                super.onFailure(request, netResult);
                SDKInitController.notifyInitFailed(4, "参数错误");
                InitReporter.reportResult("fail");
                InitReporter.reportFail("4", "参数错误");
            }

            public void onConfigLoaded(PostRequest request, NetResult<JSONObject, PostRequest> netResult) {
                super.onSuccess(request, netResult);
                // A null result or body skips all parsing, but the step still completes below.
                if (netResult != null && netResult.data != null) {
                    // A missing "data" object gives null, which is passed on unchanged to all
                    // the parsers.
                    JSONObject data = netResult.data.optJSONObject("data");
                    // parse game option
                    GameOptionConfig.GameOption.updateGameOption(data);
                    // parse adConfig
                    AdnCheckConfigManager.parse(data);
                    ConfigManager.AdConfig.parse(data);
                    SdkServiceConfig.getDefault().parse(data);
                }
                // Reached on every success, even with empty data, so the flow always moves on once
                // a response arrives.
                completeStep(AppConfigInitTask.this);
            }

        });
    }

    /**
     * Static relay so the anonymous callback can finish the enclosing task.
     */
    public static void completeStep(AppConfigInitTask task) {
        task.finish();
    }

    @Override
    public String toString() {
        return "AppConfigInit";
    }
}
