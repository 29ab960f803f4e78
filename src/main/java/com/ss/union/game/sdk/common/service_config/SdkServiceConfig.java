/*
 * Single process-wide holder of per-component disable flags. The private constructor builds five
 * sub-configs up front, so their fields are never null, and getDefault returns one lazily created
 * instance. parse reads the "service_config" object and hands its core, service, account, pay and
 * ad sub-objects to the matching parse, each of which ignores a null input.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import org.json.JSONObject;

@Keep
public class SdkServiceConfig {

    public CoreComponentConfig coreComponentConfig;
    public ServiceComponentConfig serviceComponentConfig;
    public AccountComponentConfig accountComponentConfig;
    public PayComponentConfig payComponentConfig;
    public AdComponentConfig adComponentConfig;

    private SdkServiceConfig() {
        coreComponentConfig = new CoreComponentConfig();
        serviceComponentConfig = new ServiceComponentConfig();
        accountComponentConfig = new AccountComponentConfig();
        payComponentConfig = new PayComponentConfig();
        adComponentConfig = new AdComponentConfig();
    }

    /**
     * The JVM initialises this holder on the first getDefault call, which makes creation lazy and
     * thread-safe.
     */
    private static class SingletonHolder {
        private static SdkServiceConfig instance = new SdkServiceConfig();
    }

    public static SdkServiceConfig getDefault() {
        return SingletonHolder.instance;
    }

    /**
     * Expects the wrapping object, for example {"service_config": {"ad": {"gromore_disabled":
     * true}}}. That input changes only groMoreDisabled. A missing "service_config" or a missing
     * section leaves the flags in question untouched.
     */
    public void parse(JSONObject jsonObject) {
       if (jsonObject == null) {
          Logger2.d("dataObject is null");
          return;
       }
       JSONObject serviceConfigObject = jsonObject.optJSONObject("service_config");
       if (serviceConfigObject == null) {
          Logger2.d("serviceConfig is null");
          return;
       }
       JSONObject coreObject = serviceConfigObject.optJSONObject("core");
       coreComponentConfig.parse(coreObject);
       JSONObject serviceObject = serviceConfigObject.optJSONObject("service");
       serviceComponentConfig.parse(serviceObject);
       JSONObject accountObject = serviceConfigObject.optJSONObject("account");
       accountComponentConfig.parse(accountObject);
       JSONObject payObject = serviceConfigObject.optJSONObject("pay");
       payComponentConfig.parse(payObject);
       JSONObject adObject = serviceConfigObject.optJSONObject("ad");
       adComponentConfig.parse(adObject);
    }
}
