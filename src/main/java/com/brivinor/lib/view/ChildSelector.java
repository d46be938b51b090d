/*
 * Gives a group of child views single-choice selection. The constructor numbers each child of a
 * parent that is not tagged with the ignore string, stores that number as a view tag and attaches
 * one shared click listener. A click reads the tag back, moves the selected state unless selection
 * is locked, and tells the listener whether the choice changed.
 */
package com.brivinor.lib.view;

import android.view.View;
import android.view.ViewGroup;

import app.res4.DrawableIds;
import app.res4.StyleIds;
import app.ui.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChildSelector {

    private OnSelectListener selectionListener;
    private boolean selectionLocked;
    private int selectedIndex;
    private List<View> childViews = new ArrayList<>();

    /**
     * Clicks are dropped while no listener is set. When selection is locked the listener still
     * hears the click, but with changed false and the selection left as it is.
     */
    private View.OnClickListener childClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (selectionListener == null) {
                return;
            }
            final int index = (int) v.getTag(DrawableIds.indexTag);
            boolean changed = false;
            if (!selectionLocked) {
                changed = selectedIndex != index;
                setSelectedIndex(index);
            }
            selectionListener.onSelect(changed, index);
        }
    };

    public ChildSelector(int startIndex, ViewGroup parent) {
        if (parent == null) {
            throw new RuntimeException("group == null");
        }
        final String tag = parent.getContext().getString(StyleIds.ignoreTag);
        selectedIndex = startIndex;
        // Counts only the kept children, so the stored indices match positions in childViews; with
        // children A, ignored B and C, A gets 0 and C gets 1.
        int trueIndex = 0;
        for (int i = 0, size = parent.getChildCount(); i < size; i++) {
            final View child = parent.getChildAt(i);
            if (!tag.equals(child.getTag())) {
                bindChild(child, trueIndex++, startIndex);
                childViews.add(child);
            }
        }
    }

    private void bindChild(View child, int curIndex, int startIndex) {
        child.setTag(DrawableIds.indexTag, curIndex);
        child.setSelected(curIndex == startIndex);
        child.setOnClickListener(childClickListener);
    }

    public void configureSelection(boolean selectionLocked, OnSelectListener listener) {
        this.selectionLocked = selectionLocked;
        this.selectionListener = listener;
    }

    public void setSelectionListener(OnSelectListener listener) {
        configureSelection(false, listener);
    }

    /**
     * Returns early when the index is unchanged. Otherwise it marks only the child whose stored
     * tag equals index, so an index with no matching child clears every mark.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            for (View child : childViews) {
                child.setSelected(index == (int) child.getTag(DrawableIds.indexTag));
            }
        }
    }

    public interface OnSelectListener {

        void onSelect(boolean selectionChanged, int index);
    }
    
}
