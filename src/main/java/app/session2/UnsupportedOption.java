package app.session2;

/**
 * equals and hashCode always throw, so instances cannot be compared or stored in hash collections.
 */
public final class UnsupportedOption implements w.do__2.o0_2 {

    @Override
    public final boolean equals(Object obj) {
        throw new NullPointerException();
    }

    @Override
    public final int hashCode() {
        throw new NullPointerException();
    }
}
