/*
 * Holds one swipe menu's items in insertion order, with the Context they belong to and a view
 * type. getMenuItems returns the internal list itself, so any change made through it changes the
 * menu.
 */
package app.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> menuItems;
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
        menuItems = new ArrayList<SwipeMenuItem>();
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public Context getContext() {
        return context;
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
