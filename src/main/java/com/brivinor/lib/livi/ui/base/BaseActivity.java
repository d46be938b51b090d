/*
 * Base activity that meets the navigation, status-bar and progress-dialog contracts mostly by
 * handing itself to static helpers (StatusBarUtil, ResourceUtil, NavigationHelper,
 * ProgressDialogHelper, ToastUtils). It keeps its own state for just two things: two lazily
 * created progress dialogs, and a list of window-insets listeners fed by a single decor-view
 * listener. Navigation calls go through NavigationHelper, which resolves a module and class name
 * to a Class and then calls Class-based toActivity overloads on this same host.
 * addWindowInsetsListener installs the insets listeners and onDestroy tears them down. finish
 * hides the progress dialog after finishing.
 */
package com.brivinor.lib.livi.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.api.LifeTask;
import app.bean.Result2;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogHelper;
import app.dialog.ProgressDialogProvider;
import app.log.Logger2;
import app.router2.Module;
import app.resource.ids2.ThemeIds;
import app.timing.MainHandler;
import app.toast.ToasterProvider;
import app.toast2.Toaster;
import app.toast2.ToastUtils;

public abstract class BaseActivity extends com.brivinor.lib.basex.base.BaseActivity
        implements ActivityNavigable, StatusBarHost, ProgressDialogProvider {

    /**
     * Cached dialog for createProgressDialog(true), built once with the default theme and
     * non-cancelable; finish sets it back to null.
     */
    private MessageDialog progressDialog;
    /**
     * Cached dialog for createProgressDialog(false), built with ThemeIds.noDim; unlike
     * progressDialog, nothing here resets it.
     */
    private MessageDialog noDimProgressDialog;
    /**
     * Null until the first addWindowInsetsListener call passes the isApi35 check; non-null also
     * means the decor-view insets listener was installed, which is what onDestroy tests before
     * removing it.
     */
    private List<InsetsListener> insetsListeners;

    @Override
    public void addWindowInsetsListener(InsetsListener listener) {
        // Android 15 及以上版本才支持此方法
        if (!isApi35()) {
            // When isApi35 is false the listener is not stored, so it will never be called.
            return;
        }

        // Only the first accepted registration installs the decor-view listener; later ones just
        // join the list it dispatches to.
        if (insetsListeners == null) {
            insetsListeners = new ArrayList<>();
            // setOnApplyWindowInsetsListener replaces any listener already on the decor view, so
            // this one shared listener serves every registered InsetsListener.
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Each height stays 0 when that inset type reports no bounding rects.
                    int statusBarHeight = 0, bottomBarHeight = 0;
                    // 获取状态栏区域
                    List<Rect> statusRects = insets.getBoundingRects(WindowInsets.Type.statusBars());
                    if (statusRects.size() > 0) {
                        Rect primaryStatusRect = statusRects.get(0);
                        // Height is the first rect's vertical extent, e.g. top 0 and bottom 96
                        // gives 96; any further rects only trigger the log below.
                        statusBarHeight = primaryStatusRect.bottom - primaryStatusRect.top;
                    }

                    // 获取导航栏区域
                    List<Rect> bottomBarRects = insets.getBoundingRects(WindowInsets.Type.navigationBars());
                    if (bottomBarRects.size() > 0) {
                        Rect primaryBottomBarRect = bottomBarRects.get(0);
                        bottomBarHeight = primaryBottomBarRect.bottom - primaryBottomBarRect.top;
                    }

                    // 提示：在有多个状态或者导航栏区域的情况下，需要确定获取哪个区域信息
                    if (statusRects.size() > 1 || bottomBarRects.size() > 1) {
                        Logger2.logMessage("可能存在多个状态栏或导航栏");
                    }
                    // Every listener receives the same two heights on each insets pass, in
                    // registration order.
                    for (InsetsListener ils : insetsListeners) {
                        ils.onInsetsChanged(statusBarHeight, bottomBarHeight);
                    }
                    // The insets are passed back as received, without being consumed.
                    return insets;
                }
            });
        }
        // contains compares with equals, so registering the same listener twice keeps a single
        // entry.
        if (!insetsListeners.contains(listener)) {
            insetsListeners.add(listener);
        }
    }

    @Override
    public void cancelTranslucentStatusBar() {
        StatusBarUtil.clearTranslucentStatusBar(this);

    }

    @Override
    public void cancelTranslucentStatusBarHeight() {
        StatusBarUtil.cancelStatusBarHeightView(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View holderView) {
        StatusBarUtil.collapseStatusBarView(this, holderView);
    }

    /**
     * True means the result failed and its message was already shown as a long toast; false means
     * success with no toast.
     */
    public boolean checkVerifyTips(Result2 result) {
        return NavigationHelper.checkVerifyTips(this, result);
    }

    @Override
    public MessageDialog createProgressDialog(boolean translucent) {
        // true selects the default-themed dialog and false the ThemeIds.noDim one; each is built
        // once and the same instance is returned afterwards, and neither can be cancelled with
        // back.
        if (translucent) {
            if (progressDialog == null) {
                progressDialog = new MessageDialog(this);
                progressDialog.setCancelable(false);
            }
            return progressDialog;
        } else {
            if (noDimProgressDialog == null) {
                noDimProgressDialog = new MessageDialog(this, ThemeIds.noDim);
                noDimProgressDialog.setCancelable(false);
            }
            return noDimProgressDialog;
        }
    }

    /**
     * 完成
     */
    @Override
    public void finish() {
        // The dialog is hidden after super.finish(), then the translucent reference is dropped so
        // a later createProgressDialog(true) builds a new one.
        super.finish();
        hideProgressDialog();
        progressDialog = null;
    }

    @Override
    public int getBackgroundColor() {
        return StatusBarUtil.getWindowBackgroundColor(this);
    }

    /**
     * Returns this activity itself as an ActivityNavigable.
     */
    public ActivityNavigable getBaseThis() {
        return NavigationHelper.getBaseThis(this);
    }

    @Override
    public FrameLayout getFlTitle() {
        return StatusBarUtil.getTitleLayout(this);
    }

    @Override
    public ImageView getIvBack() {
        return StatusBarUtil.getBackButton(this);
    }

    @Override
    public int getNavigationBarColor() {
        return StatusBarUtil.getNoneColor(this);
    }

    @Override
    public MessageDialog getProgressDialog(boolean translucent) {
        // Returns null for a variant that createProgressDialog has not built yet, and for the
        // translucent one after finish.
        return translucent ? progressDialog : noDimProgressDialog;
    }

    @Override
    public int getR(String defType, String key) {
        return ResourceUtil.getResourceId(this, defType, key);
    }

    @Override
    public Context getRContext() {
        return ResourceUtil.asContext(this);
    }

    @Override
    public int getRId(String id) {
        return ResourceUtil.getViewId(this, id);
    }

    @Override
    public int getRLayout(String name) {
        return ResourceUtil.getLayoutId(this, name);
    }

    @Override
    public int getStatusBarColor() {
        return StatusBarUtil.getNoneValue(this);
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public TextView getTvTitle() {
        return StatusBarUtil.getTitleView(this);
    }

    /**
     * Does nothing when no view has focus; otherwise hides the keyboard using the focused view's
     * window token.
     */
    protected void hideIMM() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void hideProgressDialog() {
        ProgressDialogHelper.hideProgress(this);
    }

    @Override
    public void hideProgressDialog(boolean translucent) {
        ProgressDialogHelper.dismissProgressDialog(this, translucent);
    }

    /**
     * 是否是{@code api 35}
     */
    @Override
    public boolean isApi35() {
        // The result decides whether addWindowInsetsListener keeps listeners at all.
        return StatusBarUtil.isTargetApi35(this);
    }

    /**
     * 创建
     *
     * @param bundle bundle
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Runs only if addWindowInsetsListener created the list: it empties the list but leaves it
        // non-null, and detaches the decor-view listener.
        super.onDestroy();
        if (insetsListeners != null) {
            insetsListeners.clear();
            getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
        }
    }

    /**
     * 设置状态栏文字为深色
     */
    @Override
    public void setDarkStatusBarText() {
        StatusBarUtil.setLightSystemUi(this);
    }

    /**
     * 设置为白天模式
     */
    public void setLightMode() {
        StatusBarUtil.setLightStatusBar(this);
    }

    /**
     * 设置当前原生状态栏的颜色
     */
    @Override
    public void setLightMode(int color) {
        StatusBarUtil.setStatusBarColorCompat(this, color);
    }

    @Override
    public void setLightModeWithStatusBar(int darkStatusBar) {
        StatusBarUtil.setSystemBarLight(this, darkStatusBar);
    }

    @Override
    public void setSystemEdge() {
        StatusBarUtil.adjustSystemBarsColor(this);
    }

    @Override
    public void setTitleBackgroundColor(int color) {
        StatusBarUtil.setTitleBackgroundColor(this, color);
    }

    /**
     * 设置标题文字
     *
     * @param resId id
     */
    public void setTitleTxt(int resId) {
        StatusBarUtil.setTitleTextRes(this, resId);
    }

    /**
     * 设置标题文字
     *
     * @param charSequence 文字
     */
    public void setTitleTxt(String charSequence) {
        StatusBarUtil.setTitleText(this, charSequence);
    }

    @Override
    public void setTranslucentStatusBar(boolean translucentStatusBar, boolean darkText) {
        StatusBarUtil.applyStatusBarStyle(this, translucentStatusBar, darkText);
    }

    @Override
    public void setTranslucentStatusBarAndHeight(boolean translucentStatusBar, boolean darkText) {
        StatusBarUtil.setTranslucentWithHeight(this, translucentStatusBar, darkText);
    }

    @Override
    public void setTranslucentStatusBarHeight() {
        StatusBarUtil.setStatusBarHeightView(this);
    }

    @Override
    public void setTranslucentStatusBarHeight(View holderView) {
        StatusBarUtil.applyStatusBarHeight(this, holderView);
    }

    protected void showKeyBord(View holderView) {
        // A null view is ignored; otherwise requesting focus and showing the soft keyboard both
        // run on the main handler 200 ms later.
        if (holderView != null) {
            MainHandler.getMainHandler().postDelayed(() -> {
                holderView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(holderView, 0);
            }, 200L);
        }
    }

    /**
     * 显示进度对话框
     *
     * @return 对话框
     */
    public MessageDialog showProgressDialog() {
        return ProgressDialogHelper.showProgress(this);
    }

    @Override
    public MessageDialog showProgressDialog(boolean translucent) {
        return ProgressDialogHelper.createAndShowProgress(this, translucent);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask task) {
        return ProgressDialogHelper.showTaskProgress(this, task);
    }

    /**
     * 显示进度对话框
     *
     * @param listener 监听器
     * @return 对话框
     */
    public MessageDialog showProgressDialogDo(LifeTask task, DialogInterface.OnKeyListener listener) {
        return ProgressDialogHelper.showModalProgress(this, task, listener);
    }

    public MessageDialog showProgressDialogDo(boolean translucent, LifeTask task) {
        return ProgressDialogHelper.showProgressWithTask(this, translucent, task);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean translucent, LifeTask task, DialogInterface.OnKeyListener listener) {
        return ProgressDialogHelper.showProgressWithKeyListener(this, translucent, task, listener);
    }

    @Override
    public void titleBack(View holderView) {
        // The view argument is not read; the call acts like a back press.
        onBackPressed();
    }

    @Override
    public boolean toActivity(int requestCode, Module module, String className, Bundle bundle) {
        // Returns false when the module and class name resolve to no class or to a non-Activity;
        // otherwise the result comes from the Class-based request-code overload.
        return NavigationHelper.navigateToForResult(this, requestCode, module, className, bundle);
    }

    public boolean toActivity(Module module, String className) {
        // NavigationHelper.navigateTo calls back into toActivity(module, className, null), so this
        // equals the three-argument overload with no bundle.
        return NavigationHelper.navigateTo(this, module, className);
    }

    @Override
    public boolean toActivity(Module module, String className, Bundle bundle) {
        // navigateToWithBundle resolves the class and, when it is an Activity, starts it through
        // the Class-based toActivity(clazz, bundle) overload on this activity.
        return NavigationHelper.navigateToWithBundle(this, module, className, bundle);
    }

    @Override
    public void toast(CharSequence charSequence, int resId) {
        ToastUtils.showOnToaster(this, charSequence, resId);
    }

    /**
     * Long toast from a string resource; toasts(int) is the short counterpart, and both forward to
     * ToastUtils.
     */
    public void toastl(int resId) {
        ToastUtils.toastResourceLong(this, resId);
    }

    /**
     * 显示提示消息
     *
     * @param charSequence 消息
     */
    @Override
    public void toastl(CharSequence charSequence) {
        ToastUtils.toastTextLong(this, charSequence);
    }

    @Override
    public void toasts(int resource) {
        ToastUtils.toastResourceShort(this, resource);
    }

    /**
     * 显示提示消息
     *
     * @param charSequence 消息
     */
    public void toasts(CharSequence charSequence) {
        ToastUtils.toastTextShort(this, charSequence);
    }
}
