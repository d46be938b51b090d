/*
 * Shows one type of message, chosen by the mode argument, as a list grouped under scene-name
 * header rows, and handles multi-select deletion together with the hosting AccountMessageActivity.
 * All loading goes through loadMessages, which skips when a load is already running. Otherwise it
 * asks MessageApiHelper for size items starting at the adapter's getSelectedCount(), appends items
 * not yet shown, and then updates the footer state, empty state, edit button and the activity. The
 * first load happens on the first onResume. Swipe refresh, successful deletes and new-message
 * notifications from ModeStatus reset the adapter and load again. Notifications that arrive while
 * paused set readyUpdate, and the reload then runs on the next resume.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.LifeTask;
import app.api.MessageApiHelper;
import app.bean.MessageBean2;
import app.callback.ResultCallback;
import app.log.ColorFilterCache;
import app.log.Logger2;
import app.observable.ValueObserver;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsValue;
import app.session3.ModeStatus;
import app.ui.ThrottledClickListener;
import app.ui.adapter.ChoiceAdapter;
import app.ui2.IntentBuilder;
import app.util.DimenUtil;

import com.brivinor.lib.livi.ui.base.BaseUiFragment;
import com.brivinor.lib.livi.ui.base.ListFooterLoader;
import com.brivinor.lib.livi.ui.base.ListStateHelper;
import com.brivinor.lib.livi.ui.base.ListStateView;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.yuismart.account.ui.AccountFeedbackHistoryActivity;
import com.brivinor.yuismart.account.ui.AccountMessageActivity;
import com.brivinor.yuismart.account.ui.AccountMessageAlarmActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseUiFragment implements ListStateView {
    private TextView titleView;
    private ImageView editButton;
    private ChoiceAdapter adapter;
    private ListFooterLoader helper;
    private int mode;
    private boolean editing = false;
    private AccountMessageActivity activity;
    private SwipeRefreshLayout swipeRefresh;
    private long lastRefreshTime;
    private boolean hasResumed;
    /**
     * Tapping a row toggles its message id in the adapter's selected list, redraws the rows and
     * lets the activity update its own views.
     */
    private ChoiceAdapter.OnRowActionListener selectListener = new ChoiceAdapter.OnRowActionListener() {

        @Override
        public void onItemClick(MessageBean2 item) {
            if (adapter.getSelectedNames().contains(item.getMessageId())) {
                adapter.getSelectedNames().remove(item.getMessageId());
            } else {
                adapter.getSelectedNames().add(item.getMessageId());
            }
            adapter.notifyDataSetChanged();
            activity.updateView();
        }

        @Override
        public void onActionClick(MessageBean2 item) {
            if (mode == 1) {
                toActivity(AccountMessageAlarmActivity.class, IntentBuilder.newBuilder().putParcelableValue(item).getBundle());
            }
            // This check is not an else branch, so a mode 1 message whose notify type is 1 opens
            // both screens.
            if (MessageApiHelper.getInstance().getNotifyType(item) == 1) {
                toActivity(1, AccountFeedbackHistoryActivity.class);
            }
        }
    };
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull to refresh drops the current rows with reset(true) and loads a fresh first
            // page.
            showLoading();
            adapter.reset(true);
            loadMessages(getPageSize());
        }
    };

    private ValueObserver<MessageBean2> newMessageListener = new ValueObserver<MessageBean2>() {
        @Override
        public boolean onNewMessage(MessageBean2 messageBean2) {
            // When the fragment is not resumed, the reload is postponed by setting readyUpdate,
            // which onResume checks.
            if (isResume()) {
                autoRefresh();
            } else {
                readyUpdate = true;
            }
            return false;
        }
    };

    private void autoRefresh() {
        long now = System.currentTimeMillis();
        // Reloads at most once per 10000 ms: notifications at 0 s and 4 s give one reload, and one
        // at 12 s gives another. lastRefreshTime starts at 0, so the first call always passes.
        if (now - lastRefreshTime < 10000) {
            return;
        }
        lastRefreshTime = now;
        // The size is read before the adapter is reset, as one more than getSelectedCount() at
        // that moment, e.g. 20 gives a request for 21 items.
        int size = adapter.getSelectedCount() + 1;
        showProgressDialog();
        showLoading();
        adapter.reset(true);
        loadMessages(size);
    }

    public static MessageListFragment newInstance(int mode) {
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(IntentBuilder.newBuilder().putMode(mode).getBundle());
        return fragment;
    }

    /**
     * On success the reload size is the old getSelectedCount() minus the number of deleted ids,
     * but never less than a page: 30 minus 5 with a page of 20 gives max(25, 20) = 25. The count
     * is taken before the selection is cleared, and editing ends through the activity. On failure
     * only the progress dialog shown by deleteSelected is hidden.
     */
    private void onDeleteResult(List names, int code, String msg, Boolean value) {
        if (value) {
            int count = adapter.getSelectedCount() - names.size();
            showLoading();
            adapter.getSelectedNames().clear();
            adapter.reset(true);
            activity.setEditing(false);
            loadMessages(Math.max(count, getPageSize()));
        } else {
            hideProgressDialog();
        }
    }

    private void loadMessages(int size) {
        // Stops a second request while one is out. setLoadState(1) marks the load as running, and
        // the callback sets 0, or 2 when the page came back short.
        if (isLoading()) {
            return;
        }
        setLoadState(1);
        // The start argument is adapter.getSelectedCount(), read at the moment the request is
        // made.
        MessageApiHelper.withLifecycle(this).getMessageListByType(mode, adapter.getSelectedCount(), size, new ResultCallback<List<MessageBean2>>() {
            @Override
            public void onResult(int code, String msg, List<MessageBean2> messageBeans) {
                // Dialog, spinner and load state are cleared for every result, including a failure
                // with a null list.
                Logger2.logObjects("messageBeans:", messageBeans);
                hideProgressDialog();
                swipeRefresh.setRefreshing(false);
                setLoadState(0);
                if (messageBeans != null) {
                    for (MessageBean2 messageBean : messageBeans) {
                        // Items already in the adapter are skipped, so overlapping pages add no
                        // duplicates.
                        if (adapter.containsItem(messageBean)) {
                            continue;
                        }
                        // a header row starts each run of messages with the same scene name
                        boolean needsHeader = adapter.getCount() == 0;
                        String title = messageBean.getSceneName();
                        if (!needsHeader) {
                            MessageBean2 prev = (MessageBean2) adapter.getItem(adapter.getCount() - 1);
                            String prevTitle = prev.getSceneName();
                            if (!TextUtils.equals(title, prevTitle)) {
                                needsHeader = true;
                            }
                        }
                        // For scene names A, A, B on an empty adapter, the rows become header A,
                        // message, message, header B, message. If the last row already belongs to
                        // A, the first A message gets no new header.
                        if (needsHeader) {
                            ChoiceAdapter.HeaderItem header = new ChoiceAdapter.HeaderItem();
                            header.setSceneName(title);
                            adapter.addItem(header);
                        }
                        adapter.addItem(messageBean);
                    }
                    adapter.notifyDataSetChanged();
                    // A page shorter than getPageSize(), e.g. 7 of 20, sets state 2, while a null
                    // list leaves state 0.
                    if (messageBeans.size() < getPageSize()) {
                        setLoadState(2);
                    }
                }
                // These run even for a null result, so the empty state and the edit button follow
                // the rows currently held.
                setEmptyState(adapter.getCount() == 0);
                setViewShow(adapter.getCount() > 0, editButton);
                activity.updateView();
            }
        });
    }

    public void setLoadState(int state) {
        ListStateHelper.setListRowCount(this, state);
    }

    public void setEmptyState(boolean empty) {
        ListStateHelper.setListLoading(this, empty);
    }

    /**
     * Tints the edit button by state and turns swipe refresh off while editing, so a pull cannot
     * reset the list during selection. The null checks cover calls made before initView has
     * created the views.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        if (editButton != null) {
            editButton.setColorFilter(ColorFilterCache.getInstance().getColorFilter(getResources().getColor(editing ? ResIdsValue.color_editing : ResIdsValue.color_normal)));
        }
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(!editing);
        }
    }

    @Override
    public void showListState(ListView listView, int i, int i2, boolean isEmpty) {
        ListStateHelper.showListStateWithPadding(this, listView, i, i2, isEmpty);
    }

    public boolean isLoading() {
        return ListStateHelper.isListEmpty(this);
    }

    public void bindListView(ListView listView) {
        ListStateHelper.showDefaultListState(this, listView);
    }

    public void showLoading() {
        ListStateHelper.hideListLoading(this);
    }

    @Override
    public int getLayoutId() {
        return ResIdsLayout.fragment_message_list;
    }

    @Override
    public int getR(String type, String name) {
        return ResourceUtil.getResourceId(this, type, name);
    }

    @Override
    public Context getRContext() {
        return ResourceUtil.asContext(this);
    }

    @Override
    public int getRId(String id) {
        return ResourceUtil.getViewId(this, id);
    }

    @Override
    public int getRLayout(String name) {
        return ResourceUtil.getLayoutId(this, name);
    }

    @Override
    public ListFooterLoader getListStateHolder() {
        return helper;
    }

    @Override
    public void initView() {
        // getListStateHolder returns this loader, so it is created before the list is bound.
        helper = new ListFooterLoader(this);
        titleView = (TextView) findViewById(ResIdsDrawable.title_text);
        titleView.getPaint().setFakeBoldText(true);
        editButton = (ImageView) findViewById(ResIdsDrawable.edit_button);
        ListView listView = (ListView) findViewById(ResIdsDrawable.list_view);
        adapter = new ChoiceAdapter(getContext());
        adapter.setRowListener(selectListener);
        listView.setAdapter(adapter);
        bindListView(listView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(ResIdsDrawable.swipe_refresh);
        swipeRefresh.setOnRefreshListener(refreshListener);

        // The edit button does nothing while getSelectedCount() is 0; otherwise the activity
        // switches editing.
        editButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (adapter.getSelectedCount() == 0) {
                    return;
                }
                activity.changeEditing();
            }
        });
        View emptyView = findViewById(ResIdsDrawable.empty_view);
        // Pushes the empty view down by 50 dp, converted to pixels.
        emptyView.setPadding(0, DimenUtil.dp2px(50), 0, 0);
    }

    public int getPageSize() {
        return ListStateHelper.getListPageSize(this);
    }

    public ChoiceAdapter getAdapter() {
        return adapter;
    }

    /**
     * Does nothing when no row is selected. In mode 1, each selected message id is mapped to its
     * msgSrcId by scanning the adapter items, so ids [m1, m3] become [s1, s3]. Ids with no
     * matching item are dropped, and if none match, nothing is sent. Other modes send the ids
     * unchanged. The returned task is passed to showProgressDialogDo.
     */
    public void deleteSelected() {
        List<String> names = adapter.getSelectedNames();
        if (names.size() == 0) {
            return;
        }
        // The callback keeps names so that onDeleteResult can subtract how many were deleted.
        ResultCallback<Boolean> callback = (code, msg, value) -> onDeleteResult(names, code, msg, value);
        LifeTask task;
        if (mode == 1) {
            List<String> keys = new ArrayList<>();
            List<MessageBean2> beans = adapter.getItems();
            for (String name : names) {
                for (MessageBean2 bean : beans) {
                    if (TextUtils.equals(name, bean.getMessageId())) {
                        keys.add(bean.getMsgSrcId());
                        break;
                    }
                }
            }
            if (keys.size() == 0) {
                return;
            }
            task = MessageApiHelper.withLifecycle(this).deleteMessagesWithType(mode, null, keys, callback);
        } else {
            task = MessageApiHelper.withLifecycle(this).deleteMessages(names, callback);
        }
        showProgressDialogDo(task);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        mode = getArguments().getInt("Mode");
        // Modes 1 to 3 set their own title; other modes keep the layout's title text.
        switch (mode) {
            case 1:
                titleView.setText(ResIdsColor.message_title_alarm);
                break;
            case 2:
                titleView.setText(ResIdsColor.message_title_type2);
                break;
            case 3:
                titleView.setText(ResIdsColor.message_title_type3);
                break;
        }
        adapter.setMode(mode);
        // Registered here and removed in onDestroyView, so notifications reach only a fragment
        // that has its views.
        ModeStatus.getInstance().observeModes(newMessageListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AccountMessageActivity, otherwise this cast throws
        // ClassCastException.
        activity = (AccountMessageActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ModeStatus.getInstance().removeModesObserver(newMessageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume does the initial load; later resumes reload only if a notification came
        // while paused.
        if (!hasResumed) {
            hasResumed = true;
            showLoading();
            loadMessages(getPageSize());
        } else if (readyUpdate) {
            readyUpdate = false;
            autoRefresh();
        }
    }

    @Override
    public void clearListState() {
        // Skipped while editing. Otherwise it loads without resetting, so new items are appended
        // to the rows already held.
        if (editing) {
            return;
        }
        loadMessages(getPageSize());
    }
}
