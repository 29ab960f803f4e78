package com.alralin.nounsdk.api;

public class EcpmInfo {

    public final String adType;
    public final String ecpm;

    public EcpmInfo(String adType, String ecpm) {
        this.adType = adType;
        this.ecpm = ecpm;
    }

    @Override
    public String toString() {
        return "EcpmInfo{adType=" + adType + ", ecpm=" + ecpm + "}";
    }
}
