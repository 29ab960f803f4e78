// Stand-in for adnet's OkTraceBuilder: a TRACE request.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkTraceBuilder extends NetBuilder<OkTraceBuilder> {
    @Override
    protected String method() {
        return "TRACE";
    }
}
