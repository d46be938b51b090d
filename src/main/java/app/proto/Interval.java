/*
 * Immutable pair of long start and end values, built through a mutable Builder whose fields
 * default to zero; the ProtoField tags mark start as field 1 and end as field 2.
 */
package app.proto;

import serial.ProtoField;

public final class Interval {
    private final long start;
    private final long end;
    /* 默认实例 */
    private final static Interval DEFAULT = new Builder().build();

    /**
     * Package-private, so code outside the package gets instances only from Builder.build.
     */
    Interval(long start, long end) {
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

        public Interval build() {
            return new Interval(start, end);
        }

        public Builder setEnd(long end) {
            this.end = end;
            return this;
        }

        public Builder setStart(long start) {
            this.start = start;
            return this;
        }
    }

    @ProtoField(tag = 2)
    public long getEnd() {
        return end;
    }

    @ProtoField(tag = 1)
    public long getStart() {
        return start;
    }

}
