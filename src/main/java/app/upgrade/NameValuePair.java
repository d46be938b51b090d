/*
 * Mutable name/value holder; toString prints "[name: value]", for example "[state: 3]", or "null"
 * for unset parts.
 */
package app.upgrade;

public class NameValuePair {

    private String name;
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "[" + name + ": " + value + ']';
    }
}
