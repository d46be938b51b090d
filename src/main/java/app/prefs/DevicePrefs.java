/*
 * Keeps device-related settings in a PrefsStore named "device": WiFi passwords encrypted per SSID,
 * home ids and guide state per device serial, and a few global ints. Per-item keys are built by
 * appending the SSID or serial to a fixed prefix.
 */
package app.prefs;

import android.text.TextUtils;

import app.crypto.AesCipher;
import app.timing.PrefsStore;

public class DevicePrefs extends PrefsStore {
    private static volatile DevicePrefs instance = null;

    private static final String PREF_NOTIFICATION_GUIDE = "notificationGuide";
    private static final String PREF_HOME_ID = "homeId_";
    private static final String PREF_AREA_UNIT = "areaUnit";
    private static final String PREF_A8_SHOWED_GUIDE = "a8ShowedGuide_";

    public static DevicePrefs getInstance() {
        if (instance == null) {
            synchronized (DevicePrefs.class) {
                if (instance == null) {
                    instance = new DevicePrefs();
                }
            }
        }
        return instance;
    }

    private DevicePrefs() {
        super("device", 0);
    }

    private AesCipher store;
    private AesCipher store() {
        if (store == null) {
            store = new AesCipher("deviceKey");
        }
        return store;
    }

    public void setWifiPassword(String ssid, String password) {
        // The key is "WIFI_" plus the SSID, for example "WIFI_Home", and only the encrypted text
        // is stored.
        putString("WIFI_" + ssid, store().encryptText(password));
    }

    public void setNotificationGuide(int notificationGuide) {
        putInt(PREF_NOTIFICATION_GUIDE, notificationGuide);
    }

    public void setHomeId(Long homeId, String sn) {
        String key = PREF_HOME_ID + sn;
        if (homeId != null) {
            // For sn "A1" the key is "homeId_A1"; a null id removes that key instead of storing a
            // value.
            putLong(PREF_HOME_ID + sn, homeId);
        } else {
            remove(key);
        }
    }

    public void setAreaUnit(int unit) {
        putInt(PREF_AREA_UNIT, unit);
    }

    public void setA8ShowedGuide(String sn, int guide) {
        putInt(PREF_A8_SHOWED_GUIDE + sn, guide);
    }

    public String getWifiPassword(String ssid) {
        String encrypt = getString("WIFI_" + ssid);
        if (TextUtils.isEmpty(encrypt)) {
            // A missing password reads as an empty string, not null, and decryption is skipped.
            return "";
        }
        return store().decryptText(encrypt);
    }

    public int getNotificationGuide() {
        return getInt(PREF_NOTIFICATION_GUIDE);
    }

    public long getHomeId(String sn) {
        // A value of -1 means no home id is stored for this serial.
        return getLongOr(PREF_HOME_ID + sn, -1L);
    }

    public int getAreaUnit() {
        // The area unit defaults to 0 when unset.
        return getIntOr(PREF_AREA_UNIT, 0);
    }

    public int getA8ShowedGuide(String sn) {
        return getInt(PREF_A8_SHOWED_GUIDE + sn);
    }
}
