package com.brivinor.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.listview.BaseItemAdapter;
import app.listview.ItemAdapter;
import app.listview.ListItem;
import app.listview.TitledListView;
import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A TitledListView with a side index over its right edge: touching an index letter scrolls the list
 * to the first item of that title. Items are shown with a header row before each new title.
 */
public class SiderBarTitleListView extends FrameLayout {
    private final TitledListView titleListView;
    private final SideBarIndexView sideBar;
    private ItemAdapter adapter;
    private boolean showSiderBarTitle = true;

    public SiderBarTitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleListView = new TitledListView(context, null, 0, 0);
        addView(titleListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sideBar = new SideBarIndexView(context, null, 0, 0);
        addView(sideBar, new LayoutParams(DimenUtil.dp2px(24), LayoutParams.MATCH_PARENT, Gravity.END));
        sideBar.setSidebarTouchListener((event, text) -> scrollToTitle(text));
    }

    public TitledListView getTitleListView() {
        return titleListView;
    }

    public SideBarIndexView getSideBar() {
        return sideBar;
    }

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        titleListView.setAdapter((BaseItemAdapter) adapter);
    }

    /** Shows the pinned title and the side index (full list), or hides both (search results). */
    public void setShowSiderBarTitle(boolean show) {
        showSiderBarTitle = show;
        titleListView.setShowTitle(show);
        sideBar.setVisibility(show ? VISIBLE : GONE);
    }

    /** Fills the adapter with the sorted items, a header row before each title. */
    public <T> void setItems(List<ListItem<T>> items) {
        adapter.clear(false);
        List<String> titles = new ArrayList<>();
        for (ListItem<T> item : items) {
            if (showSiderBarTitle && !titles.contains(item.getTitle())) {
                titles.add(item.getTitle());
                ListItem<T> header = new ListItem<>();
                header.setHeader(true);
                header.setTitle(item.getTitle());
                header.setValue(item.getValue());
                adapter.addItem(header);
            }
            adapter.addItem(item);
        }
        sideBar.setEntries(titles);
        adapter.notifyDataSetChanged();
    }

    /** Scrolls to the header of title; false when the list has none. */
    public boolean scrollToTitle(String title) {
        if (adapter == null) return false;
        for (int i = 0; i < adapter.getCount(); i++) {
            ListItem item = adapter.getItem(i);
            if (item.getTitle().equals(title)) {
                titleListView.setSelection(i);
                return true;
            }
        }
        return false;
    }
}
