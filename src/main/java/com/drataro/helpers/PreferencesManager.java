/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. Only the context
 * passed to the first getInstance call is used. The typed getters return the caller's default when
 * a key is absent. Each setter writes its value with its own apply call, so readers see the change
 * at once while the disk write happens later.
 */
package com.drataro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the game's one preferences file.
 */
public class PreferencesManager {

    private static final String PREFERENCES_NAME = "HangmanPreferences";
    private static PreferencesManager ourInstance;
    private SharedPreferences pref;

    private PreferencesManager(Context context) {
        // Uses the application context, so the singleton keeps no reference to the activity that
        // first created it.
        pref = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new PreferencesManager(context);
        }
        return ourInstance;
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        pref.edit().putString(key, value).apply();
    }
}
