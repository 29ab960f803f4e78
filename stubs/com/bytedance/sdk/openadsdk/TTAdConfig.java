// Stand-in for the ad SDK's init config and its builder.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public static class Builder {
    }
}
