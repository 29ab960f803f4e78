// Stand-in for adnet's shaded OkHttp MediaType: wraps the real okhttp3.MediaType.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

public final class MediaType {
    public final okhttp3.MediaType type;

    private MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType parse(String value) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(value);
        return type == null ? null : new MediaType(type);
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
