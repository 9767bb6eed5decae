/*
 * Two small helpers: a null-or-empty check, and one that places plain text on the system
 * clipboard.
 */
package com.sellalin.baselibrary.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Only length is checked, so a single space is not empty here.
        return str == null || str.length() == 0;
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip, which replaces the current primary clip.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
