// Stand-in for the DP content SDK's start configuration (not the vendor's code).
package com.bytedance.sdk.dp;

import java.util.Map;

public class DPSdkConfig {
    private Map<String, Object> internalSettings;
    private LogParamsProvider logParamsProvider;

    public interface LogParamsProvider {
        Map<String, Object> getLogParams();
    }

    public enum ArticleDetailListTextStyle { FONT_XL }

    public Map<String, Object> getInternalSettings() {
        return internalSettings;
    }

    public void setInternalSettings(Map<String, Object> settings) {
        internalSettings = settings;
    }

    public void setLogParamsProvider(LogParamsProvider provider) {
        logParamsProvider = provider;
    }
}
