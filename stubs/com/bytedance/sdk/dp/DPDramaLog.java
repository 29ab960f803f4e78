// Stand-in for the DP content SDK's drama log record (not the vendor's code).
package com.bytedance.sdk.dp;

public class DPDramaLog {
    private DramaEvent event;

    public enum DramaEvent { ENTER_CATEGORY, APP_ACTIVATE, STAY_CATEGORY }

    public static DPDramaLog obtain(DramaEvent event) {
        DPDramaLog log = new DPDramaLog();
        log.event = event;
        return log;
    }

    public void setEvent(DramaEvent event) {
        this.event = event;
    }

    public DramaEvent getEvent() {
        return event;
    }
}
