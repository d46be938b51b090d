/*
 * Converts device data-point values between encoded text and Java objects. On the way in, Base64
 * or hex text holding UTF-8 JSON is parsed with Gson or JSONObject; on the way out, maps or single
 * key/value pairs are encoded. The Base64 readers that take a dps map memoize results in
 * DataCache, keyed by dpId and the raw string, so an unchanged value is decoded once. Map reads go
 * through the DpAccessor argument. Most failures are logged and turned into null or a
 * caller-supplied default.
 */
package app.device;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.audio.HexUtils;
import app.device2.DeviceBean2;
import json.JsonHelper;
import app.log.Logger2;

final public class DpUtils {

    /**
     * Null or empty input returns null without decoding. Any Base64, charset or Gson failure is
     * logged and also yields null, so callers cannot tell a bad value from a missing one.
     */
    static public Object decodeBase64Object(DpAccessor acc,String base64,Type type) {
        if(!TextUtils.isEmpty(base64)) {
            try {
                byte[] b = Base64.decode(base64,Base64.NO_WRAP);
                String json = new String(b, "utf-8");
                return JsonHelper.GSON.fromJson(json,type);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.logCaller("\u6570\u636e\u89e3\u6790\u5f02\u5e38");
            }
        }
        return null;
    }

    static public Object parseDpObject(DpAccessor acc, Map mapDps, String dpId, Type type) {

        // The cast sits outside both try blocks, so a dp whose value is not a String throws
        // ClassCastException to the caller. A missing dp reads as "" and returns null.
        String base64 = (String) acc.getDpValue(mapDps, dpId, "");

        if(!TextUtils.isEmpty(base64)) {

            try {

                // The cache key includes the raw Base64 text, so a changed value for the same dp
                // misses and is decoded afresh. A cache error only falls through to decoding.
                Object obj = DataCache.getInstance().getValue(dpId, base64);

                if (obj != null) return obj;

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                byte[] b = Base64.decode(base64,Base64.NO_WRAP);

                String json = new String(b, "utf-8");

                Logger2.logObjects("dpId:",dpId,", b64:",base64,", json:",json);

                Object obj = JsonHelper.GSON.fromJson(json,type);

                // The value is stored only after a successful parse, so a failing value is decoded
                // again on every call.
                DataCache.getInstance().putValue(dpId, base64, obj);

                return obj;

            } catch (Exception e) {

                e.printStackTrace();

                Logger2.logCaller("\u6570\u636e\u89e3\u6790\u5f02\u5e38");
            }
        }

        return null;
    }

