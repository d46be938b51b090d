/*
 * Declares a callback that takes one value and returns nothing.
 */
package app.ui;

/**
 * Single-argument callback.
 */
public interface Consumer<T> {

  void accept(final T t);
}
