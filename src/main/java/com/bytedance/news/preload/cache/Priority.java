package com.bytedance.news.preload.cache;

/**
 * Ordinals add up to a task's order; a higher order runs first.
 */
public enum Priority {
    NORMAL, HIGH
}
