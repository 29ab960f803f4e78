// Stand-in for the DP content SDK's refresh header view (not the vendor's code).
package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DPDmtRefreshView extends TextView {
    public DPDmtRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在刷新…");
    }
}
