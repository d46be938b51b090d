/*
 * Lists the alarm messages of one message source, taken from the "Parcelable" intent extra, in a
 * paged ListView with pull-to-refresh and an edit mode for deleting several messages at once.
 * initView builds the adapter, sets the title from the device lookup and loads the first page.
 * loadMessages appends the results with scene header rows, and refresh and a successful delete
 * both reset the adapter and reload. Shared state is the `editing` flag plus the adapter's
 * selection set, and updateView reflects both on screen. Paging state is kept through
 * ListStateHelper, which is given this activity as the ListStateView.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsValue;

import app.ui.adapter.ChoiceAdapter;

import com.brivinor.lib.livi.ui.base.ListFooterLoader;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.ListStateView;
import com.brivinor.lib.livi.ui.base.ListStateHelper;

import app.callback.ResultCallback;

import app.ui.ThrottledClickListener;

import app.session3.DeviceManager;

import java.util.List;

import app.api.MessageApi;
import app.api.MessageApiHelper;

import app.bean.MessageBean2;

import app.device2.DeviceBean2;

import app.log.ColorFilterCache;

public class AccountMessageAlarmActivity extends BaseActivity implements ListStateView {

    /**
     * Read from the intent in initView and dereferenced there without a check; its msg source id
     * drives the title lookup and every page request.
     */
    private MessageBean2 boundMessage;
    private View flEdit;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created in initView and handed out through getListStateHolder.
     */
    private ListFooterLoader helper;
    private ChoiceAdapter messageAdapter;
    private boolean editing = false;
    private TextView tvSelectAll;
    private TextView titleView;
    private ImageView ivEdit;
    /**
     * Registered in initView for the select-all text view, the delete button and the edit icon,
     * and dispatches on the clicked view's id.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int viewId = v.getId();
            if (viewId == ResIdsDrawable.tvSelectAll) {
                selectAll();
            } else if (viewId == ResIdsDrawable.deleteButton) {
                deleteSelected();
            } else if (viewId == ResIdsDrawable.editButton) {
                changeEditing();
            }
        }
    };

    /**
     * The row action callback does nothing; a row tap toggles that message's id in the adapter's
     * selection set.
     */
    private ChoiceAdapter.OnRowActionListener adapterListener = new ChoiceAdapter.OnRowActionListener() {
        @Override
        public void onActionClick(MessageBean2 item) {
        }

        @Override
        public void onItemClick(MessageBean2 item) {
            // If the id is already selected it is removed, otherwise it is added; then the list is
            // redrawn and updateView syncs the select-all indicator.
            if (messageAdapter.getSelectedNames().contains(item.getMessageId())) {
                messageAdapter.getSelectedNames().remove(item.getMessageId());
            } else {
                messageAdapter.getSelectedNames().add(item.getMessageId());
            }
            messageAdapter.notifyDataSetChanged();
            updateView();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh resets the load position, resets the adapter's contents and loads
            // one standard page from the start.
            resetLoadPosition();
            messageAdapter.reset(true);
            loadMessages(getPageSize());
        }
    };

    private void onDeleteResult(List list, int i, String str, Boolean bool) {
        if (bool) {
            // On success the reload size is the selected count minus the number deleted, but never
            // below a page. For example, 30 selected with 5 deleted and a page size of 20 loads
            // 25; 3 remaining loads 20.
            int remaining = messageAdapter.getSelectedCount() - list.size();
            resetLoadPosition();
            messageAdapter.getSelectedNames().clear();
            messageAdapter.reset(true);
            // Selection is cleared and edit mode is left before the reload. On failure only the
            // progress dialog is hidden, so the selection and edit mode stay as they were.
            setEditing(false);
            loadMessages(Math.max(remaining, getPageSize()));
        } else {
            hideProgressDialog();
        }
    }

    /**
     * 加载数据
     *
     * @param pageSize 分页请求的页码大小
     */
    private void loadMessages(int pageSize) {
        // If a load is already in progress the call returns early, so refresh, delete and
        // list-state reloads do not stack requests.
        if (isLoading()) {
            return;
        }
        // The state is set to 1 before the request and to 0 once any response arrives, and it
        // becomes 2 when a response holds fewer items than a page.
        setLoadState(1);
        MessageApi messageApiHelper = MessageApiHelper.withLifecycle(this);
        messageApiHelper.getMessageListByMsgSrcId(1,
                messageAdapter.getSelectedCount(), pageSize, boundMessage.getMsgSrcId(), new ResultCallback<List<MessageBean2>>() {
            @Override
            public void onResult(int i, String str, List<MessageBean2> messageBeans) {
                app.log.Logger2.logObjects("messageBeans:", messageBeans);
                // The dialog and the refresh spinner are cleared on every response, including a
                // null list.
                hideProgressDialog();
                refreshLayout.setRefreshing(false);
                setLoadState(0);
                if (messageBeans != null) {
                    for (MessageBean2 messageBean : messageBeans) {
                        // Messages the adapter already holds are skipped, so overlapping pages do
                        // not produce duplicate rows.
                        if (messageAdapter.containsItem(messageBean)) {
                            continue;
                        }
                        boolean z;
                        // A header row is added when the list is empty or when the scene name
                        // differs from the last row's (TextUtils.equals handles nulls). With a
                        // last row in scene A, incoming A, A, B gives rows A, A, header B, B.
                        if (messageAdapter.getCount() == 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        String str2 = messageBean.getSceneName();
                        if (!z) {
                            z = !TextUtils.equals(str2,
                                    ((MessageBean2) messageAdapter.getItem(messageAdapter.getCount() - 1)).getSceneName());
                        }
                        // 场景名变化时插入分组标题
                        if (z) {
                            ChoiceAdapter.HeaderItem headerItem = new ChoiceAdapter.HeaderItem();
                            headerItem.setSceneName(str2);
                            messageAdapter.addItem(headerItem);
                        }
                        messageAdapter.addItem(messageBean);
                    }
                    messageAdapter.notifyDataSetChanged();
                    // The check compares against the standard page size, not the pageSize
                    // argument. A reload of 25 that returns 22 is not below 20, so the end state
                    // is not set.
                    if (messageBeans.size() < getPageSize()) {
                        setLoadState(2);
                    }
                }
                // The empty state and the edit icon are updated after every response, and the edit
                // icon is shown only when the list has rows.
                showEmptyState(messageAdapter.getCount() == 0);
                setViewShow(messageAdapter.getCount() > 0, ivEdit);
                updateView();
            }
        });
    }

    /**
     * 全选和去全选的切换
     */
    private void selectAll() {
        // Same toggle as the pager screen: an all-selected list is cleared and redrawn, otherwise
        // refreshSelected is called.
        if (messageAdapter.isAllSelected()) {
            messageAdapter.getSelectedNames().clear();
            messageAdapter.notifyDataSetChanged();
        } else {
            messageAdapter.refreshSelected();
        }
        updateView();
    }

    @Override
    public int getLayoutId() {
        return ResIdsLayout.accountMessageAlarm;
    }

    @Override
    public ListFooterLoader getListStateHolder() {
        return helper;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(ResIdsColor.messageTitle);
        Intent intent = getIntent();
        // The bound message must come in this extra; later steps dereference it without a check.
        boundMessage = intent.getParcelableExtra("Parcelable");

        flEdit = findViewById(ResIdsDrawable.flEdit);
        tvSelectAll = (TextView) findViewById(ResIdsDrawable.tvSelectAll);
        helper = new ListFooterLoader(this);
        titleView = (TextView) findViewById(ResIdsDrawable.titleView);
        titleView.getPaint().setFakeBoldText(true);
        ivEdit = (ImageView) findViewById(ResIdsDrawable.editButton);
        ListView listView = (ListView) findViewById(ResIdsDrawable.listView);

        messageAdapter = new ChoiceAdapter(getContext());
        messageAdapter.setRowListener(adapterListener);
        listView.setAdapter(messageAdapter);
        setupListScroll(listView);
        refreshLayout = (SwipeRefreshLayout) findViewById(ResIdsDrawable.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);

        // The ViewFinder overload takes the select-all view, the delete button's raw id and the
        // edit icon together.
        setViewsClickListener(clickListener, this, tvSelectAll, ResIdsDrawable.deleteButton, ivEdit);
        updateView();

        // The title uses the device's name when DeviceManager finds the source id, and "DID: "
        // followed by the id when it does not.
        DeviceBean2 message = DeviceManager.getInstance().findDevice(boundMessage.getMsgSrcId());
        if (message == null) {
            titleView.setText("DID: " + boundMessage.getMsgSrcId());
        } else {
            titleView.setText(message.getName());
        }

        // The load position is reset before the first load.
        resetLoadPosition();
        loadMessages(getPageSize());
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode before it is allowed to close the screen; the selection set is not
        // cleared here.
        if (editing) {
            editing = false;
            updateView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public void clearListState() {
        // While editing no further page is loaded, so the rows cannot change during selection.
        if (editing) {
            return;
        }
        loadMessages(getPageSize());
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        updateView();
    }

    public void changeEditing() {
        // The toggle happens only when at least one item is selected; with zero selected the edit
        // icon does nothing.
        if (messageAdapter.getSelectedCount() == 0) {
            return;
        }
        setEditing(!editing);
    }

    /**
     * This and the small methods below forward the paging state to ListStateHelper, with this
     * activity as the ListStateView.
     */
    public void setLoadState(int loadState) {
        ListStateHelper.setListRowCount(this, loadState);
    }

    public void showEmptyState(boolean hasEmptyState) {
        ListStateHelper.setListLoading(this, hasEmptyState);
    }

    @Override
    public void showListState(ListView listView, int emptyViewHeight, int footerViewHeight, boolean hasEmptyState) {
        ListStateHelper.showListStateWithPadding(this, listView, emptyViewHeight, footerViewHeight, hasEmptyState);
    }

    public boolean isLoading() {
        return ListStateHelper.isListEmpty(this);
    }

    public void setupListScroll(ListView listView) {
        ListStateHelper.showDefaultListState(this, listView);
    }

    public void resetLoadPosition() {
        ListStateHelper.hideListLoading(this);
    }

    public int getPageSize() {
        return ListStateHelper.getListPageSize(this);
    }

    public void deleteSelected() {
        // The adapter's own selection list is passed to the delete request and also captured for
        // onDeleteResult; with no selection nothing is sent.
        List selectedNames = messageAdapter.getSelectedNames();
        if (selectedNames.size() == 0) {
            return;
        }
        // showProgressDialogDo shows a progress dialog around the delete task, and onDeleteResult
        // hides it on failure.
        showProgressDialogDo(MessageApiHelper.withLifecycle(this).deleteMessagesWithType(1,
                selectedNames, null, (i, str, bool) -> onDeleteResult(selectedNames, i, str, bool)));
    }

    public void updateView() {
        setViewShow(editing, flEdit);
        // The edit icon is tinted with the editing color or the normal color through the shared
        // ColorFilterCache.
        ivEdit.setColorFilter(ColorFilterCache.getInstance().getColorFilter(editing ? getResources().getColor(ResIdsValue.colorEditing) : getResources().getColor(ResIdsValue.colorNormal)));
        messageAdapter.setSelectionMode(editing);
        tvSelectAll.setSelected(messageAdapter.isAllSelected());
        // Pull-to-refresh is disabled while editing, so a refresh, which resets the adapter,
        // cannot clear the rows during selection.
        refreshLayout.setEnabled(!editing);
    }

}
