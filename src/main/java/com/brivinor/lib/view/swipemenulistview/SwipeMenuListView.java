package com.brivinor.lib.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.List;

import app.swipemenu.MenuCreator;
import app.swipemenu.SwipeMenu;
import app.swipemenu.SwipeMenuItem;

/**
 * A list whose rows carry a menu built by the MenuCreator. A long press on a row opens the row's
 * menu; picking an entry reports the row position, the menu and the entry index to the listener.
 */
public class SwipeMenuListView extends ListView {

    private MenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private PopupMenu openMenu;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return showMenu(view, position);
            }
        });
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * Opens the menu of the row at position, anchored on its view; false when no menu is set.
     */
    public boolean showMenu(View anchor, final int position) {
        if (menuCreator == null) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.createMenu(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        if (items.isEmpty()) {
            return false;
        }
        closeMenu();
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        openMenu = popup;
        for (int i = 0; i < items.size(); i++) {
            popup.getMenu().add(0, i, i, items.get(i).getTitle());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                return menuItemClickListener != null
                        && menuItemClickListener.onMenuItemClick(position, menu, item.getItemId());
            }
        });
        popup.show();
        return true;
    }

    /**
     * Closes the row menu that is open, if any.
     */
    public void closeMenu() {
        if (openMenu != null) {
            openMenu.dismiss();
            openMenu = null;
        }
    }

    public interface OnMenuItemClickListener {

        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
