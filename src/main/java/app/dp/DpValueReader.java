/*
 * Each method takes a reader argument but never reads it. Every path ends in getDpValue, and
 * getDpIntValue adds the int conversion on top. readValue and readInt are aliases; their
 * DeviceBean2 overloads read the device's getDps() map, and a null device counts as a missing map.
 */
package app.dp;

import java.util.Map;

import app.device2.DeviceBean2;

/**
 * Shared bodies of DpReader. A missing map, key or value gives the default; numbers stored as
 * text are parsed.
 */
public final class DpValueReader {

    private DpValueReader() {
    }

    public static Object getDpValue(DpReader reader, Map<String, Object> dp, String key, Object defaultValue) {
        if (dp == null || key == null) {
            return defaultValue;
        }
        Object value = dp.get(key);
        // A key that is present but mapped to null counts as missing.
        return value == null ? defaultValue : value;
    }

    public static int getDpIntValue(DpReader reader, Map<String, Object> dp, String key, int defaultValue) {
        // The lookup uses a null default, so a missing key reaches the final return and gets the
        // int default.
        Object value = getDpValue(reader, dp, key, null);
        if (value instanceof Number) {
            // Fractions are cut off, so 3.7 gives 3.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // The text is trimmed first, so " 42 " gives 42; "4.5" does not parse and gives
                // the default.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        // Values of any other type, such as Boolean, give the default.
        return defaultValue;
    }

    public static Object readValue(DpReader reader, Map<String, Object> dp, String key, Object defaultValue) {
        return getDpValue(reader, dp, key, defaultValue);
    }

    public static Object readValue(DpReader reader, DeviceBean2 device, String key, Object defaultValue) {
        return getDpValue(reader, device == null ? null : device.getDps(), key, defaultValue);
    }

    public static int readInt(DpReader reader, Map<String, Object> dp, String key, int defaultValue) {
        return getDpIntValue(reader, dp, key, defaultValue);
    }

    public static int readInt(DpReader reader, DeviceBean2 device, String key, int defaultValue) {
        return getDpIntValue(reader, device == null ? null : device.getDps(), key, defaultValue);
    }
}
