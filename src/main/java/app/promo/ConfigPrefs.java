/*
 * Lazily created wrapper around the private "config" SharedPreferences, with typed getters and
 * setters that each write through apply(). The preferences object and its editor are static and
 * assigned in the constructor, so getInstance keeps whichever Context came first, and a direct new
 * ConfigPrefs call replaces both for every caller.
 */
package app.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ConfigPrefs {
    public static SharedPreferences prefs;
    public static ConfigPrefs instance = null;
    public static SharedPreferences.Editor prefsEditor;

    public ConfigPrefs(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public static ConfigPrefs getInstance(Context context){
        if(instance == null){
            instance = new ConfigPrefs(context);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue){
        return prefs.getInt(key,defaultValue);
    }

    public String getString(String key){
        return prefs.getString(key, "");
    }

    public String getString(String key, String defaultValue){
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value){
        prefsEditor.putBoolean(key, value).apply();
    }

    public void putString(String key, String value){
        // Null and empty values are stored as "", matching the default of the one-argument
        // getString.
        if(TextUtils.isEmpty(value)){
            value = "";
        }
        prefsEditor.putString(key, value).apply();
    }

    public void putInt(String key, int value){
        prefsEditor.putInt(key,value).apply();
    }
}
