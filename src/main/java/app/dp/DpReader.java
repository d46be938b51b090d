package app.dp;

import java.util.Map;

/**
 * Reads single values from a data-point map; implementations delegate to DpValueReader.
 */
public interface DpReader {

    int getDpIntValue(Map<String, Object> dp, String key, int defaultValue);

    Object getDpValue(Map<String, Object> dp, String key, Object defaultValue);
}
