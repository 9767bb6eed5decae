/*
 * Provides a device id that is generated once and kept through PreferenceHelper under device_uuid,
 * together with the system status bar height read from Android's own dimension resource.
 */
package com.mg.pandaloan.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id and screen facts.
 */
public class PhoneInfoUtil {
    private static final String KEY_UUID = "device_uuid";

    /**
     * One id for the device: made once and kept in the preferences.
     */
    public static synchronized String getUuid(Context context) {
        // The method is synchronized so that two first calls cannot each generate and store a
        // different id.
        String uuid = PreferenceHelper.ins().getStringShareData(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceHelper.ins().storeShareStringData(KEY_UUID, uuid);
            // commit writes synchronously, so the new id is on disk before it is returned.
            PreferenceHelper.ins().commit();
        }
        return uuid;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and then the height is reported
        // as 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
