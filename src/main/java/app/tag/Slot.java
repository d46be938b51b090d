/*
 * Holds one mutable int value and is created inside this package from a TagImpl.
 */
package app.tag;

final class Slot {

    int value;

    private Slot() {
    }

    Slot(TagImpl tag) {
    }
}
