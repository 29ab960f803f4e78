// Stand-in for the DP content SDK's live listener (not the vendor's code).
package com.bytedance.sdk.dp;

public interface ILiveListener {
}
