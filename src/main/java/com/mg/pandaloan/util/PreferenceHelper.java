/*
 * Singleton access to the SharedPreferences named app_preferences. Reads query the preferences
 * directly each time, while stores queue in one shared editor until commit. Queued values are not
 * visible to reads until then, and a single commit persists every pending change from all callers.
 */
package com.mg.pandaloan.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.mg.pandaloan.AppInit;

/**
 * The app's SharedPreferences. Stores collect in an editor until commit(); reads go to the
 * preferences of the current AppInit.application each time.
 */
public class PreferenceHelper {
    private static final String PREFERENCE_NAME = "app_preferences";
    private static PreferenceHelper instance;

    private SharedPreferences.Editor editor;
    /**
     * Records which Application the editor came from, so editor() can make a fresh one when
     * AppInit.application has changed.
     */
    private Application editorOwner;

    private PreferenceHelper() {
    }

    public static synchronized PreferenceHelper ins() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return AppInit.application.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        // When the owner changes, the old editor is replaced, and any changes still queued in it
        // are not committed.
        if (editor == null || editorOwner != AppInit.application) {
            editor = preferences().edit();
            editorOwner = AppInit.application;
        }
        return editor;
    }

    public void storeShareStringData(String key, String value) {
        editor().putString(key, value);
    }

    public String getStringShareData(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void storeBooleanShareData(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public boolean getBooleanShareData(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void storeLongShareData(String key, long value) {
        editor().putLong(key, value);
    }

    public long getLongShareData(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public boolean commit() {
        // commit runs on the calling thread and returns false if the write failed.
        return editor().commit();
    }
}
