// Stand-in for the APM agent interface (com.bytedance.services.apm.api.IApmAgent).
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public interface IApmAgent {
    void monitorEvent(String event, JSONObject metrics, JSONObject category, JSONObject extraLog);
}
