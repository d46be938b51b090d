package http.request;

/**
 * Has no setters. A pair built with the no-argument constructor keeps null name and value.
 */
public class NameValuePair {

    private String name;

    private String value;

    /**
     * Default constructor.
     */
    public NameValuePair() {
        super();
    }

    /**
     * Constructor with name and value.
     *
     * @param name the name
     * @param value the value
     */
    public NameValuePair(final String name, final String value) {
        super();
        this.name = name;
        this.value = value;
    }

    /**
     * Get name.
     *
     * @return String name The name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Get value.
     *
     * @return String value The current value.
     */
    public String getValue() {
        return this.value;
    }
}
