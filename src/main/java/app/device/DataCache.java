/*
 * Process-wide singleton cache with two keyed stores, one of plain values and one of labelled
 * values, each stamped with a tag string. A read returns the stored object only when the caller's
 * tag equals the tag last written for that key, and for labelled entries only when the label also
 * matches; otherwise it returns null.
 */
package app.device;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.bean.LabeledValue;

public class DataCache {
    private static volatile DataCache instance;
    private Map<String, LabeledValue> entries = new HashMap<>();
    private Map<String, String> entryTags = new HashMap<>();
    private Map<String, Object> values = new HashMap<>();
    private Map<String, String> valueTags = new HashMap<>();


    private DataCache() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the second null check stops two racing threads from each creating one.
     */
    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }

    Object getValue(String key, String tag) {
        // The tag must be non-null or this throws; a key never put yields null because
        // tag.equals(null) is false.
        return tag.equals(valueTags.get(key)) ? values.get(key) : null;
    }

    void putEntry(String key, String tag, String label, Object value) {
        entryTags.put(key, tag);
        entries.put(key, new LabeledValue<>(label, value));
    }

    void putValue(String key, String tag, Object value) {
        valueTags.put(key, tag);
        values.put(key, value);
    }

    Object getEntryValue(String key, String tag, String label) {
        if (tag.equals(entryTags.get(key))) {
            LabeledValue entry = entries.get(key);
            // TextUtils.equals treats two nulls as equal, so a null label matches an entry stored
            // with a null label.
            return entry != null && TextUtils.equals(label, entry.getLabel()) ? entry.getValue() : null;
        }
        return null;
    }
}
