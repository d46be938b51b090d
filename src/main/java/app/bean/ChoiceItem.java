/*
 * Pairs a display name with a stored value, and picks an item from an array by its value, falling
 * back to the first item when nothing matches.
 */
package app.bean;

import android.text.TextUtils;

public class ChoiceItem {

    private String name;
    private String value;

    public ChoiceItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * 按值查找；找不到时返回第一项，数组为空时返回 null
     */
    public static ChoiceItem findByValue(ChoiceItem[] items, String val) {
        if (items == null || items.length == 0) {
            return null;
        }
        for (ChoiceItem item : items) {
            // TextUtils.equals counts two nulls as equal, so a null val matches an item whose
            // value is null. The first match wins.
            if (TextUtils.equals(item.getValue(), val)) {
                return item;
            }
        }
        return items[0];
    }
}
