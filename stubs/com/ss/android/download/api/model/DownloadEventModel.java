// Stand-in for the download SDK's event record (not the vendor's code).
package com.ss.android.download.api.model;

import org.json.JSONObject;

public class DownloadEventModel {
    private final boolean ad;
    private final String tag;
    private final String label;
    private final long adId;
    private final long extValue;
    private final JSONObject extJson;
    private final String category;
    private final String v3EventName;
    private final JSONObject v3EventParams;

    public DownloadEventModel(boolean ad, String tag, String label, long adId, long extValue, JSONObject extJson,
                              String category, String v3EventName, JSONObject v3EventParams) {
        this.ad = ad;
        this.tag = tag;
        this.label = label;
        this.adId = adId;
        this.extValue = extValue;
        this.extJson = extJson;
        this.category = category;
        this.v3EventName = v3EventName;
        this.v3EventParams = v3EventParams;
    }

    public boolean isAd() {
        return ad;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public long getAdId() {
        return adId;
    }

    public long getExtValue() {
        return extValue;
    }

    public JSONObject getExtJson() {
        return extJson;
    }

    public String getCategory() {
        return category;
    }

    public String getV3EventName() {
        return v3EventName;
    }

    public JSONObject getV3EventParams() {
        return v3EventParams;
    }
}
