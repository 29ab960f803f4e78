// Stand-in for the DP content SDK's element type (not the vendor's code).
package com.bytedance.sdk.dp;

public interface IDPElement {
}
