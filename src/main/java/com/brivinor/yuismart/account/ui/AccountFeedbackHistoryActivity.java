/*
 * Lists the user's past feedback entries and opens the conversation screen for the entry that is
 * tapped. initView sets up the list and loads it through initData, which passes the result to the
 * adapter and shows the empty view when there are no entries. A null result closes the screen.
 * When the conversation returns RESULT_OK, which it sets after a reply or a notification, the list
 * is loaded again.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ListAdapter;
import app.api.CommonApiHelper;
import app.bean.FeedbackBean2;
import app.ui.Consumer;
import app.log.Logger2;
import res.R;
import app.ui2.IntentBuilder;

import com.brivinor.lib.livi.ui.base.BaseActivity;

public class AccountFeedbackHistoryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ListAdapter historyAdapter;
    private View emptyView;
    private Consumer<FeedbackBean2> itemClickListener = new Consumer<FeedbackBean2>() {
        @Override
        public void accept(FeedbackBean2 item) {
            // Request code 1 ties this launch to the check in onActivityResult; the tapped entry
            // travels in the bundle.
            toActivity(1, AccountFeedbackConversationActivity.class,
                    IntentBuilder.newBuilder().putParcelableValue(item).getBundle());
        }
    };

    private void initData() {
        showProgressDialogDo(CommonApiHelper.withLifecycle(this)
                .getFeedbackList((code, message, obj) -> {
                    hideProgressDialog();
                    if (obj != null) {
                        Logger2.logObjects("obj:", obj);
                        // The full result is passed to setItems on each load, including reloads.
                        historyAdapter.setItems(obj);
                        // The empty view is visible only while the adapter holds no items.
                        setViewShow(historyAdapter.getItemCount() == 0, emptyView);
                    } else {
                        finish();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a conversation opened from this list that reported a change causes a reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_layout;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(R.string.historyTitle);
        recyclerView = findViewById(R.id.recyclerView);
        historyAdapter = new ListAdapter(this);
        historyAdapter.setItemListener(itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(historyAdapter);
        emptyView = findViewById(R.id.emptyView);
        initData();
    }
}
