/*
 * Stores and reads single int preferences in a private SharedPreferences file named after the
 * package.
 */
package com.tortafen.recipes.food.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The int stored under key, 0 when nothing is.
     */
    public static int loadPreferences(String key, Context context) {
        return preferences(context).getInt(key, 0);
    }

    public static void savePreferences(String key, int value, Context context) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following load already sees the value.
        preferences(context).edit().putInt(key, value).apply();
    }
}
