// Stand-in for the DP content SDK's widget (not the vendor's code).
package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
