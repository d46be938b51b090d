/*
 * Mutable key/value pair with an enabled flag. The two-argument constructor delegates to the
 * three-argument one, so the flag starts out false.
 */
package http.request;

public class RequestParams {
    private String key;
    private String value;
    private boolean enabled;
    /**
     * Leaves key and value null and enabled false until the setters run.
     */
    public RequestParams() {

    }
    public RequestParams(String key, String value) {
        this(key, value, false);
    }
    public RequestParams(String key, String value, boolean enabled) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public String getValue() {
        return value;
    }
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
