/*
 * Reads the app's own version code, version name and manifest application meta-data through
 * PackageManager. Each method returns a fallback (0, an empty string or null) instead of throwing
 * when the package lookup fails.
 */
package com.sellalin.baselibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The package's version and its application meta-data.
 */
public class PackageUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The application meta-data value under metaDataKey as a string, null when absent.
     */
    public static String getApplicationData(Context context, String metaDataKey) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. String.valueOf turns
            // non-string values into text, so an integer value 123 comes back as "123".
            Object value = info.metaData == null ? null : info.metaData.get(metaDataKey);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
