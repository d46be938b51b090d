/*
 * Lets the user pick a feedback type from a two-column grid filled from the server, type a
 * question and a contact, and submit them. initView builds the grid and inputs, then calls
 * initData, which flattens each group's types into one selectable list or closes the screen when
 * nothing comes back. submit checks for a selected type and a non-blank question, then sends the
 * text with the type's id and type. A success dialog closes the activity when it is dismissed.
 */
package com.brivinor.yuismart.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SelectableAdapter;
import app.api.CommonApiHelper;
import app.bean.FeedbackTypeBean2;
import app.bean.FeedbackTypeRespBean2;
import app.dialog.MessageDialog2;
import app.ui.ThrottledClickListener;
import app.log.Logger2;
import res.R;

import com.brivinor.lib.livi.ui.base.BaseActivity;

import java.util.List;

public class AccountFeedbackActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SelectableAdapter mAdapter;
    private EditText etQuestion, etContact;
    /**
     * Throttled so rapid taps do not send duplicate submissions; only the send button's id leads
     * to submit.
     */
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v.getId() == R.id.sendButton) {
                submit();
            }
        }
    };

    private void initData() {
        // The request runs under the progress dialog, and the callback hides it before either
        // branch runs.
        showProgressDialogDo(CommonApiHelper.withLifecycle(this)
                .getFeedbackType((code, message, obj) -> {
                    hideProgressDialog();
                    Logger2.logObjects("obj:", obj);
                    if (obj != null) {
                        // Flatten every group's types into the selectable list
                        for (FeedbackTypeRespBean2 s : obj) {
                            List<FeedbackTypeBean2> hdTypeList = s.getList();
                            for (FeedbackTypeBean2 hdBean : hdTypeList) {
                                mAdapter.add(hdBean);
                            }

                        }
                        // The adapter is notified once, after every group has been added, rather
                        // than once per item.
                        mAdapter.notifyDataChanged();
                    } else {
                        // With no result there is nothing to select, so the form is closed instead
                        // of being left with an empty grid.
                        finish();
                    }
                }));

    }

    private void submit() {
        int index = mAdapter.getSelectedPosition();
        // A negative position means no type is selected yet.
        if (index < 0) {
            toasts(R.string.selectTypeTip);
            return;
        }
        FeedbackTypeBean2 bean = mAdapter.getItemAt(index);

        // Trimming makes a whitespace-only question count as empty.
        String question = etQuestion.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            toasts(R.string.inputEmptyTip);
            return;
        }
        // The contact is trimmed but never checked, so an empty string can be sent.
        String contact = etContact.getText().toString().trim();

        showProgressDialogDo(CommonApiHelper.withLifecycle(this)
                .addFeedback(question, contact, bean.getHdId(), bean.getHdType(), (code, message, data) -> {
                    hideProgressDialog();
                    // On a null result the dialog is already hidden and the form keeps its input,
                    // so the user can try again; no message is shown.
                    if (data != null) {
                        showSuccess();
                    }
                }));
    }

    private void showSuccess() {
        MessageDialog2 dialog = new MessageDialog2(this)
                .setTitleRes(R.string.feedbackSuccess)
                .setNegativeButton(null, null);
        // Closing the dialog by any means finishes the activity, returning to the previous screen
        // only after a success.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_layout;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(R.string.feedbackTitle);

        mRecyclerView = findViewById(R.id.recyclerView);
        mAdapter = new SelectableAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);

        etQuestion = findViewById(R.id.inputEdit);
        etContact = findViewById(R.id.contactEdit);

        View sendButton = findViewById(R.id.sendButton);
        sendButton.setOnClickListener(onClickListener);

        // Loading runs last so the adapter it fills already exists.
        initData();
    }
}
