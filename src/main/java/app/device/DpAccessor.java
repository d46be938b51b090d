/*
 * Adds map and JSON readers on top of DpReader so a caller can pull plain, nested or decoded
 * values out of data-point maps; DeviceTipNotifier implements each one by delegating to DpUtils
 * with itself as the host.
 */
package app.device;

import java.lang.reflect.Type;
import java.util.Map;

import app.dp.DpReader;

public interface DpAccessor extends DpReader {
    <T> T getDpAnalysisValue(Map<String, Object> map, String str, String str2, T t);

    Map<String, Object> getDpAnalysisMap(Map<String, Object> map, String str);

    <T> T getDpAnalysisObj(Map<String, Object> map, String str, Type type);

    <T> T getDpAnalysisObj(String str, Type type);

    /**
     * Separate overloads cover strings and ints, with and without a default; the int form without
     * a default returns a primitive.
     */
    String getMapStringValue(Map<String, Object> map, String str);

    String getMapStringValue(Map<String, Object> map, String str, String str2);

    int getMapIntValue(Map<String, Object> map, String str);

    /**
     * Boxed default, so a caller can pass null as the fallback, unlike the primitive
     * getDpIntValue.
     */
    Integer getMapIntValue(Map<String, Object> map, String str, Integer num);
}
