package app.core;

/** Precondition helpers. */
public final class Preconditions {

    /** Fails if a variable has not been set. */
    public static <T> void checkSet(final T t, final Class<T> clazz) {
        // A null clazz throws NullPointerException here instead of the IllegalStateException.
        if (t == null) {
            // getCanonicalName is null for anonymous or local classes, which puts "null" in the
            // message.
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    /**
     * Returns the instance.
     * Throws {@link NullPointerException} if it is null.
     */
    public static <T> T checkInstance(final T instance) {
        // Calling any method on null throws NullPointerException, and getClass is never
        // overridden.
        instance.getClass();
        return instance;
    }

    /**
     * The message is used as given; nothing is substituted into it.
     */
    public static <T> T checkNotNull(final T reference, final String errorMessageTemplate) {
        if (reference == null) {
            throw new NullPointerException(errorMessageTemplate);
        }
        return reference;
    }

    /** Returns the string; throws IllegalArgumentException if it is null or empty. */
    public static String checkNotEmpty(final String string, final String errorMessage) {
        if (string == null || string.isEmpty()) {
            throw new IllegalArgumentException(errorMessage);
        }
        return string;
    }

    /** Returns the reference; throws NullPointerException if it is null. */
    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** Throws IllegalArgumentException with the formatted message if the expression is false. */
    public static void checkArgument(final boolean expression, final String messageTemplate, final Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(messageTemplate, args));
        }
    }

    /** Throws IllegalStateException if the expression is false. */
    public static void checkState(final boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
