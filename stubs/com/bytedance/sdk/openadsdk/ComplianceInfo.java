// Stand-in for the ad SDK's app compliance info of a download ad.
package com.bytedance.sdk.openadsdk;

public class ComplianceInfo {
}
