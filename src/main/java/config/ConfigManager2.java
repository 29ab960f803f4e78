package config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Experiment version ids of the content feeds, keyed by feed tag and drama type; "" when a feed
 * is in no experiment. Also how the news rows draw their covers: corner radius in px, and inside
 * mode (the whole cover on a background colour) instead of cropping.
 */
public class ConfigManager2 {
    private static final ConfigManager2 INSTANCE = new ConfigManager2();
    private final Map<String, String> versionIds = new ConcurrentHashMap<>();
    private float cornerRadius;
    private boolean insideMode;
    private String backgroundColor = "#000000";

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    public String getVersionId(String key) {
        String id = key == null ? null : versionIds.get(key);
        return id == null ? "" : id;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public boolean isInsideMode() {
        return insideMode;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
