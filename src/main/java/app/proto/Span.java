/*
 * Immutable pair of long start and end values, shaped like Interval and held by Wrapper as its
 * range. It is built through a Builder whose fields start at zero, with start tagged as field 1
 * and end as field 2.
 */
package app.proto;

import serial.ProtoField;

public final class Span {
    private final long start;
    private final long end;
    /* 默认实例 */
    private final static Span DEFAULT = new Builder().build();

    /**
     * Package-private, so code outside this package builds instances only through Builder.
     */
    Span(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private long start = 0L;
        private long end = 0L;

        Builder() {}

        public Span build() {
            return new Span(start, end);
        }

        public Builder setStart(long start) {
            this.start = start;
            return this;
        }

        public Builder setEnd(long end) {
            this.end = end;
            return this;
        }
    }

    @ProtoField(tag = 1)
    public long getStart() {
        return start;
    }

    @ProtoField(tag = 2)
    public long getEnd() {
        return end;
    }
}
