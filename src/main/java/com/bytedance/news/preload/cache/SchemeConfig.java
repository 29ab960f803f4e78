package com.bytedance.news.preload.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts allowed when the config sets no policy. Empty: every http(s) host may be preloaded.
 */
class SchemeConfig {
    private final List<String> hosts = new ArrayList<>();

    public List<String> getHosts() {
        return hosts;
    }
}
