// Stand-in for adnet's OkGetBuilder: a GET request.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkGetBuilder extends NetBuilder<OkGetBuilder> {
    @Override
    protected String method() {
        return "GET";
    }
}
