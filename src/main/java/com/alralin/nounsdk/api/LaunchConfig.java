/*
 * Immutable launch options for the main screen: the tab index, a delay in seconds, and a source
 * value.
 */
package com.alralin.nounsdk.api;

public class LaunchConfig {

    public final int tabIndex;
    public final long delaySeconds;
    public final int source;

    public LaunchConfig(int tabIndex, long delaySeconds, int source) {
        this.tabIndex = tabIndex;
        this.delaySeconds = delaySeconds;
        this.source = source;
    }
}
