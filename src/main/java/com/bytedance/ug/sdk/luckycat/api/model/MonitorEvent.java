/*
 * Holds one monitor record filled through setters. toString joins the service name, status and
 * category map, so an unset name or map prints as null and an unset status prints as 0.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

import java.util.Map;

/** One monitor record: a service name, a status and its category values. */
public class MonitorEvent {
    private String serviceName;
    private int status;
    private Map<String, String> category;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCategory(Map<String, String> category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return serviceName + " status=" + status + " " + category;
    }
}
