/*
 * Stand-in for the vendor IoT SDK's internal MMKVManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.base.mmkv.manager;

public class MMKVManager {

    public MMKVManager() {
    }

    public MMKVManager(java.lang.Object p0, java.lang.String p1) {
    }

    public boolean contains(java.lang.String p0) {
        return false;
    }

    public boolean getBoolean(java.lang.String p0, boolean p1) {
        return false;
    }

    public int getInt(java.lang.String p0, int p1) {
        return 0;
    }

    public java.lang.String getString(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public java.lang.Object getStringSet(java.lang.String p0, java.util.HashSet<java.lang.String> p1) {
        return null;
    }

    public void putBoolean(java.lang.String p0, boolean p1) {
    }

    public void putInt(java.lang.String p0, int p1) {
    }

    public void putString(java.lang.String p0, java.lang.String p1) {
    }

    public void putStringSet(java.lang.String p0, java.util.HashSet<java.lang.String> p1) {
    }

    public void remove(java.lang.String p0) {
    }
}
