/*
 * Help and feedback menu, where one throttled listener dispatches taps by view id. The rows open
 * the FAQ web page, start an SMS to the contact number, copy a text with a toast, or open the
 * new-feedback and feedback-history screens. initView attaches the listener to all five rows. It
 * hides the contact, copy and two extra rows unless the showExtraItems resource flag is true, and
 * it hides the FAQ row when no FAQ URL exists.
 */
package com.brivinor.yuismart.account.ui;

import android.view.View;

import app.api.WebUrlApi;
import launcher.BrowserLauncher;
import launcher.SmsLauncher;
import app.ui.ThrottledClickListener;
import res.R;
import manual.ManualLauncher;

import com.brivinor.lib.livi.ui.base.BaseActivity;

public class AccountHelpFeedbackActivity extends BaseActivity {
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == R.id.faqRow) {
                ManualLauncher.openWebPage(getBaseThis(), WebUrlApi.getWebUrlApi().getFagUrl(),
                        getString(R.string.faqTitle));
            } else if (id == R.id.contactRow) {
                // When SMS is not available, the tap does nothing and shows no message.
                if (SmsLauncher.isSmsAvailable(getApplicationContext())) {
                    SmsLauncher.sendSms(getContext(),
                            getString(R.string.contactNumber));
                }
            } else if (id == R.id.copyRow) {
                BrowserLauncher.copyText(getContext(), getString(R.string.copyText));
                // The toast is shown after the copy call on every tap, without checking a result.
                toasts(R.string.copySuccessTip);
            } else if (id == R.id.feedbackRow) {
                toActivity(AccountFeedbackActivity.class);
            } else if (id == R.id.historyRow) {
                toActivity(AccountFeedbackHistoryActivity.class);
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.help_layout;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(R.string.helpTitle);
        setViewsClickListener(clickListener, this,
                R.id.faqRow,
                R.id.contactRow,
                R.id.copyRow,
                R.id.feedbackRow,
                R.id.historyRow);
        // Read from resources, so the extra rows can differ by build or configuration without
        // changing code.
        if (!getResources().getBoolean(R.bool.showExtraItems)) {
            setViewShow(false,
                    findViewById(R.id.contactRow),
                    findViewById(R.id.extraRow1),
                    findViewById(R.id.copyRow),
                    findViewById(R.id.extraRow2));
        }
        // Hiding the row when the URL is null stops the FAQ tap from opening a page with no
        // address.
        if (WebUrlApi.getWebUrlApi().getFagUrl() == null) findViewById(R.id.faqRow).setVisibility(View.GONE);
    }
}
