/*
 * Start screen shown before sign-in. Its two click handlers open account-module screens for login
 * or registration. When one of them returns result code -2, the activity either hands that code
 * back to whoever started it or asks for the notification permission and then opens Main2Activity.
 * On a fresh launch that did not come from another screen, and when a boolean resource allows it,
 * it also checks for a new app version and may show an update dialog. Nearly every other method
 * forwards an interface call to a static helper, passing this activity as the first argument.
 */
package com.brivinor.yuismart.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.LifeTask;
import app.api.LiviroboApi;
import app.api.LiviroboApiHelper;
import app.api.MessageApiHelper;
import app.bean.Result2;
import app.lifecycle.SdkCompat;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogHelper;
import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;
import app.ui2.ViewUtils;
import app.log.Logger2;
import app.router2.Module;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;
import app.update.UpdateManager;

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.NavigationHelper;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.yuismart.R;
import com.brivinor.lib.livi.ui.base.BaseActivity;

import java.util.List;

import image.ImageOptions;

/**
 * The only state this class holds itself is loginFromOther. Status bar, toast, permission,
 * fragment and navigation behaviour all live in the helper classes it delegates to, so changes to
 * that behaviour belong there, not here.
 */
public class LoginMainActivity extends BaseActivity implements ImageOptions, PermissionRequester {
    /**
     * Set once in onCreate from the "loginFromOther" int extra and never changed afterwards. When
     * true, a result of -2 is passed back to the caller instead of opening the main screen, and
     * the version check is skipped.
     */
    private boolean loginFromOther;

    /**
     * Runs in two passes. With checkPermission true on SDK 33 or later, a false answer from
     * checkPermissions(1, …) stops here. onRequestPermissionsResult then calls back with false,
     * which skips the check and always goes on. For example, if the user denies the permission,
     * the second pass still opens the main screen. With false, or below SDK 33, the method
     * proceeds at once.
     */
    private void loginSuccess(boolean checkPermission) {
        // On first entry, ask for the notification permission; the result callback comes back here
        if (checkPermission && SdkCompat.isSdk33Supported() && !checkPermissions(1, "android.permission.POST_NOTIFICATIONS")) {
            return;
        }
        // Push is opened on the message API before the helper instance is closed and before the
        // screen switches, so these happen while this activity is still alive.
        MessageApiHelper.getMessageApi().openPush();
        MessageApiHelper.getInstance().close();
        toActivity(Main2Activity.class);
        // Finishing removes the login screen from the back stack, so pressing back in
        // Main2Activity does not return here.
        finish();
    }

    /**
     * The fragment helpers take the container view id as the int argument. They forward to
     * FragmentHelper with this activity as host.
     */
    @Override
    public void addFragment(int i, Fragment fragment) {
        FragmentHelper.addFragment(this, i, fragment);
    }

    /**
     * The status bar and title methods below all forward to StatusBarUtil. This screen itself only
     * calls setLightMode, from initView.
     */
    @Override
    public void cancelTranslucentStatusBar() {
        StatusBarUtil.cancelTranslucentStatusBar(this);
    }

