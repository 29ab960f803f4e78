// Stand-in for VasDolly's channel reader: the channel lives in the APK signing block, which an unpacked build has not got.
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    /** The channel written into the installed APK, or null when the APK carries none. */
    public static String getChannel(Context context) {
        return null;
    }
}
