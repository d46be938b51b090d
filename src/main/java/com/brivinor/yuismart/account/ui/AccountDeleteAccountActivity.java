/*
 * Shows the date on which the account will be removed, local midnight seven days after today, and
 * sends the cancel-account request when the confirm button is tapped. After a successful request,
 * every screen finishes back to login.
 */
package com.brivinor.yuismart.account.ui;

import android.view.View;
import android.widget.TextView;

import app.api.AccountApiFacade;
import app.callback.ResultCallback;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.ui.ThrottledClickListener;
import util.DateFormatter;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import java.util.Calendar;
import java.util.Date;

public class AccountDeleteAccountActivity extends BaseActivity {

    private TextView deleteDateView;

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int vId = v.getId();
            // Only the confirm button is registered with this listener.
            if (vId == ResIdsDrawable.CONFIRM_BUTTON) {
                confirmDeleteAccount();
            }
        }
    };

    /**
     * Once the cancel request answers, the dialog closes and, if the account was cancelled, all
     * screens finish back to login.
     */
    private void confirmDeleteAccount() {
        // The request is started through showProgressDialogDo, and the callback closes the dialog
        // whatever the outcome.
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this)
                .cancelAccount(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(int code, String message, Boolean result) {
                        hideProgressDialog();
                        // A false or null result counts as failure, so the user stays on this
                        // screen.
                        if (Boolean.TRUE.equals(result)) {
                            AccountApiFacade.getAccountApi().finishAllToLogin(getContext());
                        }
                    }
                }));
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusView) {
        StatusBarUtil.collapseStatusBarView(this, statusView);
    }

    @Override
    public int getLayoutId() {
        return ResIdsLayout.ACCOUNT_DELETE;
    }

    @Override
    public void initView() {
        setLightMode();

        deleteDateView = findViewById(ResIdsDrawable.DELETE_DATE);

        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        // Zeroing the time first clears the milliseconds, which set() leaves alone, so the value
        // below is exactly midnight.
        calendar2.setTimeInMillis(0);
        // Only today's year, month and day are kept, and the time of day is set to 00:00:00.
        calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Adding seven calendar days keeps local midnight across daylight-saving changes. Opening
        // the screen at 15:30 shows midnight seven days later.
        calendar2.add(Calendar.DAY_OF_MONTH, 7);
        long time = calendar2.getTimeInMillis();

        // The date is formatted with a pattern taken from the string resources.
        String text = DateFormatter.format(new Date(time),
                getString(ResIdsColor.DELETE_DATE_FORMAT));
        deleteDateView.setText(text);

        View confirmBtn = findViewById(ResIdsDrawable.CONFIRM_BUTTON);
        confirmBtn.setOnClickListener(clickListener);
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusView) {
        StatusBarUtil.applyStatusBarHeight(this, statusView);
    }
}
