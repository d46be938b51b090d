/*
 * Static helpers that drive a ListStateView's list states, mostly by forwarding to the
 * ListFooterLoader from getListStateHolder. showDefaultListState instead finds its no-data view
 * and loading layout by name and hands them to the view's own showListState.
 */
package com.brivinor.lib.livi.ui.base;

import android.widget.ListView;

public final class ListStateHelper {

    public static int getListPageSize(ListStateView listStateView) {
        // Always 10; the argument is not read.
        return 10;
    }

    public static void hideListLoading(ListStateView listStateView) {
        listStateView.getListStateHolder().reset();
    }

    public static boolean isListEmpty(ListStateView listStateView) {
        return listStateView.getListStateHolder().isLoading();
    }

    public static void setListLoading(ListStateView listStateView, boolean autoHide) {
        listStateView.getListStateHolder().setContentShown(autoHide);
    }

    public static void setListRowCount(ListStateView listStateView, int count) {
        listStateView.getListStateHolder().setLoadState(count);
    }

    public static void showDefaultListState(ListStateView listStateView, ListView listView) {
        // Ids come from the name lookups "llNoData" and "livi_layout_loading", with autoHide set
        // to true.
        listStateView.showListState(listView, listStateView.getRId("llNoData"), listStateView.getRLayout("livi_layout_loading"), true);
    }

    public static void showListStateWithPadding(ListStateView listStateView, ListView listView, int noDataId, int loadingLayoutId, boolean autoHide) {
        listStateView.getListStateHolder().attachFooter(listView, noDataId, loadingLayoutId, autoHide);
    }
}
