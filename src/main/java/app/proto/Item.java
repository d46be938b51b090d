/*
 * Immutable label with a list of DpReader tags, assembled by a Builder that defaults to an empty
 * label and an empty list; ProtoField tags number label 1 and tags 2.
 */
package app.proto;

import serial.ProtoField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Item {
    private final String label;
    private final List<DpReader> tags;
    /* 默认实例 */
    private final static Item DEFAULT = new Builder().build();

    Item(String label, List<DpReader> tags) {
        this.label = label;
        this.tags = tags;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String label = "";
        private List<DpReader> tags = new ArrayList<>();

        Builder() {}

        public Item build() {
            // unmodifiableList is a read-only view, not a copy, so later changes to the list given
            // to setTags still show through the built Item.
            return new Item(label, Collections.unmodifiableList(tags));
        }

        public Builder setTags(List<DpReader> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }
    }

    @ProtoField(tag = 2)
    public List<DpReader> getTags() {
        return tags;
    }

    @ProtoField(tag = 1)
    public String getLabel() {
        return label;
    }
}
