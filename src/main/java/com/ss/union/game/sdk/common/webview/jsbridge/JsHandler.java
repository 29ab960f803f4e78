package com.ss.union.game.sdk.common.webview.jsbridge;

/** Receives the messages a page posts through LGJsBridge, on the main thread. */
public interface JsHandler {
    void onJsMessage(JsMessage jsMessage);
}
