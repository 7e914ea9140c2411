package com.android.pushlib.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the library keeps about the packages it advertised, in the "pushlib" preferences: for each,
 * the id of the push that offered it, under its lower-cased name plus "Id".
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("pushlib", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /** Forgets what was kept for the package. */
    public void removeFeature(String packageName) {
        preferences.edit().remove(packageName.trim().toLowerCase() + "Id").apply();
    }
}
