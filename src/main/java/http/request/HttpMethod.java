package http.request;

/**
 * A class that supports different HTTP methods and different content type.
 */
public enum HttpMethod {
    /**
     * HTTP POST type
     */
    POST("POST"),
    /**
     * HTTP GET type
     */
    GET("GET"),
    /**
     * HTTP POST type with JSON as data
     */
    POST_JSON("POST");

    /**
     * POST and POST_JSON share the name "POST", so compare the constants, not the names, to tell
     * the body types apart.
     */
    private String methodName;

    HttpMethod(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
