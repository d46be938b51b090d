/*
 * Drives the help, feedback form, feedback history and conversation screens under Robolectric and
 * checks both what they show and what the SDK's cloud stores. Each test creates an account with
 * register, and either signs it into the app with appLogin at once or first writes cloud data
 * through TuyaHomeSdk. It then opens a screen with open, clicks through it, and moves to the
 * activity that screen started with follow. threads reads the user's feedback threads straight
 * from the SDK, so the screens can be compared with stored data. settle sits between each SDK call
 * or click and the assertion that reads its outcome.
 */
package com.brivinor.yuismart.account.ui;

import static com.brivinor.yuismart.account.ui.SocialSeed.appLogin;
import static com.brivinor.yuismart.account.ui.SocialSeed.click;
import static com.brivinor.yuismart.account.ui.SocialSeed.follow;
import static com.brivinor.yuismart.account.ui.SocialSeed.open;
import static com.brivinor.yuismart.account.ui.SocialSeed.register;
import static com.brivinor.yuismart.account.ui.SocialSeed.row;
import static com.brivinor.yuismart.account.ui.SocialSeed.rows;
import static com.brivinor.yuismart.account.ui.SocialSeed.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivinor.yuismart.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.MessageListFragment;
import app.res.ResIdsDrawable;

