/*
 * Builds a single-line text input dialog. registerWithBridge looks up the title, the edit field
 * and two buttons and wires their clicks: cancel dismisses, and confirm passes the trimmed text to
 * the InputListener. Confirm leaves the dialog open, so the listener decides whether to dismiss.
 * Unless bindWithBridge is true, the constructor hands the confirm button and the edit field to
 * combineViewEnabled. Every ViewStateController method delegates to ViewUtils with this dialog as
 * the controller.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.resource.ItemLayoutIds;
import app.resource.ThemeIds;
import app.resource.ViewIds;
import app.ui.ThrottledClickListener;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import ui.dialog.BaseDialog;

/**
 * Single-line text input dialog with confirm callback and button state combination.
 */
public class InputDialog extends BaseDialog implements ViewStateController {

    public interface InputListener {
        /**
         * Called when the user confirms with the entered text.
         *
         * @param dialog the input dialog
         * @param inputText the entered text (trimmed)
         */
        void onInput(InputDialog dialog, String inputText);
    }

    private InputListener inputListener;
    private TextView confirmButton;
    private EditText inputEdit;
    private TextView titleView;
    private TextView cancelButton;

    /**
     * Same as passing bindWithBridge false, so the confirm button is combined with the edit field.
     */
    public InputDialog(Context context, InputListener listener) {
        this(context, false, listener);
    }

    public InputDialog(Context context, boolean bindWithBridge, InputListener listener) {
        super(context, ThemeIds.inputDialog, ItemLayoutIds.inputDialog);
        inputListener = listener;
        // Both fields read here are assigned only in registerWithBridge; passing bindWithBridge
        // true skips this combination entirely.
        if (!bindWithBridge) {
            combineViewEnabled(true, confirmButton, inputEdit);
        }
    }

    @Override
    public void combineViewEnabled(boolean enable, View target, TextView... views) {
        ViewUtils.bindEnableOnInput(this, enable, target, views);
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    @Override
    public void registerWithBridge() {
        // Each cast assumes the view under that id is a TextView or EditText; any other type
        // throws ClassCastException.
        titleView = (TextView)findViewById(ViewIds.title);
        inputEdit = (EditText)findViewById(ViewIds.inputEdit);
        cancelButton = (TextView)findViewById(ViewIds.actionButton);
        confirmButton = (TextView)findViewById(ViewIds.confirmButton);

        cancelButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Trimming drops leading and trailing whitespace, so "  abc " arrives as "abc" and
                // blank input arrives as an empty string; the dialog is still showing when onInput
                // runs.
                String text = inputEdit.getText().toString().trim();
                inputListener.onInput(InputDialog.this, text);
            }
        });
    }

    @Override
    public void setViewSelected(boolean enabled, View view) {
        ViewUtils.setSelectedIfChanged(this, enabled, view);
    }

    @Override
    public void setViewShow(boolean viewShow, View view) {
        ViewUtils.setViewVisible(this, viewShow, view);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }
}
