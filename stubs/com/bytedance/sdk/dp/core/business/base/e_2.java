// Stand-in for the DP content SDK's tab page proxy (not the vendor's code).
package com.bytedance.sdk.dp.core.business.base;

public abstract class e_2 extends d_2 {
}
