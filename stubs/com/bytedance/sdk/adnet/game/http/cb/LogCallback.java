// Stand-in for adnet's LogCallback: decides whether and under which tag request lines are logged.
package com.bytedance.sdk.adnet.game.http.cb;

public interface LogCallback {
    boolean interceptorLog(String line);

    boolean isOpen();

    String logTag();
}
