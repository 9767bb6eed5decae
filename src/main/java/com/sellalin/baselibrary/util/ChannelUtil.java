package com.sellalin.baselibrary.util;

import android.content.Context;

/**
 * The distribution channel, read from the manifest's UMENG_CHANNEL meta-data.
 */
public class ChannelUtil {
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static String getMetaData(Context context, String defaultValue) {
        String channel = PackageUtil.getApplicationData(context, CHANNEL_KEY);
        return channel == null ? defaultValue : channel;
    }
}
