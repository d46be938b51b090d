/*
 * Adds a footer holding a loading view and an end view to a ListView and keeps the paging flags.
 * When the list stops scrolling at its last row, it calls the host's clearListState. Views are
 * found by resource name through getRId, which resolves against the application context.
 * attachFooter must run before setLoadState can change anything, and reset starts a new paging
 * sequence.
 */
package com.brivinor.lib.livi.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.log.Logger2;

public class ListFooterLoader implements AbsListView.OnScrollListener, ResourceProvider {
    //页数
    protected int page;
    //最后一个ITEM位置
    private int lastVisibleItem = 0;
    //是否属于加载状态
    protected boolean loading = false;
    //加载完成
    private boolean endReached = false;
    /**
     * Supplies view lookup, the inflation context, visibility changes and the clearListState call.
     */
    private ListStateView host;
    private ListView listView;
    //内容
    private View contentView;
    //加载
    private View loadingView;
    //已经全部加载完毕
    private View endView;


    public ListFooterLoader(ListStateView host) {
        this.host = host;
    }

    /**
     * 显示全部加载完毕view
     *
     * @param isShown true显示，false不显示
     */
    protected void setEndViewShown(boolean isShown) {
        if (endView == null) {
            return;
        }
        host.setViewShow(isShown, endView);
    }

    /**
     * 设置上拉加载状态
     *
     * @param state 0：普通，1：加载更多，2：全部加载完毕
     */
    public void setLoadState(int state) {
        // Both views are null until attachFooter has found ll_loading and ll_load_end; until then
        // every state request is only logged.
        if (loadingView == null || endView == null) {
            Logger2.logMessage("加载布局异常");
            return;
        }
        switch (state) {
            case 0:
                loading = false;
                host.setVisibility(loadingView, View.GONE);
                break;
            case 1:
                loading = true;
                host.setVisibility(loadingView, View.VISIBLE);
                break;
            // Shows the end view and returns early. States 0 and 1 hide it,
            // and unknown states change nothing.
            case 2:
                loading = false;
                endReached = true;
                host.setVisibility(loadingView, View.GONE);
                setEndViewShown(true);
                return;
            default:
                return;
        }
        setEndViewShown(false);
    }

    public void attachFooter(ListView listView, int contentRid, int loadResId, boolean listener) {
        this.listView = listView;
        contentView = host.findViewById(contentRid);
        // Inflated with the list as parent so its layout params fit, but not attached;
        // addFooterView attaches it below.
        View cacheView = LayoutInflater.from(host.getContext()).inflate(loadResId, listView, false);
        loadingView = cacheView.findViewById(getRId("ll_loading"));
        endView = cacheView.findViewById(getRId("ll_load_end"));
        // State 0 is applied before the footer is added, so the loading view starts hidden and the
        // end view starts not shown.
        setLoadState(0);
        listView.addFooterView(cacheView);
        // Without this listener, onScrollStateChanged never fires and more loading happens only
        // when callers ask for it.
        if (listener) {
            listView.setOnScrollListener(this);
        }
    }

    /**
     * Only place in this class that writes page, which starts at 0 until the first reset. The
     * loading flag is left as it is.
     */
    public void reset() {
        page = 1;
        lastVisibleItem = 0;
        endReached = false;
    }

    @Override
    public int getR(String defType, String salt) {
        return ResourceUtil.getResourceId(this, defType, salt);
    }

    @Override
    public Context getRContext() {
        // This class is not a Context, so resource lookups always use the application context.
        return ResourceUtil.asContext(this);
    }

    @Override
    public int getRId(String salt) {
        return ResourceUtil.getViewId(this, salt);
    }

    @Override
    public int getRLayout(String salt) {
        return ResourceUtil.getLayoutId(this, salt);
    }

    /**
     * 显示主内容view
     *
     * @param contentShown 内容view是否显示,true表示显示，false不显示
     */
    public void setContentShown(boolean contentShown) {
        if (contentView == null) {
            return;
        }
        host.setViewShow(contentShown, contentView);
    }


    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index one past the last visible row. For example, firstVisibleItem 15 with 5 visible
        // rows gives 20.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //如果已经加载完成，则不能再上拉了
        if ((lastVisibleItem == listView.getAdapter().getCount()) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && !loading && !endReached) {
            // Fires only when the last row is on screen after scrolling stops, no load is running
            // and the end has not been reached. With a footer added, getAdapter returns the
            // wrapping adapter, so its count includes the footer, just as onScroll's row count
            // does.
            host.clearListState();
        }
    }
}
