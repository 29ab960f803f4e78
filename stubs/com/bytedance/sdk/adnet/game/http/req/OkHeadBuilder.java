// Stand-in for adnet's OkHeadBuilder: a HEAD request.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {
    @Override
    protected String method() {
        return "HEAD";
    }
}