    public void cancelTranslucentStatusBarAndHeight() {
        StatusBarUtil.cancelTranslucentStatusBarAndHeight(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight() {
        StatusBarUtil.cancelTranslucentStatusBarHeight(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.cancelTranslucentStatusBarHeight(this, view);
    }

    public String checkDontTipsPermission(String[] strArr, int[] iArr) {
        return PermissionUtils.checkDontTipsPermission(this, strArr, iArr);
    }

    /**
     * loginSuccess uses this overload with request code 1. That code must match the check in
     * onRequestPermissionsResult, or the second pass never runs.
     */
    @Override
    public boolean checkPermissions(int i, String... strArr) {
        return PermissionUtils.checkPermissions(this, i, strArr);
    }

    public boolean checkPermissions(String... strArr) {
        return PermissionUtils.checkPermissions(this, strArr);
    }

    public List checkPermissionsResult(String[] strArr, int[] iArr) {
        return PermissionUtils.checkPermissionsResult(this, strArr, iArr);
    }

    public boolean checkPermissionsResult(int[] iArr) {
        return PermissionUtils.checkPermissionsResult(this, iArr);
    }

    /**
     * Forwards a Result2 to NavigationHelper, which decides what verification tip applies to it.
     */
    @Override
    public boolean checkVerifyTips(Result2 result) {
        return NavigationHelper.checkVerifyTips(this, result);
    }

    @Override
    public void combineViewEnabled(View view, TextView... textViewArr) {
        ViewUtils.combineViewEnabled(this, view, textViewArr);
    }

    @Override
    public void combineViewEnabled(boolean z, View view, TextView... textViewArr) {
        ViewUtils.combineViewEnabled(this, z, view, textViewArr);
    }

    @Override
    public int getBackgroundColor() {
        return StatusBarUtil.getBackgroundColor(this);
    }

    @Override
    public ActivityNavigable getBaseThis() {
        return NavigationHelper.getBaseThis(this);
    }

    @Override
    public Context getContext() {
        return ActivityNav.getContext(this);
    }

    @Override
    public FrameLayout getFlTitle() {
        return StatusBarUtil.getFlTitle(this);
    }

    @Override
    public ImageView getIvBack() {
        return StatusBarUtil.getIvBack(this);
    }

    /**
     * The layout resource named here supplies the views. The login and register methods take a
     * View so they can be bound as click handlers.
     */
    @Override
    public int getLayoutId() {
        return R.layout.bd;
    }

    @Override
    public int getNavigationBarColor() {
        return StatusBarUtil.getNavigationBarColor(this);
    }

    @Override
    public int getR(String str, String str2) {
        return ResourceUtil.getR(this, str, str2);
    }

    @Override
    public Context getRContext() {
        return ResourceUtil.getRContext(this);
    }

    public int getRDrawable(String str) {
        return ResourceUtil.getRDrawable(this, str);
    }

    @Override
    public int getRId(String str) {
        return ResourceUtil.getRId(this, str);
    }

    @Override
    public int getRLayout(String str) {
        return ResourceUtil.getRLayout(this, str);
    }

    public int getRString(String str) {
        return ResourceUtil.getRString(this, str);
    }

    @Override
    public int getStatusBarColor() {
        return StatusBarUtil.getStatusBarColor(this);
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public TextView getTvTitle() {
        return StatusBarUtil.getTvTitle(this);
    }

    public void hideFragment(Fragment fragment) {
        FragmentHelper.hideFragment(this, fragment);
    }

    @Override
    public void hideProgressDialog() {
        ProgressDialogHelper.hideProgressDialog(this);
    }

    @Override
    public void hideProgressDialog(boolean z) {
        ProgressDialogHelper.hideProgressDialog(this, z);
    }

    /**
     * Only applies light mode. There is no view lookup or listener setup here; the buttons reach
     * login and register through their View parameter.
     */
    @Override
    public void initView() {
        setLightMode();
    }

    @Override
    public boolean isApi35() {
        return StatusBarUtil.isApi35(this);
    }

    public boolean isRtl() {
        return ViewUtils.isRtl(this);
    }

    @Override
    public void lifeLog() {
        LifeLogUtil.lifeLog(this);
    }

    public void lifeLog(Object obj) {
        LifeLogUtil.lifeLog(this, obj);
    }

    @Override
    public void lifeLog(Object obj, String str) {
        LifeLogUtil.lifeLog(this, obj, str);
    }

    @Override
    public void lifeLog(String str) {
        LifeLogUtil.lifeLog(this, str);
    }

    /**
     * Starts the account module's "Login" screen with request code 11. onActivityResult does not
     * look at the request code, so a -2 from this screen is handled exactly like one from register
     * (code 13).
     */
    public void login(View view) {
        toActivity(11, Module.ACCOUNT, "Login");
    }

    @Override
    public Intent newIntent(Context context, Class cls, Bundle bundle) {
        return ActivityNav.newIntent(this, context, cls, bundle);
    }

    /**
     * Only result code -2 is acted on. Any other code, such as a plain back press, leaves the user
     * on this screen. For example, if the activity was started with loginFromOther = 1 and the
     * login screen returns -2, this activity also returns -2 and closes. Without that extra it
     * goes through loginSuccess(true).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -2) {
            if (loginFromOther) {
                setResult(-2);
                finish();
            } else {
                loginSuccess(true);
            }
        }
    }

    /**
     * A null bundle means a fresh creation rather than a restore. The version check therefore runs
     * on the first launch only, not again after the activity is recreated.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        boolean z;
        super.onCreate(bundle);
        Logger2.logMessage("LoginMainActivity onCreate");
        // The extra defaults to 0, so a missing extra means false. Any non-zero value, for example
        // 1 or -1, means true.
        if (getIntent().getIntExtra("loginFromOther", 0) != 0) {
            z = true;
        } else {
            z = false;
        }
        this.loginFromOther = z;
        // All three conditions must hold: not started by another screen, a fresh creation, and the
        // boolean resource set to true. If any one fails, no version request is made.
        if (!z && bundle == null && getResources().getBoolean(R.bool.j)) {
            LiviroboApiHelper.withLifecycle(this).getNewVersion(true, "google", (i, str, liviroboVersionBean) -> {
                // The callback ignores its int and String arguments and shows the update dialog
                // only when a version bean came back. A null bean means nothing is shown.
                if (liviroboVersionBean != null) {
                    UpdateManager.getInstance().showUpdateDialog(LoginMainActivity.this, liviroboVersionBean, false);
                }
            });
        }
    }

    /**
     * Only logs. loginFromOther is not re-read from the new intent, so it keeps the value taken in
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.logMessage("LoginMainActivity onNewIntent");
    }

    /**
     * Request code 1 is the one passed from loginSuccess. The grant results are not inspected, so
     * the flow continues whether or not the permission was granted. Other request codes go only to
     * super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(requestCode, strArr, iArr);
        if (requestCode == 1) {
            loginSuccess(false);
        }
    }

    /**
     * Opens the account module's "InputAccount" screen with request code 13 and a bundle holding
     * Mode = 1. Its result comes back through the same onActivityResult path as login.
     */
    public void register(View view) {
        toActivity(13, Module.ACCOUNT, "InputAccount", IntentBuilder.newBuilder().putInt("Mode", 1).getBundle());
    }

    public void removeFragment(Fragment fragment) {
        FragmentHelper.removeFragment(this, fragment);
    }

    @Override
    public void setDarkStatusBarText() {
        StatusBarUtil.setDarkStatusBarText(this);
    }

    @Override
    public void setLightMode() {
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void setLightMode(int i) {
        StatusBarUtil.setLightMode(this, i);
    }

    @Override
    public void setLightModeWithStatusBar(int i) {
        StatusBarUtil.setLightModeWithStatusBar(this, i);
    }

    public void setLightModeWithTitle(int i, boolean z) {
        StatusBarUtil.setLightModeWithTitle(this, i, z);
    }

    @Override
    public void setSystemEdge() {
        StatusBarUtil.setSystemEdge(this);
    }

    @Override
    public void setTitleBackgroundColor(int i) {
        StatusBarUtil.setTitleBackgroundColor(this, i);
    }

    @Override
    public void setTitleTxt(int i) {
        StatusBarUtil.setTitleTxt(this, i);
    }

    @Override
    public void setTitleTxt(String str) {
        StatusBarUtil.setTitleTxt(this, str);
    }

    @Override
    public void setTranslucentStatusBar(boolean z, boolean z2) {
        StatusBarUtil.setTranslucentStatusBar(this, z, z2);
    }

    public void setTranslucentStatusBarAndHeight() {
        StatusBarUtil.setTranslucentStatusBarAndHeight(this);
    }

    @Override
    public void setTranslucentStatusBarAndHeight(boolean z, boolean z2) {
        StatusBarUtil.setTranslucentStatusBarAndHeight(this, z, z2);
    }

    @Override
    public void setTranslucentStatusBarHeight() {
        StatusBarUtil.setTranslucentStatusBarHeight(this);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.setTranslucentStatusBarHeight(this, view);
    }

    public void setViewGroupSelectedWithChild(boolean z, ViewGroup viewGroup) {
        ViewUtils.setViewGroupSelectedWithChild(this, z, viewGroup);
    }

    @Override
    public void setViewSelected(boolean z, View view) {
        ViewUtils.setViewSelected(this, z, view);
    }

    @Override
    public void setViewSelected(boolean z, View... viewArr) {
        ViewUtils.setViewSelected(this, z, viewArr);
    }

    @Override
    public void setViewShow(View view, boolean z) {
        ViewUtils.setViewShow(this, view, z);
    }

    @Override
    public void setViewShow(boolean z, View view) {
        ViewUtils.setViewShow(this, z, view);
    }

    @Override
    public void setViewShow(boolean z, View... viewArr) {
        ViewUtils.setViewShow(this, z, viewArr);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener onClickListener, ViewFinder viewFinder, Object... objArr) {
        ViewUtils.setViewsClickListener(this, onClickListener, viewFinder, objArr);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener onClickListener, View... viewArr) {
        ViewUtils.setViewsClickListener(this, onClickListener, viewArr);
    }

    public void setViewsEnabled(boolean z, ViewFinder viewFinder, Object... objArr) {
        ViewUtils.setViewsEnabled(this, z, viewFinder, objArr);
    }

    @Override
    public void setVisibility(View view, int i) {
        ViewUtils.setVisibility(this, view, i);
    }

    /**
     * Forwards to PermissionUtils, which decides whether a rationale should be shown for the named
     * permission.
     */
    @Override
    public boolean shouldShowRequestPermission(String str) {
        return PermissionUtils.shouldShowRequestPermission(this, str);
    }

    public void showBack(boolean z) {
        StatusBarUtil.showBack(this, z);
    }

    public void showFragment(int i, Fragment fragment) {
        FragmentHelper.showFragment(this, i, fragment);
    }

    @Override
    public boolean showLifeLog() {
        return LifeLogUtil.showLifeLog(this);
    }

    /**
     * The progress dialog variants forward to ProgressDialogHelper and return the MessageDialog it
     * creates. The LifeTask overloads tie a task to the dialog that ProgressDialogHelper shows.
     */
    @Override
    public MessageDialog showProgressDialog() {
        return ProgressDialogHelper.showProgressDialog(this);
    }

    @Override
    public MessageDialog showProgressDialog(boolean z) {
        return ProgressDialogHelper.showProgressDialog(this, z);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask lifeTask) {
        return ProgressDialogHelper.showProgressDialogDo(this, lifeTask);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask lifeTask, DialogInterface.OnKeyListener onKeyListener) {
        return ProgressDialogHelper.showProgressDialogDo(this, lifeTask, onKeyListener);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean z, LifeTask lifeTask) {
        return ProgressDialogHelper.showProgressDialogDo(this, z, lifeTask);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean z, LifeTask lifeTask, DialogInterface.OnKeyListener onKeyListener) {
        return ProgressDialogHelper.showProgressDialogDo(this, z, lifeTask, onKeyListener);
    }

    /**
     * In the toActivity overloads, a leading int is passed on as the request code. Overloads
     * taking a Module and a screen name go through NavigationHelper; those taking a Class or an
     * Intent go through ActivityNav. Each returns the helper's boolean result unchanged.
     */
    @Override
    public boolean toActivity(int i, Intent intent) {
        return ActivityNav.toActivity(this, i, intent);
    }

    @Override
    public boolean toActivity(int i, Class cls) {
        return ActivityNav.toActivity(this, i, cls);
    }

    @Override
    public boolean toActivity(int i, Class cls, Bundle bundle) {
        return ActivityNav.toActivity(this, i, cls, bundle);
    }

    /**
     * login uses this overload; register uses the one with a Bundle below.
     */
    public boolean toActivity(int i, Module module, String str) {
        return NavigationHelper.toActivity(this, i, module, str);
    }

    @Override
    public boolean toActivity(int i, Module module, String str, Bundle bundle) {
        return NavigationHelper.toActivity(this, i, module, str, bundle);
    }

    @Override
    public boolean toActivity(Intent intent) {
        return ActivityNav.toActivity(this, intent);
    }

    @Override
    public boolean toActivity(Class cls) {
        return ActivityNav.toActivity(this, cls);
    }

    @Override
    public boolean toActivity(Class cls, Bundle bundle) {
        return ActivityNav.toActivity(this, cls, bundle);
    }

    @Override
    public boolean toActivity(Module module, String str) {
        return NavigationHelper.toActivity(this, module, str);
    }

    @Override
    public boolean toActivity(Module module, String str, Bundle bundle) {
        return NavigationHelper.toActivity(this, module, str, bundle);
    }

    /**
     * The toast methods forward to ToastUtils. The CharSequence and resource-id overloads differ
     * only in the type of message passed on.
     */
    @Override
    public void toast(CharSequence charSequence, int i) {
        ToastUtils.toast(this, charSequence, i);
    }

    @Override
    public void toastl(int i) {
        ToastUtils.toastl(this, i);
    }

    @Override
    public void toastl(CharSequence charSequence) {
        ToastUtils.toastl(this, charSequence);
    }

    @Override
    public void toasts(int i) {
        ToastUtils.toasts(this, i);
    }

    @Override
    public void toasts(CharSequence charSequence) {
        ToastUtils.toasts(this, charSequence);
    }
}
