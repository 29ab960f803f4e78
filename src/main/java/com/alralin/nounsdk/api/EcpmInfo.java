package com.alralin.nounsdk.api;

/** The eCPM of an ad that was shown, as the ad layer reported it. */
public class EcpmInfo {

    private final String info;

    public EcpmInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "EcpmInfo{" + info + "}";
    }
}
