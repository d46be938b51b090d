/*
 * Builds a simple message dialog with an optional title, message and up to two buttons. The
 * constructor looks up its views and hides all of them through initView; each setter then reveals
 * the part it fills and returns the dialog so calls can be chained before show. Buttons dismiss
 * the dialog before running their listener, and the divider and button bar are recomputed each
 * time a button is added.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.resource.ids.ItemLayoutIds;
import app.resource.ids.ThemeIds;
import app.resource.ids.ViewIds;
import app.ui.ThrottledClickListener;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import ui.dialog.BaseDialog;

public class MessageDialog2 extends BaseDialog implements ViewStateController {
    private TextView titleView,messageView, positiveButton, negativeButton;
    private View dividerView, buttonLayoutView;

    public MessageDialog2(Context context) {
        super(context, ThemeIds.dialogStyle, ItemLayoutIds.messageDialog);

        titleView = findViewById(ViewIds.titleId);
        messageView = findViewById(ViewIds.messageId);
        positiveButton = findViewById(ViewIds.positiveId);
        negativeButton = findViewById(ViewIds.negativeId);
        dividerView = findViewById(ViewIds.dividerId);
        buttonLayoutView = findViewById(ViewIds.buttonBarId);

        initView();
    }

    /**
     * Showing the button before updateButtonDivider lets its own visibility count; a null text
     * keeps the layout's text, and a null listener makes the click only dismiss.
     */
    private void setupButton(TextView buttonView, String text, android.view.View.OnClickListener listener){
        setViewShow(true, buttonView);
        updateButtonDivider();
        if (text != null){
            buttonView.setText(text);
        }
        // setOnClickListener replaces any earlier listener, so setting the same button twice keeps
        // only the last one.
        buttonView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private void updateButtonDivider() {
        // The divider gets true when at least one button is visible, and the button bar only when
        // both are, e.g. a lone positive button gives true and false.
        setViewEnabled(dividerView, positiveButton.getVisibility() == View.VISIBLE
                || negativeButton.getVisibility() == View.VISIBLE);
        setViewEnabled(buttonLayoutView, positiveButton.getVisibility() == View.VISIBLE
                && negativeButton.getVisibility() == View.VISIBLE);
    }

    public MessageDialog2 setTitle(String title){
        setViewShow(true,titleView);
        titleView.setText(title);
        return this;
    }

    public MessageDialog2 setTitleRes(int stringId){
        // Resolves the resource through the dialog's context and reuses the String setter, so the
        // resource variants behave identically.
        return setTitle(context.getString(stringId));
    }

    public MessageDialog2 setMessage(String message){
        setViewShow(true,messageView);
        messageView.setText(message);
        return this;
    }

    public MessageDialog2 setMessageRes(int stringId){
        return setMessage(context.getString(stringId));
    }
    public MessageDialog2 setNegativeButton(String text,
                                             android.view.View.OnClickListener listener){
        setupButton(negativeButton, text, listener);
        return this;
    }

    public MessageDialog2 setNegativeButtonRes(int stringResId,
                                                android.view.View.OnClickListener listener){
        return setNegativeButton(context.getString(stringResId), listener);
    }

    public MessageDialog2 setPositiveButton(String text,
                                             android.view.View.OnClickListener listener){
        setupButton(positiveButton, text,listener);
        return this;
    }

    public MessageDialog2 setPositiveButtonRes(int stringResId,
                                                android.view.View.OnClickListener listener){
        return setPositiveButton(context.getString(stringResId), listener);
    }

    @Override
    public void combineViewEnabled(boolean input, View showWhileInputEmpty, TextView... editsToWatch) {
        ViewUtils.bindEnableOnInput(this, input, showWhileInputEmpty, editsToWatch);
    }

    /**
     * Passes the flag to ViewUtils.setViewVisibleSwapped and does not change the view's enabled
     * state.
     */
    public void setViewEnabled(View view, boolean enable) {
        ViewUtils.setViewVisibleSwapped(this,view, enable);
    }

    /**
     * Exposes the button views so callers can restyle them after setup.
     */
    public TextView getNegativeButton() {
        return negativeButton;
    }

    public TextView getPositiveButton() {
        return  positiveButton;
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setViewShow(boolean show, View view) {
        ViewUtils.setViewVisible(this, show, view);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    public void setViewsVisible(boolean visible, View... views) {
        ViewUtils.setViewsVisible(this, visible, views);
    }

    public MessageDialog2 setCancelableFlag(boolean cancelable){
        setCancelable(cancelable);
        return this;
    }

    /**
     * Public and also run by the constructor; calling it later hides every part again, including
     * buttons already set.
     */
    public void initView() {
        setViewsVisible(false,titleView, messageView,
                positiveButton, negativeButton,
                dividerView, buttonLayoutView);
    }
}
