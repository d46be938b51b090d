/*
 * Contract for screens showing a list with no-data and loading states, adding a ListFooterLoader
 * to navigation, view lookup and resources.
 */
package com.brivinor.lib.livi.ui.base;

import android.widget.ListView;

import com.brivinor.lib.basex.base.ViewFinder;

/**
 * 列表状态视图
 */
public interface ListStateView extends ActivityNavigable, ViewFinder, ResourceProvider {

    ListFooterLoader getListStateHolder();

    void clearListState();

    void showListState(ListView listView, int noDataId, int loadingLayoutId, boolean autoHide);
}
