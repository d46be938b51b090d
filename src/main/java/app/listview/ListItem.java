/*
 * Wraps a value with the group title used for section headers, plus a header flag, and builds
 * sorted lists of such wrappers. The title comes from GroupInfo.getTitleKey, applied to the
 * value's index key, or to toString for values that are not Indexable.
 */
package app.listview;

import android.text.TextUtils;

import app.index.Indexable;
import app.bean.GroupInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListItem<T> implements TitledItem {
    /**
     * Defaults to false and of() never sets it, so callers mark header rows with setHeader.
     */
    protected boolean header;
    protected String title;
    private T value;

    public static <T> ListItem<T> of(T t) {
        ListItem<T> item = new ListItem<>();
        item.setValue(t);
        item.setTitle(GroupInfo.getTitleKey(
                (t instanceof Indexable ? ((Indexable)t).getIndexKey() : t.toString())));
        return item;
    }

    public static <T> List<ListItem<T>> wrapAndSort(Collection<T> all) {
        List<ListItem<T>> wrappers = new ArrayList<>();
        for (T e : all) {
            wrappers.add(ListItem.of(e));
        }
        // Orders by title, with "#" first and the rest alphabetical, then by sort key within one
        // title. Example: titles B, #, A sort to #, A, B. Two items both titled A compare their
        // getSortKey strings, and a null value counts as the empty string.
        Collections.sort(wrappers, new Comparator<ListItem<T>>() {
            @Override
            public int compare(ListItem<T> o1, ListItem<T> o2) {
                if (TextUtils.equals(o1.getTitle(), o2.getTitle())) {
                    T left = o1.getValue();
                    T right = o2.getValue();
                    String leftKey, rightKey;
                    leftKey = left == null ? ""
                            : left instanceof Indexable ?
                            ((Indexable) left).getSortKey() : left.toString();
                    rightKey = right == null ? ""
                            : right instanceof Indexable ?
                            ((Indexable)right).getSortKey() : right.toString();
                    return leftKey.compareTo(rightKey);
                } else {
                    if ("#".equals(o1.getTitle())) return -1;
                    if ("#".equals(o2.getTitle())) return 1;
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            }
        });
        return wrappers;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }


    @Override
    public boolean isHeader() {
        return this.header;
    }

    @Override
    public String getTitle() {
        // Never null, so the comparator and TextUtils.isEmpty checks get an empty string for
        // untitled items.
        return title == null ? "" : title;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
