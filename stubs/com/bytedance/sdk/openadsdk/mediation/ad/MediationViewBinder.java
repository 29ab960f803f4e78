// Stand-in for the ad SDK's self-render view binder.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
}
