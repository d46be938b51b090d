/*
 * Immutable holder of one Span range, made through a Builder and used as Message2's timing; the
 * range is tagged as field 1.
 */
package app.proto;

import serial.ProtoField;

public final class Wrapper {
    private final Span range;
    /* 默认实例 */
    private final static Wrapper DEFAULT = new Builder().build();

    Wrapper(Span range) {
        this.range = range;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Stays null unless setRange is called, so getRange may return null.
         */
        private Span range = null;

        Builder() {}

        public Wrapper build() {
            return new Wrapper(range);
        }

        public Builder setRange(Span span) {
            this.range = span;
            return this;
        }
    }

    @ProtoField(tag = 1)
    public Span getRange() {
        return range;
    }
}
