/*
 * Declares how a host creates, shows and hides a progress dialog built on MessageDialog, with
 * variants for cancelability, a success tip on hiding, and binding the dialog to a LifeTask.
 */
package app.dialog;

import android.content.DialogInterface;

import app.api.LifeTask;

public interface ProgressDialogProvider {
    MessageDialog createProgressDialog(boolean cancelable);

    MessageDialog getProgressDialog(boolean cancelable);

    void hideProgressDialog();

    void hideProgressDialog(boolean showSuccessTip);

    MessageDialog showProgressDialog(boolean cancelable);

    MessageDialog showProgressDialogDo(LifeTask lifeTask);

    MessageDialog showProgressDialogDo(boolean cancelable, LifeTask lifeTask,
                                       DialogInterface.OnKeyListener keyListener);
}
