/*
 * Serves WheelItem entries by index from the given list. The list is stored, not copied, so later
 * changes to it show through to getCount and getItem.
 */
package app.wheel;

import java.util.List;

/**
 * The items of a WheelView.
 */
public class WheelAdapter {
    private final List<WheelItem> items;

    public WheelAdapter(List<WheelItem> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public WheelItem getItem(int index) {
        return items.get(index);
    }
}
