// Stand-in for Walle (com.meituan.android.walle:library): reads the channel written into the APK.
// No APK carries a channel here, so there is none and the caller's default is used.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The APK's channel: none here, so null. */
    public static String getChannel(Context context) {
        return null;
    }

    public static String getChannel(Context context, String defaultChannel) {
        String channel = getChannel(context);
        return channel != null ? channel : defaultChannel;
    }
}
