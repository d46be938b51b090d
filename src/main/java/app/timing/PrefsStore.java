/*
 * Wraps one named SharedPreferences file with typed getters and setters. Each put or remove
 * commits straight away through a single editor created in the constructor. The plain getters fall
 * back to 0, 0L or an empty string, and the Or variants take the caller's default.
 */
package app.timing;

import android.content.SharedPreferences;

import app.core2.AppContext;

public class PrefsStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsStore(String name, int mode) {
        prefs = AppContext.getApplication().getSharedPreferences(name, mode);
        // Every write reuses this one editor; commit is synchronous, so each put blocks the
        // calling thread until it is stored.
        editor = prefs.edit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        // A missing key returns 0, so a stored 0 and an absent key look the same here; use
        // getIntOr to tell them apart.
        return prefs.getInt(key, 0);
    }

    public int getIntOr(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringOr(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public long getLongOr(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
