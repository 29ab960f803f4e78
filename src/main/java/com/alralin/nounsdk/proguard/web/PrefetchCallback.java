package com.alralin.nounsdk.proguard.web;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public interface PrefetchCallback {
    /** The prefetched answer, or null when there is none. */
    void onResult(@Nullable JSONObject result);
}
