// Stand-in for the ad SDK's eCPM info of a shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String sdkName;
    private final String slotId;
    private final String ecpm;
    private final String ritType;

    public MediationAdEcpmInfo(String sdkName, String slotId, String ecpm, String ritType) {
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.ecpm = ecpm;
        this.ritType = ritType;
    }

    public String getSdkName() {
        return sdkName;
    }

    /**
     * Here this repeats sdkName, and getScenarioId through getSubChannel give fixed empty strings;
     * the SDK reports each shown ad's own values.
     */
    public String getCustomSdkName() {
        return sdkName;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getRitType() {
        return ritType;
    }

    public String getScenarioId() {
        return "";
    }

    public String getSegmentId() {
        return "";
    }

    public String getAbTestId() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }
}