    /**
     * 十六进制字符串形式的 dp 值解码为 json，再转成 map
     */
    static public Map getByteArrayAnalysisMap(DpAccessor acc, Map mapDps, String dpId) {

        Map result = null;

        try {

            String raw = (String) acc.getDpValue(mapDps, dpId, "");

            Logger2.logObjects("raw:", raw);

            if (!TextUtils.isEmpty(raw)) {

                byte[] hex = raw.getBytes();

                // Two hex digits make one output byte, so "7b7d" (4 chars) gives len 2 and decodes
                // to "{}". An odd trailing digit is dropped by the integer division.
                int len = hex.length / 2;

                byte[] buffer = HexUtils.getInstance().getBuffer(len);

                HexUtils.getInstance().hexToBytes(hex, buffer, len);

                // Only the first len bytes of the buffer are read, whatever its actual length.
                String json = new String(buffer, 0, len, "utf-8");

                result = JsonHelper.GSON.fromJson(json, Map.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorObjects("getByteArrayAnalysisMap err ", e.toString());
        }

        return result;
    }

    /**
     * This is the reverse of getByteArrayAnalysisMap: the map becomes JSON, and its UTF-8 bytes
     * become hex text with two characters per byte. Any failure gives null.
     */
    static public String getByteArrayDpValue(DpAccessor acc, Map mapDp) {

        String value;

        try {
            String json = JsonHelper.GSON.toJson(mapDp);
            value = HexUtils.getInstance().bytesToHex(json.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorObjects("getByteArrayDpValue err ", e.toString());
            value = null;
        }

        return value;
    }

    /**
     * Only UnsupportedEncodingException is caught, so other Gson errors propagate. A null map
     * serialises to "null" and is encoded as that text.
     */
    static public String encodeDpMap(DpAccessor acc, Map mapDp) {

        String json = null;

        try {
            String _j = JsonHelper.GSON.toJson(mapDp);
            json = Base64.encodeToString(_j.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Builds a one-entry JSON object such as {"mode":1} and Base64-encodes it. A null key makes
     * put throw, which is caught and gives null. A null value leaves the object empty, so the
     * result encodes "{}".
     */
    static public String encodeDpValue(DpAccessor acc, String key, Object value) {

        Logger2.logObjects("getDpValue key:",key,", value:",value);

        JSONObject obj = new JSONObject();

        String json = null;

        try {

            obj.put(key, value);

            String res = obj.toString();
            json = Base64.encodeToString(res.getBytes("utf-8"), Base64.NO_WRAP);

        }catch (Exception e) {

            e.printStackTrace();
        }

        return json;
    }

    static public String getMapString(DpAccessor acc, Map map, String key) {
        return acc.getMapStringValue(map, key, "");
    }

    static public int getMapInt(DpAccessor acc, Map map, String key) {
        int d = acc.getMapIntValue(map, key, -1);
        return d;
    }

    /**
     * A null device gives null without consulting the accessor; otherwise the accessor parses the
     * device's dps map.
     */
    static public Object getDpAnalysisObj(DpAccessor acc, DeviceBean2 deviceData, String dpId, Type type) {

        Object obj = null;

        if (deviceData != null) {
            obj = acc.getDpAnalysisObj(deviceData.getDps(), dpId, type);
        }

        return obj;
    }

    public static Object getDpAnalysisValue(DpAccessor acc, DeviceBean2 deviceData, String dpId, String key, Object def) {
        if (deviceData != null) {
            return acc.getDpAnalysisValue(deviceData.getDps(), dpId, key, def);
        }
        return def;
    }

    static public Map getDpAnalysisMap(DpAccessor acc, DeviceBean2 deviceData, String dpId) {

        // The empty map covers only a null device. With a device, whatever the accessor returns,
        // including null, is passed through.
        Map map = new HashMap();

        if (deviceData != null) {
            map = acc.getDpAnalysisMap(deviceData.getDps(), dpId);
        }

        return map;
    }

    /**
     * 解析值是 map 的 dp
     */
    static public Map getDpMap(DpAccessor acc, String dpValue) {
        return (Map) acc.getDpAnalysisObj(dpValue, Map.class);
    }

    static public Object getDpJsonValue(DpAccessor acc, Map dps, String dpId, String key, Object def) {

        String base64 = (String) acc.getDpValue(dps, dpId, "");

        if(!TextUtils.isEmpty(base64)) {

            try {

                // Unlike parseDpObject, this caches single entries keyed by dpId, raw value and
                // key, so different keys of one dp are cached separately.
                Object obj = DataCache.getInstance().getEntryValue(dpId, base64, key);

                if (obj != null) return obj;

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                JSONObject obj = null;

                byte[] b = Base64.decode(base64,Base64.NO_WRAP);

                String json = new String(b, "utf-8");

                Logger2.logObjects("dpId:",dpId, ", json:",json);

                obj = new JSONObject(json);

                // JSONObject.get throws when the key is absent, which lands in the catch and
                // returns def. A JSON null arrives as JSONObject.NULL, which is non-null and so is
                // cached and returned.
                Object val = obj.get(key);

                if (val != null) {
                    DataCache.getInstance().putEntry(dpId, base64, key, val);
                    return val;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger2.logCaller("\u6570\u636e\u89e3\u6790\u5f02\u5e38");
            }
        }

        return def;
    }

    /**
     * 防止转类型的时候挂掉
     */
    static public Integer getIntOrDefault(DpAccessor acc, Map map, String key,Integer def){

        if (map == null) return def;

        Object obj = map.get(key);

        // Only Number values are accepted, and they are truncated, e.g. 3.9 gives 3. A String "3"
        // or a missing key gives def.
        if (obj != null && obj instanceof  Number) {
            return ((Number)obj).intValue();
        }

        return def;
    }

    static public String getStringOrDefault(DpAccessor acc, Map map, String key,String def){

        if (map == null) return def;

        Object obj = map.get(key);

        // Any non-null value is stringified, so a Double 5.0 becomes "5.0" rather than "5".
        return obj != null ? obj.toString() : def;
    }


    static public Map getNestedMap(DpAccessor acc, Map map, String key) {

        Map data = (Map) acc.getDpAnalysisObj(map, key, Map.class);

        // An empty map replaces null so callers can read from the result without a null check.
        if (data == null) return new HashMap();

        return data;
    }

    static public int[] getIntArray(DpAccessor acc, Map map, String key) {

        // map is dereferenced before the try, so a null map throws NullPointerException.
        Object speedConfigData = map.get(key);

        if (speedConfigData != null) {
            try {
                // Lists and object arrays are converted element by element, and non-numeric
                // elements stay 0: [1, "a", 3.7] gives {1, 0, 3}. Any other value type falls
                // through to null.
                if (speedConfigData instanceof List<?>) {
                    List<?> originalList = (List<?>) speedConfigData;
                    int size = originalList.size();
                    int[] translateCuring = new int[size];
                    for (int i = 0; i < size; i++) {
                        Object s = originalList.get(i);
                        if (s instanceof Number) {
                            translateCuring[i] = ((Number) s).intValue();
                        }
                    }
                    return translateCuring;
                } else if (speedConfigData instanceof Object[]) {
                    Object[] array = (Object[]) speedConfigData;
                    int[] translateCuring = new int[array.length];
                    for (int i = 0; i < array.length; i++) {
                        Object s = array[i];
                        if (s instanceof Number) {
                            translateCuring[i] = ((Number) s).intValue();
                        }
                    }
                    return translateCuring;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.logErrorObjects(e);
            }
        }

        return null;
    }
}
