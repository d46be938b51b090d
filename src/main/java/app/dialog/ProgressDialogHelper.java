package app.dialog;

import android.content.DialogInterface;

import app.api.LifeTask;
import ui.dialog.BaseDialog;

/**
 * Static helpers for showing/hiding progress dialogs.
 */
public final class ProgressDialogHelper {


    /**
     * Shows progress dialog and runs the task.
     *
     * @param callback the request task (LifeTask)
     * @return the dialog used
     */
    public static MessageDialog showProgressDialog(ProgressDialogProvider provider, boolean cancelable,
                                                   LifeTask callback) {
        // Passes no key listener; cancelable is forwarded unchanged.
        return provider.showProgressDialogDo(cancelable, callback, null);
    }

    /**
     * Shows a progress dialog with the given key listener and hands it the task;
     * returns null when there is no task.
     */
    public static MessageDialog showProgressDialog(ProgressDialogProvider provider, boolean cancelable,
                                                   LifeTask lifeTask, DialogInterface.OnKeyListener keyListener) {
        // With no task, nothing is shown and the caller gets null.
        if (lifeTask == null) {
            return null;
        }
        // Chains the key listener, then the task, onto the dialog returned by showProgressDialog.
        return provider.showProgressDialog(cancelable)
                .setBackKeyListener(keyListener)
                .setCallback(lifeTask);
    }

    /**
     * Shows modal progress and executes the task.
     */
    public static MessageDialog showModalProgress(ProgressDialogProvider provider, LifeTask task,
                                                  DialogInterface.OnKeyListener keyListener) {
        // Always passes true as the first argument, whatever the caller wants.
        return provider.showProgressDialogDo(true, task, keyListener);
    }

    /**
     * Hides current progress dialog.
     */
    public static void hideProgress(ProgressDialogProvider provider) {
        // Always calls hideProgressDialog with true.
        provider.hideProgressDialog(true);
    }

    /**
     * Dismisses the provider's progress dialog if showing.
     */
    public static void dismissProgressDialog(ProgressDialogProvider provider, boolean set) {
        // A null dialog, or one that is not showing, is left alone.
        BaseDialog dialog = provider.getProgressDialog(set);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a progress dialog and executes the task.
     * @param provider provider implementing progress dialog lifecycle
     * @param task the task to execute
     * @return the dialog used
     */
    public static MessageDialog showTaskProgress(ProgressDialogProvider provider, LifeTask task) {
        // Same as showModalProgress with no key listener.
        return provider.showProgressDialogDo(true, task, null);
    }

    /**
     * Creates and shows progress dialog.
     */
    public static MessageDialog createAndShowProgress(ProgressDialogProvider provider, boolean isCanceled) {
        // The dialog is shown before it is returned; cancelling is left to the caller.
        MessageDialog dialog = provider.createProgressDialog(isCanceled);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the provider's progress dialog.
     */
    public static MessageDialog showProgress(ProgressDialogProvider provider) {
        // Always passes true, the same value showTaskProgress uses.
        return provider.showProgressDialog(true);
    }

    public static MessageDialog showProgressDialog(ProgressDialogProvider provider) {
        return showProgress(provider);
    }

    public static MessageDialog showProgressDialog(ProgressDialogProvider provider, boolean cancelable) {
        return createAndShowProgress(provider, cancelable);
    }

    public static MessageDialog showProgressDialogDo(ProgressDialogProvider provider, LifeTask task) {
        return showTaskProgress(provider, task);
    }

    public static MessageDialog showProgressDialogDo(ProgressDialogProvider provider, LifeTask task,
                                                     DialogInterface.OnKeyListener keyListener) {
        return showModalProgress(provider, task, keyListener);
    }

    public static MessageDialog showProgressDialogDo(ProgressDialogProvider provider, boolean cancelable, LifeTask task) {
        return showProgressDialog(provider, cancelable, task);
    }

    public static MessageDialog showProgressDialogDo(ProgressDialogProvider provider, boolean cancelable, LifeTask task,
                                                     DialogInterface.OnKeyListener keyListener) {
        return showProgressDialog(provider, cancelable, task, keyListener);
    }

    public static MessageDialog showProgressWithTask(ProgressDialogProvider provider, boolean cancelable, LifeTask task) {
        return showProgressDialog(provider, cancelable, task);
    }

    public static MessageDialog showProgressWithKeyListener(ProgressDialogProvider provider, boolean cancelable, LifeTask task,
                                                            DialogInterface.OnKeyListener keyListener) {
        return showProgressDialog(provider, cancelable, task, keyListener);
    }

    public static void hideProgressDialog(ProgressDialogProvider provider) {
        hideProgress(provider);
    }

    public static void hideProgressDialog(ProgressDialogProvider provider, boolean set) {
        dismissProgressDialog(provider, set);
    }
}
