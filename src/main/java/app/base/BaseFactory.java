/*
 * Abstract base whose nested Creator builds an instance from an integer index.
 */
package app.base;

public abstract class BaseFactory {

    interface Creator {
        BaseFactory create(int index);
    }
}
