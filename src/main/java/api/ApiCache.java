package api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of API results, keyed by request. Main2Activity empties it when the main
 * screen finishes.
 */
public class ApiCache {

    private static volatile ApiCache instance;

    private final Map<String, Object> results = new ConcurrentHashMap<>();

    private ApiCache() {
    }

    public static ApiCache getInstance() {
        if (instance == null) {
            synchronized (ApiCache.class) {
                if (instance == null) {
                    instance = new ApiCache();
                }
            }
        }
        return instance;
    }

    public void clear() {
        results.clear();
    }
}
