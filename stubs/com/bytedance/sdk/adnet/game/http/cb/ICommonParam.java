// Stand-in for adnet's ICommonParam: supplies the common headers or query parameters of every request.
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

public interface ICommonParam {
    Map<String, String> commonParam();
}