/**
 * The help centre (J34), sending feedback (J35) and the feedback history and conversation (J36),
 * against the stand-in's feedback service and its support desk.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFeedbackTest {

    /** "kind / last message" of each of the signed-in stand-in user's threads. */
    private static List<String> threads() {
        // The callbacks add to this list, and an error is added as its message text, so a failed
        // call shows up in the assertion diff instead of as an empty list.
        List<String> out = new ArrayList<>();
        TuyaHomeSdk.getTuyaFeekback().getFeedbackManager().getFeedbackList(new ITuyaDataCallback<List<FeedbackBean>>() {
            @Override
            public void onSuccess(List<FeedbackBean> result) {
                // Each thread becomes title, " / " and content, for example "Robot problem / The
                // robot stops at the carpet.", in the order the SDK returns the threads.
                for (FeedbackBean bean : result) out.add(bean.getTitle() + " / " + bean.getContent());
            }

            @Override
            public void onError(String code, String error) {
                out.add(error);
            }
        });
        // The list is returned only after settle, so it is read after the SDK call whose callback
        // fills it.
        settle();
        return out;
    }

    @Test
    public void helpCopiesTheSupportAddressAndOpensFeedbackAndHistory() {
        // register creates an account, and appLogin signs that account into the app before any
        // screen opens.
        appLogin(register());
        AccountHelpFeedbackActivity help = open(AccountHelpFeedbackActivity.class, null);
        click(help.findViewById(R.id.copyRow));
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy row puts this address in the first clip item and confirms it with a toast.
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        click(help.findViewById(R.id.feedbackRow));
        // getNextStartedActivity takes the request off the shadow's queue, so the assertion after
        // the history click checks only that click's start.
        assertEquals(AccountFeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        click(help.findViewById(R.id.historyRow));
        assertEquals(AccountFeedbackHistoryActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsATypeAndATextAndReachesTheCloud() {
        appLogin(register());
        AccountFeedbackActivity form = open(AccountFeedbackActivity.class, null);
        ViewGroup types = form.findViewById(R.id.recyclerView);
        // The four problem types are the rows' tv_name texts, in display order.
        assertEquals(Arrays.asList("App problem", "Robot problem", "Account and sign-in", "Other"), rows(types, ResIdsDrawable.tv_name));

        // Sending with nothing filled in is refused. The missing type is reported before the
        // missing text.
        click(form.findViewById(R.id.sendButton));
        assertEquals("Choose a problem type", ShadowToast.getTextOfLatestToast());
        // The type is chosen by clicking the name view inside the row whose tv_name is "Robot
        // problem".
        click(row(types, ResIdsDrawable.tv_name, "Robot problem").findViewById(ResIdsDrawable.tv_name));
        click(form.findViewById(R.id.sendButton));
        assertEquals("Describe the problem", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.inputEdit)).setText("  The robot stops at the carpet.  ");
        ((EditText) form.findViewById(R.id.contactEdit)).setText("+1 555 0100");
        // The description was typed with spaces around it. The thread read back at the end holds
        // it without them, and the contact number is not part of the thread text.
        click(form.findViewById(R.id.sendButton));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertEquals("Thank you for your feedback", ((TextView) thanks.findViewById(app.resource.ids.ViewIds.titleId)).getText().toString());
        // Closing the thanks closes the form.
        click(thanks.findViewById(app.resource.ids.ViewIds.negativeId));
        assertTrue(form.isFinishing());
        // The thread's title is the chosen type's label, and its content is the description.
        assertEquals(Arrays.asList("Robot problem / The robot stops at the carpet."), threads());
    }

    @Test
    public void aSupportReplyNoticeLeadsToTheConversationWhereTheUserAnswers() {
        // The user is registered but not yet signed into the app. The message and the support
        // reply are written through the SDK first.
        String me = register();
        // getFeedbackMsg("robot", 1) addresses the thread that reply names below with the same
        // "robot" and 1. Both callbacks are empty because the outcome is checked through the
        // screens.
        TuyaHomeSdk.getTuyaFeekback().getFeedbackMsg("robot", 1).addMsg("The robot stops at the carpet.", "", new ITuyaDataCallback<FeedbackMsgBean>() {
            @Override
            public void onSuccess(FeedbackMsgBean result) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        // reply returns true once the support answer is stored for user me on that thread.
        assertTrue(TuyaHomeSdk.getTuyaFeekback().reply("1", me, "robot", 1, "Please turn on carpet mode."));
        // The user signs in only after the reply, so the notice must already be waiting when the
        // centre opens.
        appLogin(me);

        // The notice sits on the centre's third page.
        AccountMessageActivity centre = open(AccountMessageActivity.class, new Intent().putExtra("Mode", 2));
        // The notice page is found by its fragment's "Mode" argument, not by tab position. notices
        // stays null if no page has Mode 3.
        ViewGroup notices = null;
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment && f.getArguments().getInt("Mode") == 3) notices = f.getView().findViewById(ResIdsDrawable.list_view);
        }
        // The notice quotes the thread's type label and then the reply text.
        assertEquals(Arrays.asList("Feedback reply / Customer service answered your feedback \"Robot problem\": Please turn on carpet mode."),
                rows(notices, ResIdsDrawable.tv_title, ResIdsDrawable.tv_content));
        click(row(notices, ResIdsDrawable.tv_title, "Feedback reply").findViewById(ResIdsDrawable.layout_content));

        // follow moves from the centre to the history activity it started. The history row shows
        // the thread's latest message, which is the reply.
        AccountFeedbackHistoryActivity history = follow(centre, AccountFeedbackHistoryActivity.class);
        ViewGroup list = history.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Robot problem / Please turn on carpet mode."), rows(list, ResIdsDrawable.tv_title, ResIdsDrawable.tv_content));
        click(row(list, ResIdsDrawable.tv_title, "Robot problem").findViewById(ResIdsDrawable.layout_content));

        AccountFeedbackConversationActivity talk = follow(history, AccountFeedbackConversationActivity.class);
        assertEquals("Robot problem", ((TextView) talk.findViewById(R.id.tvTitle)).getText().toString());
        ViewGroup msgs = talk.findViewById(R.id.recyclerView);
        // Messages appear in the order they were sent: the user's as "Me", the reply as "Customer
        // service".
        assertEquals(Arrays.asList("Me / The robot stops at the carpet.", "Customer service / Please turn on carpet mode."),
                rows(msgs, ResIdsDrawable.tv_name, ResIdsDrawable.tv_content));

        ((EditText) talk.findViewById(R.id.inputEdit)).setText("Thanks, that works.");
        click(talk.findViewById(R.id.sendButton));
        assertEquals(Arrays.asList("Me / The robot stops at the carpet.", "Customer service / Please turn on carpet mode.", "Me / Thanks, that works."),
                rows(msgs, ResIdsDrawable.tv_name, ResIdsDrawable.tv_content));
        // The answer sent from the conversation is also the thread's last message in the cloud.
        assertEquals(Arrays.asList("Robot problem / Thanks, that works."), threads());
    }
}
