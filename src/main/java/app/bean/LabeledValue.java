/*
 * Pairs a display label with a value of any type. toString returns only the label, so rendering it
 * as text shows the label.
 */
package app.bean;

public class LabeledValue<T> {
    private String label;
    private T value;

    public LabeledValue(String label, T value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
