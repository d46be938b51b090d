package com.brivinor.lib.view.swipemenulistview;

import android.content.Context;
import android.widget.LinearLayout;

import app.swipemenu.SwipeMenuLayout;

/**
 * The row's menu part that a SwipeMenuLayout slides in beside its content; it knows the layout
 * holding it and the list position of its row.
 */
public class SwipeMenuView extends LinearLayout {
    private SwipeMenuLayout layout;
    private int position;

    public SwipeMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setLayout(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
