package app.client;

// Stand-in for Play services' Objects helper (com.google.android.gms.common.internal.Objects) under the
// names the in-tree copies call. Not Google's code: it delegates to the served Objects.

import com.google.android.gms.common.internal.Objects;

public final class ToStringHelper {
    private ToStringHelper() {
    }

    public static int hash(Object[] values) {
        return Objects.hashCode(values);
    }

    public static int hashOf(Object... values) {
        return Objects.hashCode(values);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equal(a, b);
    }

    public static Builder toStringHelper(Object instance) {
        return new Builder(instance);
    }

    public static Builder of(Object instance) {
        return new Builder(instance);
    }

    public static final class Builder {
        private final Objects.ToStringHelper helper;

        Builder(Object instance) {
            helper = Objects.toStringHelper(instance);
        }

        public Builder add(String name, Object value) {
            helper.add(name, value);
            return this;
        }

        @Override
        public String toString() {
            return helper.toString();
        }
    }
}
