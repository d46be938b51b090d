/*
 * A list with a pinned section title drawn over its top edge. The ListView is added first and the
 * title container second, so the title sits above the rows and catches taps on that area. Styling
 * attributes are read once in init and reused by createTitleView, which also builds
 * BaseItemAdapter's inline header rows so both look alike. The list's own scroll listener forwards
 * events to any user listener. It then shows, hides, retitles and pushes up the pinned title,
 * based on the first visible item and the one after it.
 */
package app.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.Logger2;
import app.res4.DimenIds;
import app.res4.StyleableIds;
import app.util.DimenUtil;

public class TitledListView extends RelativeLayout {


    private ListView listView;
    private TextView titleView;
    private int titleHeight; //标题栏高度,默认是wrap_content
    /**
     * A titlePadding value of 0 or more overrides all four side paddings; otherwise the sides
     * default to 0.
     */
    private int paddingAll = -1;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int titleTextColor;
    private int titleTextSize;
    private Drawable titleBackground;
    private BaseItemAdapter adapter;
    private String currentTitle;
    private ViewGroup titleContainer;
    private boolean showTitle = true;
    /**
     * Having a click listener makes the container clickable, so taps on the pinned title are
     * consumed here and only logged instead of reaching the row beneath.
     */
    private View.OnClickListener titleClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            Logger2.logMessage("我是来拦截点击事件的");
        }
    };

    public TitledListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Changes visibility only when it differs; this runs on every scroll event and tolerates a
     * null view.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view == null) return;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        titleHeight = LayoutParams.WRAP_CONTENT;
        // Defaults applied before attributes: wrap-content title height, 15dp text converted by
        // DimenUtil, and opaque black text in ARGB.
        titleTextSize = DimenUtil.dp(15);
        titleTextColor = 0xFF000000;

        if (attrs != null) {
            TypedArray a = context.getTheme()
                    .obtainStyledAttributes(attrs, StyleableIds.TitledListView, defStyleAttr, defStyleRes);

            titleHeight = a.getLayoutDimension(StyleableIds.TitledListView_titleHeight, titleHeight);

            titleBackground = a.getDrawable(StyleableIds.TitledListView_titleBackground);

            titleTextSize = a.getDimensionPixelSize(StyleableIds.TitledListView_titleTextSize, titleTextSize);

            titleTextColor = a.getColor(StyleableIds.TitledListView_titleTextColor, titleTextColor);

            paddingAll = a.getDimensionPixelSize(StyleableIds.TitledListView_titlePadding, -1);


            if (paddingAll >= 0) {
                paddingLeft = paddingAll;
                paddingTop = paddingAll;
                paddingRight = paddingAll;
                paddingBottom = paddingAll;
            } else {
                paddingLeft = a.getDimensionPixelSize(StyleableIds.TitledListView_titlePaddingLeft, paddingLeft);
                paddingTop = a.getDimensionPixelSize(StyleableIds.TitledListView_titlePaddingTop, paddingTop);
                paddingRight = a.getDimensionPixelSize(StyleableIds.TitledListView_titlePaddingRight, paddingRight);
                paddingBottom = a.getDimensionPixelSize(StyleableIds.TitledListView_titlePaddingBottom, paddingBottom);
            }
            a.recycle();
        }

        if (titleBackground == null) {
            titleBackground = context.getResources().getDrawable(android.R.color.darker_gray);
        }
        listView = new ListView(context);
        listView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setDividerHeight(0);
        listView.setSelector(context.getResources().getDrawable(DimenIds.listSelector));
        // The internal listener must stay attached for pinning to work, which is why
        // setOnScrollListener stores the caller's listener separately.
        listView.setOnScrollListener(scrollListener);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        addView(listView);

        titleContainer = new RelativeLayout(context);
        // Must come after all attributes are read, since createTitleView copies the current
        // height, colours, size and padding fields.
        titleView = createTitleView(context);
        titleContainer.addView(titleView);
        addView(titleContainer);
        titleContainer.setOnClickListener(titleClickListener);

    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Public so BaseItemAdapter can build header rows that match; the size is applied in pixels,
     * as returned by getDimensionPixelSize.
     */
    public TextView createTitleView(Context context) {
        TextView view = new TextView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundDrawable(titleBackground);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        view.setTextColor(titleTextColor);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        return view;
    }

    private AbsListView.OnScrollListener userScrollListener;


    /**
     * Kept so that the scroll listener and setShowTitle can query the item count and titles.
     */
    public void setAdapter(BaseItemAdapter adapter) {
        listView.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.userScrollListener = onScrollListener;
    }

    public void setSelection(int itemIndex) {
        listView.setSelection(itemIndex);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;

        // The title is visible only when enabled and the adapter has at least one item; otherwise
        // it is GONE.
        setViewVisibility(titleContainer,
                this.showTitle && adapter != null &&
                        adapter.getCount() > 0 ? VISIBLE : GONE);
    }


    /**
     * Current vertical scroll of the title container, kept so that scrollTo runs only when the
     * offset changes.
     */
    private int titleOffset;

    {
        titleOffset =  0;
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            if (!showTitle || adapter == null || adapter.getCount() == 0) {
                setViewVisibility(titleContainer, GONE);
                return;
            }

            // The first visible row decides the title; an item with an empty title hides it.
            TitledItem item = (TitledItem)adapter.getItemAt(firstVisibleItem);
            if (item == null || TextUtils.isEmpty(item.getTitle())) {
                setViewVisibility(titleContainer, GONE);
                return;
            }

            setViewVisibility(titleContainer, VISIBLE);
            TitledItem nextItem = firstVisibleItem + 1 < adapter.getCount() ?
                    (TitledItem) adapter.getItemAt(firstVisibleItem + 1) : null;

            // Push the pinned title up as the next header reaches it
            int titleOffset = 0;
            // When the row after the first visible one is a header, the title is shifted up by how
            // far the first row's bottom edge has risen into it. Example: a title height of 40 and
            // a first-row bottom at 30 give an offset of 10, scrolling the title 10 pixels up. At
            // a bottom of 40 or more, the offset is 0.
            if (nextItem != null && nextItem.isHeader() ) {
                int top = listView.getChildAt(0).getBottom();
                // A fixed titleHeight above 0 is used directly; wrap-content and match-parent are
                // negative constants, so they fall back to the measured height.
                int height = titleHeight > 0 ? titleHeight : titleView.getHeight();
                if (top <= height) {
                    titleOffset = height - top;
                }
            }
            if (TitledListView.this.titleOffset != titleOffset) {
                titleContainer.scrollTo(0, titleOffset);
                TitledListView.this.titleOffset = titleOffset;
            }
            // The text is reset only when the section changes.
            if (!TextUtils.equals(currentTitle, item.getTitle())) {
                titleView.setText(item.getTitle());
                currentTitle = item.getTitle();
            }
        }
    };
}
