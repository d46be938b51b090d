/*
 * Base fragment that takes care of navigation, progress dialogs and toasts by handing the fragment
 * itself to NavigationHelper, ProgressDialogHelper, ToasterProvider and ToastUtils. Progress
 * dialogs are shared with the hosting BaseActivity when useActivityProgressDialog() allows it and
 * the fragment is attached to one. Otherwise the fragment creates its own MessageDialog on first
 * use and keeps it in a field.
 */
package com.brivinor.lib.livi.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brivinor.lib.basex.base.BaseFragment;

import app.core2.AppContext;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogHelper;
import app.dialog.ProgressDialogProvider;
import app.router2.Module;
import app.api.LifeTask;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;

public abstract class BaseUiFragment extends BaseFragment implements ActivityNavigable, ProgressDialogProvider {

    /**
     * The fragment's own dialog. Only createProgressDialog sets it, on the non-shared path, and it
     * stays null until then.
     */
    private MessageDialog progressDialog;


    @Override
    public boolean toActivity(Module module, String routePath, Bundle arg) {
        // Plain navigation; the overload that takes a requestCode goes through toActivityForResult
        // instead.
        return NavigationHelper.toActivity(this, module, routePath, arg);
    }

    @Override
    public MessageDialog createProgressDialog(boolean cancellable) {
        Context context = getContext();
        // When sharing is on and the context is a BaseActivity, the activity's dialog is returned,
        // so the fragment and the activity show one dialog instead of two.
        if (useActivityProgressDialog() && context != null && context instanceof BaseActivity) {
            return ((BaseActivity) context).createProgressDialog(cancellable);
        }
        // A detached fragment has no context, so the application context is used and a dialog can
        // still be built.
        if(context==null)
            context= AppContext.getApplication();

        // Built once and then reused. The cancellable argument is not read on this path, and the
        // cached dialog is set non-cancelable when it is created.
        if (progressDialog == null) {
            progressDialog = new MessageDialog(context);
            progressDialog.setCancelable(false);
        }

        return progressDialog;
    }


    /**
     * 是否与所在Activity使用同一个ProgressDialog实例
     */
    protected boolean useActivityProgressDialog() {
        // Both createProgressDialog and getProgressDialog check this on every call. If the answer
        // changes between calls, get may return a different dialog from the one create made.
        return true;
    }

    @Override
    public MessageDialog getProgressDialog(boolean cancellable) {
        Context context = getContext();
        if (useActivityProgressDialog() && context != null && context instanceof BaseActivity) {
            return ((BaseActivity) context).getProgressDialog(cancellable);
        }
        // Returns null if createProgressDialog has not yet run on the non-shared path.
        return progressDialog;
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public void hideProgressDialog() {
        // Each show and hide method passes the fragment itself to ProgressDialogHelper as the
        // provider.
        ProgressDialogHelper.hideProgress(this);
    }

    @Override
    public void hideProgressDialog(boolean removeView) {
        ProgressDialogHelper.dismissProgressDialog(this, removeView);
    }

    public MessageDialog showProgressDialog() {
        return ProgressDialogHelper.showProgress(this);
    }

    @Override
    public MessageDialog showProgressDialog(boolean cancel) {
        return ProgressDialogHelper.createAndShowProgress(this, cancel);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask task) {
        return ProgressDialogHelper.showTaskProgress(this, task);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean cancellable, LifeTask task, DialogInterface.OnKeyListener listener) {
        return ProgressDialogHelper.showProgressWithKeyListener(this, cancellable, task, listener);
    }

    @Override
    public boolean toActivity(int requestCode, Module module, String routePath, Bundle arg) {
        return NavigationHelper.toActivityForResult(this, requestCode, module, routePath, arg);
    }

    @Override
    public void toast(CharSequence text, int tag) {
        ToastUtils.showOnToaster(this, text, tag);
    }


    @Override
    public void toastl(CharSequence text) {
        ToastUtils.toastTextLong(this, text);
    }


    @Override
    public void toasts(int resId) {
        ToastUtils.toastResourceShort(this, resId);
    }
}
