/*
 * Keeps settings in a PrefsStore named "livirobo": an encrypted PidsBean plus ignore codes and an
 * app target number. The PidsBean is converted to JSON and encrypted with a lazily created
 * AesCipher before storage, and getPids reverses both steps.
 */
package app.prefs;

import android.text.TextUtils;

import app.crypto.AesCipher;
import json.JsonHelper;
import app.timing.PrefsStore;

import com.brivinor.lib.livi.base.entity.keep.PidsBean;

public class LiviRoboPrefs extends PrefsStore {
    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built object.
     */
    private static volatile LiviRoboPrefs instance = null;

    private static final String KEY_PIDS = "pids_2";
    private static final String KEY_IGNORE_V_CODE = "ignoreVCode";
    private static final String KEY_IGNORE_D_CODE = "ignoreDCode";
    private static final String KEY_APP_TARGET = "appTarget";

    public static LiviRoboPrefs getInstance() {
        if (instance == null) {
            synchronized (LiviRoboPrefs.class) {
                if (instance == null) {
                    instance = new LiviRoboPrefs();
                }
            }
        }
        return instance;
    }

    private LiviRoboPrefs() {
        super("livirobo", 0);
    }

    private AesCipher store;
    private AesCipher store() {
        if (store == null) {
            store = new AesCipher("liviroboKey");
        }
        return store;
    }

    public void setPids(PidsBean pidsBean) {
        if (pidsBean == null) {
            remove(KEY_PIDS);
        } else {
            try {
                // Serialization or encryption failures are printed and dropped, so the key keeps
                // its earlier value.
                String json = JsonHelper.MapHolder.toJson(pidsBean);
                String encode = store().encryptText(json);
                putString(KEY_PIDS, encode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setIgnoreVCode(int vCode) {
        putInt(KEY_IGNORE_V_CODE, vCode);
    }

    public void setIgnoreDCode(int dCode) {
        putInt(KEY_IGNORE_D_CODE, dCode);
    }

    public PidsBean getPids() {
        String pids = getString(KEY_PIDS);
        // Returns null without decrypting when nothing is stored.
        if (TextUtils.isEmpty(pids)) {
            return null;
        }
        PidsBean pidsBean = null;
        // Decryption or JSON errors are printed and produce null, the same result as no stored
        // value.
        try {
            String decode = store().decryptText(pids);
            pidsBean = JsonHelper.MapHolder.fromJson(decode, PidsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pidsBean;
    }

    public int getIgnoreVCode() {
        return getInt(KEY_IGNORE_V_CODE);
    }

    public int getIgnoreDCode() {
        return getInt(KEY_IGNORE_D_CODE);
    }

    /**
     * Returns the raw long from PrefsStore.getLong; its value when unset depends on that method's
     * default.
     */
    public long getAppTarget() {
        return getLong(KEY_APP_TARGET);
    }

    public void setAppTarget(long target) {
        putLong(KEY_APP_TARGET, target);
    }
}
