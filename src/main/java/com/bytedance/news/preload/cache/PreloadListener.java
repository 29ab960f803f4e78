package com.bytedance.news.preload.cache;

/**
 * Judges whether a stored body is still usable; false downloads it again.
 */
public interface PreloadListener {
    boolean validate(String body);
}
