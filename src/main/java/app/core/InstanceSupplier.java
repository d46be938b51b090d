/*
 * Wraps one fixed value as a Supplier. of() rejects null through Preconditions.checkNotNull, so
 * only NULL_INSTANCE, built through the private constructor, holds null.
 */
package app.core;

/**
 * Supplies the same instance on every call.
 */
public final class InstanceSupplier<T> implements Supplier<T> {

  private static final InstanceSupplier<Object> NULL_INSTANCE = new InstanceSupplier<>(null);

  private final T instance;

  private InstanceSupplier(final T instance) {
    this.instance = instance;
  }

  public static <T> Supplier<T> of(final T instance) {
    return new InstanceSupplier<>(Preconditions.checkNotNull(instance, "instance cannot be null"));
  }

  @Override
  public T get() {
    return instance;
  }

}
