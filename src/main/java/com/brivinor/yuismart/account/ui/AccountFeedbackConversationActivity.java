/*
 * Shows the message thread of one feedback entry, received as the "Parcelable" intent extra, and
 * lets the user reply to it. Messages are fetched in pages of 100 starting from the lastTime
 * cursor. onMessagesLoaded appends new items, sorts them by creation time, advances the cursor,
 * scrolls to the bottom and asks for another page after a full one. Replies and mode-status
 * notifications of notify type 1 both trigger reloadMessages. They also set RESULT_OK so the
 * screen that opened this one can refresh. A notification that arrives while the screen is not
 * resumed is kept in pendingReload until onResume.
 */
package com.brivinor.yuismart.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.FeedbackAdapter;
import app.api.CommonApiHelper;
import app.api.MessageApiHelper;
import app.bean.FeedbackBean2;
import app.bean.MessageBean2;
import app.ui.ThrottledClickListener;
import app.log.Logger2;
import app.observable.ValueObserver;
import res.R;
import app.session3.ModeStatus;

import com.brivinor.lib.livi.base.entity.keep.TyFeedbackListBean;
import com.brivinor.lib.livi.base.entity.keep.TyFeedbackMsgBean;
import com.brivinor.lib.livi.ui.base.BaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountFeedbackConversationActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private EditText inputEdit;
    private View sendButton;
    private FeedbackBean2 feedbackBean;
    private FeedbackAdapter messageAdapter;
    private boolean pendingReload;
    /**
     * Paging cursor, sent with each request and used to drop older items; 0 asks from the start.
     */
    private int lastTime = 0;
    private Comparator<TyFeedbackMsgBean> messageComparator = new Comparator<TyFeedbackMsgBean>() {
        @Override
        public int compare(TyFeedbackMsgBean lhs, TyFeedbackMsgBean rhs) {
            // Orders by ctime ascending, so the oldest message is first and the newest is last.
            return lhs.getCtime() - rhs.getCtime();
        }
    };

    private ThrottledClickListener sendClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v.getId() == R.id.sendButton) {
                submit();
            }
        }
    };

    private ValueObserver<MessageBean2> notifyListener = new ValueObserver<MessageBean2>() {
        @Override
        public boolean onMessage(MessageBean2 message) {
            // Only notify type 1 is handled; the observer returns true when it reloaded at once
            // and false otherwise, including when the reload is deferred.
            if (MessageApiHelper.getMessageApi().getNotifyType(message) == 1) {
                // Set even when paused, so the caller still refreshes after a deferred update.
                setResult(RESULT_OK);
                if (isResume()) {
                    reloadMessages();
                    return true;
                }
                // Reload once the activity is resumed again
                pendingReload = true;
            }
            return false;
        }
    };

    private void onMessagesLoaded(int size, int code, String message, TyFeedbackListBean obj) {
        hideProgressDialog();
        if (obj != null) {
            Logger2.logObjects("obj:", obj);
            List<TyFeedbackMsgBean> hdMsgList = obj.getList();
            for (TyFeedbackMsgBean item : hdMsgList) {
                // Skip messages older than the last fetched time
                if (item.getCtime() < lastTime) continue;
                messageAdapter.add(item);
            }
            // Sorts the list returned by getItems before the adapter is notified, so newly added
            // items take their place by time.
            Collections.sort(messageAdapter.getItems(), messageComparator);
            messageAdapter.notifyDataChanged();
            // The cursor comes from the response, so the next request continues after this batch.
            lastTime = obj.getLastTime();
            recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
            // A full page came back and new items were added: fetch the next page
            if (messageAdapter.getItemCount() > size && hdMsgList.size() >= 100) {
                reloadMessages();
            }
        }
    }

    private void loadMessages(int size) {
        showProgressDialogDo(CommonApiHelper.withLifecycle(this)
                .getFeedbackMsg(feedbackBean.getHdId(), feedbackBean.getHdType(), 100, lastTime,
                        (code, message, obj) -> {
                            // size is the item count taken before this request, so the check in
                            // onMessagesLoaded measures what this page added.
                            onMessagesLoaded(size, code, message, obj);
                        }));
    }

    private void reloadMessages() {
        // The count is read before loading so onMessagesLoaded can tell whether anything new
        // arrived.
        int size = messageAdapter.getItemCount();
        loadMessages(size);
    }

    private void submit() {
        hideIMM();
        // The reply is neither trimmed nor checked for emptiness.
        String question = inputEdit.getText().toString();
        // The entry's content goes where the new-feedback screen passes the contact text.
        showProgressDialogDo(CommonApiHelper.withLifecycle(this).addFeedback(question, feedbackBean.getContent(),
                feedbackBean.getHdId(), feedbackBean.getHdType(),
                (code, message, data) -> {
                    if (data != null) {
                        setResult(RESULT_OK);
                        inputEdit.setText("");
                        // The progress dialog stays up here; the reload shows its own and
                        // onMessagesLoaded hides it.
                        reloadMessages();
                    } else {
                        hideProgressDialog();
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.conversation_layout;
    }

    @Override
    public void initView() {
        feedbackBean = getIntent().getParcelableExtra("Parcelable");
        // Without the entry there is no id or type to query, so the screen closes before any view
        // is set up.
        if (feedbackBean == null) {
            Logger2.logMessage("feedbackBean == null");
            finish();
            return;
        }
        setLightMode();
        setTitleTxt(feedbackBean.getTitle());
        recyclerView = findViewById(R.id.recyclerView);
        messageAdapter = new FeedbackAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);

        inputEdit = findViewById(R.id.inputEdit);
        sendButton = findViewById(R.id.sendButton);
        combineViewEnabled(true, sendButton, inputEdit);
        sendButton.setOnClickListener(sendClickListener);
        reloadMessages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer lives from onCreate to onDestroy, so it also fires while the screen is
        // paused, which is why pendingReload is needed.
        ModeStatus.getInstance().observeModes(notifyListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModeStatus.getInstance().removeModesObserver(notifyListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReload) {
            // The flag is cleared first, so several notifications received while paused lead to a
            // single reload.
            pendingReload = false;
            reloadMessages();
        }
    }
}
