/*
 * Gives subclasses a toString that returns only their runtime simple class name.
 */
package app.base;

public abstract class AbstractNamed {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
