package com.ellalor.marketingmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellalor.marketingmanager.constants.Constants;

/**
 * The app's stored settings, in the preference file Constants.SHARED_PREFERENCE. An absent key
 * reads as "" or 0, so callers can test isEmpty() without a null check.
 */
public class MMSharedPreferences {

    private SharedPreferences sharedPreferences;

    public MMSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }
}
