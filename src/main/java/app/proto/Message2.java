/*
 * Immutable message made of an Interval header, a list of Items, a Wrapper timing and a name,
 * assembled by a Builder and turned into bytes by encode through ServiceBroker. ProtoField tags
 * number header 1, items 2, timing 3 and name 4. Header and timing default to null, items to an
 * empty list and name to an empty string.
 */
package app.proto;

import codec.ServiceBroker;
import serial.ProtoField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Message2 {
    private final Interval header;
    private final List<Item> items;
    private final Wrapper timing;
    private final String name;
    /* 默认实例 */
    private final static Message2 DEFAULT = new Builder().build();

    Message2(Interval header, List<Item> items, Wrapper timing, String name) {
        this.header = header;
        this.items = items;
        this.timing = timing;
        this.name = name;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Interval header = null;
        private List<Item> items = new ArrayList<>();
        private Wrapper timing = null;
        private String name = "";

        Builder() {}

        /**
         * Appends to the builder's own list, which built messages view read-only, so items added
         * after build also appear in messages built earlier.
         */
        public Builder addItem(Item itm) {
            items.add(itm);
            return this;
        }

        public Message2 build() {
            return new Message2(header, Collections.unmodifiableList(items), timing, name);
        }

        public Builder setHeader(Interval header) {
            this.header = header;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setTiming(Wrapper timing) {
            this.timing = timing;
            return this;
        }
    }

    /**
     * Passes the whole message to ServiceBroker.serialize and returns the bytes it produces.
     */
    public byte[] encode() {
        return ServiceBroker.serialize(this);
    }

    @ProtoField(tag = 4)
    public String getName() {
        return name;
    }

    @ProtoField(tag = 3)
    public Wrapper getTiming() {
        return timing;
    }

    @ProtoField(tag = 1)
    public Interval getHeader() {
        return header;
    }

    @ProtoField(tag = 2)
    public List<Item> getItems() {
        return items;
    }

}
