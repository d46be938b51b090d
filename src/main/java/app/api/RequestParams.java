/*
 * Holds a parameter map and an enabled flag, both set only in the constructor; the map reference
 * is stored and returned as passed.
 */
package app.api;

import java.util.Map;

/**
 * 请求参数封装
 */
public class RequestParams {
    
    private Map<String, Object> params;
    private boolean enabled;
    
    public RequestParams(Map<String, Object> params, boolean enabled) {
        this.params = params;
        this.enabled = enabled;
    }
    
    public Map<String, Object> getParams() {
        return params;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
}
