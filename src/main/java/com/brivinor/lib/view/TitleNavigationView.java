/*
 * Tabs are rebuilt as equal-width children by setTitles or setImageTitles, and each tab's click
 * handler keeps the index it had when added and moves whichever pager is bound at click time.
 * setupWithViewPager moves the one shared page listener onto the new pager; from then on the pager
 * drives tab selection through selectTab and records its scroll state.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs (text or icon) bound to a ViewPager: tapping a tab shows its page, and the tab of
 * the current page is selected. It also keeps the pager's scroll state (0 when at rest).
 */
public class TitleNavigationView extends LinearLayout {
    /**
     * Null until setupWithViewPager runs, so until then a tap on a tab does nothing.
     */
    private ViewPager viewPager;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * A single listener instance lets setupWithViewPager remove it from the old pager; a fresh
     * instance each time would leave the old pager still selecting tabs here.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };

    public TitleNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTitles(String... titles) {
        // Clearing first makes getChildCount in addTab start again at 0, so tab indexes match page
        // positions.
        removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            addTab(tab);
        }
    }

    public void setImageTitles(int... drawableIds) {
        // Same reset as setTitles: three drawables give tabs 0, 1 and 2.
        removeAllViews();
        for (int drawableId : drawableIds) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(drawableId);
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addTab(tab);
        }
    }

    private void addTab(View tab) {
        // Read before addView, so it is this tab's own position; the lambda keeps it for later
        // clicks.
        final int index = getChildCount();
        tab.setOnClickListener(v -> {
            if (viewPager != null) viewPager.setCurrentItem(index);
        });
        // Zero width with weight 1 splits the row equally among the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // The old pager must drop the listener, or its page changes would keep moving the
        // selection.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(pageListener);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        // Adding the listener does not report the current page, so its tab is selected here. Tabs
        // built after this call stay unselected until the next page change.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position with no matching child, for example more pages than tabs, leaves every
            // tab unselected.
            getChildAt(i).setSelected(i == position);
        }
    }

    public int getScrollState() {
        return scrollState;
    }
}
