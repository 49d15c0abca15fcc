// Stand-in for MMKV (com.tencent:mmkv): the served AAR carries only Android-ABI native libraries,
// which cannot load on this JVM. Each mmap id is kept in its own SharedPreferences file
// ("mmkv_<id>"), opened from the context last given to initialize().
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static volatile Context appContext;

    private final String fileName;

    private MMKV(String fileName) {
        this.fileName = fileName;
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("MMKV.initialize(context) must be called first");
        }
        return new MMKV("mmkv_" + mmapID);
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
        return true;
    }

    public boolean encode(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
        return true;
    }

    /** The stored string, or null when the key was never written. */
    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}
