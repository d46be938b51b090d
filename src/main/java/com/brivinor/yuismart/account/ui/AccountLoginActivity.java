/*
 * Runs the account-and-password sign-in screen. initView binds the account field, password field
 * and submit button, fills the account from AccountPrefs, and sends clicks through one throttled
 * listener to sign-in, phone-code sign-in or password recovery. Sign-in asks the base class for a
 * country code and account through getAccountDo, then calls the account API with the password; a
 * non-null UserBean stores the account, shows a toast, sets result -2 with the user and account
 * text, and finishes. A -2 result from a screen opened here is passed back the same way. Most
 * remaining overrides forward to static helpers with this as the first argument.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.AccountApiFacade;
import app.api.LifeTask;
import app.bean.Result2;
import app.callback.ResultCallback;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogHelper;
import app.prefs.AccountPrefs;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.router2.Module;
import app.toast.ToasterProvider;
import app.toast2.Toaster;
import app.toast2.ToastUtils;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.ui2.ViewUtils;

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.NavigationHelper;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.yuismart.account.ui.base.AccountBaseActivity;

/**
 * 账号密码登录
 */
public class AccountLoginActivity extends AccountBaseActivity {
    /**
     * Its enabled state is bound to the account and password fields in initView.
     */
    private View btnSubmit;
    /**
     * checkCountry shows this only when supportPhone() is true, and hides it otherwise.
     */
    private View tvPhoneCodeLogin;
    private EditText etPwd;

    @Override
    public int getLayoutId() {
        return ResIdsLayout.activityAccountLogin;
    }

    @Override
    public void initView() {
        // Assigned before super.initView(), so the field already holds its view while the base
        // class runs its own setup.
        tvPhoneCodeLogin = findViewById(ResIdsDrawable.tvPhoneCodeLogin);
        super.initView();
        setLightMode();
        setTitleTxt(ResIdsColor.titleLogin);
        etPwd = findViewById(ResIdsDrawable.etPwd);
        btnSubmit = findViewById(ResIdsDrawable.btnSubmit);
        // The two-argument overload hands this to ViewUtils.disableViews with the button and both
        // fields.
        combineViewEnabled(btnSubmit, etAccount, etPwd);
        // Passing this as the ViewFinder lets the list mix View objects with the raw id
        // tvForgotPwd, which the helper resolves itself; all three share the throttled listener
        // below.
        setViewsClickListener(onClickListener, this,
            btnSubmit, tvPhoneCodeLogin, ResIdsDrawable.tvForgotPwd);
        // Fills the field with the account saved after the last sign-in that returned a user; see
        // the success branch of login(String, String).
        etAccount.setText(AccountPrefs.getInstance().getLoginAccountHistory());
    }

    /**
     * Dispatches on the clicked view's id. An id that matches none of the three branches does
     * nothing.
     */
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ResIdsDrawable.btnSubmit) {
                login();
            } else if (id == ResIdsDrawable.tvPhoneCodeLogin) {
                phoneCodeLogin();
            } else if (id == ResIdsDrawable.tvForgotPwd) {
                forgotPwd();
            }
        }
    };

    /**
     * Opens AccountInputAccountActivity with request code 14 and mode 0, passing the trimmed
     * account text, even when it is empty.
     */
    private void forgotPwd() {
        String account = etAccount.getText().toString().trim();
        toActivity(14, AccountInputAccountActivity.class,
            IntentBuilder.newBuilder().putMode(0)
                .putStringValue(account).getBundle());
    }

    private void login() {
        // Account type 3 when phone accounts are supported, otherwise 2. getAccountDo() hands the
        // country code and the account back to login(String, String).
        int accountType = supportPhone() ? 3 : 2;
        getAccountDo(accountType, this::login);
    }

    /**
     * Called back with the country code and the account. Both are sent to the server together
     * with the password.
     */
    private void login(String countryCode, String account) {
        // Trimmed, so a password typed as " abc " is sent as "abc".
        String pwd = etPwd.getText().toString().trim();
        // The request returns a LifeTask, which is handed to showProgressDialogDo so the progress
        // dialog is tied to this task.
        LifeTask task = AccountApiFacade.getAccountApiFor(this)
            .login(countryCode, account, pwd, new ResultCallback<UserBean>() {
                @Override
                public void onResult(int code, String msg, UserBean data) {
                    // Runs on every callback, success or not, so the dialog never stays up after a
                    // reply. A null data value leaves the screen open and shows nothing here; code
                    // and msg are not read.
                    hideProgressDialog();
                    if (data != null) {
                        // Saves the account handed back by getAccountDo, which is what initView
                        // loads next time. The result below instead carries the raw, untrimmed
                        // field text.
                        AccountPrefs.getInstance().setLoginAccountHistory(account);
                        toasts(ResIdsColor.loginSuccessMsg);
                        // Result code -2 is the same value onActivityResult treats as signed in,
                        // so the caller sees one code whether sign-in happened here or on a screen
                        // opened from here.
                        setResult(-2,
                            IntentBuilder.newBuilder().putParcelableValue(data)
                                .putStringValue(etAccount.getText().toString()).toIntent());
                        finish();
                    }
                }
            });
        // Called after login() has returned the task, which is why hideProgressDialog in the
        // callback has a dialog to close.
        showProgressDialogDo(task);
    }

    /**
     * Opens AccountInputAccountActivity with request code 11 and mode 2. The account is passed on
     * only when it looks numeric.
     */
    private void phoneCodeLogin() {
        String account = etAccount.getText().toString().trim();
        IntentBuilder builder = IntentBuilder.newBuilder().putMode(2);
        // The pattern needs at least one digit and nothing else: "13800001111" is passed on, while
        // "ab12", "+86123" and "" are not, and the next screen starts without a value.
        if (account.matches("^\\d+$")) { // 是手机号
            builder = builder.putStringValue(account);
        }
        toActivity(11, AccountInputAccountActivity.class, builder.getBundle());
    }

    /**
     * Phone support switches both the account field's hint and the phone-code link, so the two
     * always agree.
     */
    @Override
    protected void checkCountry() {
        if (supportPhone()) {
            etAccount.setHint(ResIdsColor.hintPhone);
            setViewShow(true, tvPhoneCodeLogin);
        } else {
            etAccount.setHint(ResIdsColor.hintAccount);
            setViewShow(false, tvPhoneCodeLogin);
        }
    }

    /**
     * This method, and each later one apart from onActivityResult, holds a single call to a helper
     * class. Behaviour comes from FragmentHelper, StatusBarUtil, ViewUtils, ResourceUtil,
     * ProgressDialogHelper, ActivityNav, NavigationHelper, LifeLogUtil and ToastUtils.
     */
    @Override
    public void addFragment(int containerViewId, Fragment fragment) {
        FragmentHelper.attachFragment(this, containerViewId, fragment);
    }

    @Override
    public void cancelTranslucentStatusBar() {
        StatusBarUtil.clearTranslucentStatusBar(this);
    }

    public void cancelTranslucentStatusBarAndHeight() {
        StatusBarUtil.cancelAllTranslucentStatusBar(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight() {
        StatusBarUtil.cancelStatusBarHeightView(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View titleLayout) {
        StatusBarUtil.collapseStatusBarView(this, titleLayout);
    }

    @Override
    public boolean checkVerifyTips(Result2 verifyResult) {
        return NavigationHelper.checkVerifyTips(this, verifyResult);
    }

    /**
     * Used by initView. The boolean overload below goes to a different helper, bindEnableOnInput,
     * and also passes the reverse flag.
     */
    @Override
    public void combineViewEnabled(View virfyView, TextView... editTxtViews) {
        ViewUtils.disableViews(this, virfyView, editTxtViews);
    }

    /**
     * Same view and field arguments as the overload above, plus the reverse flag, routed to
     * ViewUtils.bindEnableOnInput.
     */
    @Override
    public void combineViewEnabled(boolean reverse, View virfyView, TextView... editTxtViews) {
        ViewUtils.bindEnableOnInput(this, reverse, virfyView, editTxtViews);
    }

    @Override
    public int getBackgroundColor() {
        return StatusBarUtil.getNoneColor(this);
    }

    @Override
    public ActivityNavigable getBaseThis() {
        return NavigationHelper.getBaseThis(this);
    }

    @Override
    public Context getContext() {
        return ActivityNav.getContextOf(this);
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
        return StatusBarUtil.getNavigationBarColor(this);
    }

    @Override
    public int getR(String classBean, String fieldName) {
        return ResourceUtil.getResourceId(this, classBean, fieldName);
    }

    @Override
    public Context getRContext() {
        return ResourceUtil.asContext(this);
    }

    public int getRDrawable(String fieldName) {
        return ResourceUtil.getDrawableId(this, fieldName);
    }

    @Override
    public int getRId(String fieldName) {
        return ResourceUtil.getViewId(this, fieldName);
    }

    @Override
    public int getRLayout(String fieldName) {
        return ResourceUtil.getLayoutId(this, fieldName);
    }

    public int getRString(String fieldName) {
        return ResourceUtil.getStringId(this, fieldName);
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

    public void hideFragment(Fragment fragment) {
        FragmentHelper.detachFragment(this, fragment);
    }

    /**
     * Called from the login callback for every reply. The boolean overload goes to
     * dismissProgressDialog.
     */
    @Override
    public void hideProgressDialog() {
        ProgressDialogHelper.hideProgress(this);
    }

    @Override
    public void hideProgressDialog(boolean handleUIChange) {
        ProgressDialogHelper.dismissProgressDialog(this, handleUIChange);
    }

    @Override
    public boolean isApi35() {
        return StatusBarUtil.isTargetApi35(this);
    }

    public boolean isRtl() {
        return ViewUtils.isEnabledFlag(this);
    }

    @Override
    public void lifeLog() {
        LifeLogUtil.logLifeMethod(this);
    }

    public void lifeLog(Object log) {
        LifeLogUtil.logLifeMethodOf(this, log);
    }

    @Override
    public void lifeLog(Object tag, String log) {
        LifeLogUtil.logDetail(this, tag, log);
    }

    @Override
    public void lifeLog(String log) {
        LifeLogUtil.logMessage(this, log);
    }

    @Override
    public Intent newIntent(Context context, Class cls, Bundle options) {
        return ActivityNav.createIntent(this, context, cls, options);
    }

    /**
     * Checks every request code, so a -2 from either screen started by forgotPwd (14) or
     * phoneCodeLogin (11) forwards that screen's data unchanged and closes this screen. Any other
     * result code leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -2) { // 下级页面已登录，把结果传回并关闭本页
            setResult(resultCode, data);
            finish();
        }
    }

    public void removeFragment(Fragment fragment) {
        FragmentHelper.removeFragment(this, fragment);
    }

    @Override
    public void setDarkStatusBarText() {
        StatusBarUtil.setLightSystemUi(this);
    }

    @Override
    public void setLightMode() {
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    public void setLightMode(int statusBarColor) {
        StatusBarUtil.setStatusBarColorCompat(this, statusBarColor);
    }

    @Override
    public void setLightModeWithStatusBar(int color) {
        StatusBarUtil.setSystemBarLight(this, color);
    }

    public void setLightModeWithTitle(int color, boolean includeNavBar) {
        StatusBarUtil.setStatusBarStyle(this, color, includeNavBar);
    }

    @Override
    public void setSystemEdge() {
        StatusBarUtil.adjustSystemBarsColor(this);
    }

    @Override
    public void setTitleBackgroundColor(int color) {
        StatusBarUtil.setTitleBackgroundColor(this, color);
    }

    @Override
    public void setTitleTxt(int titleTxt) {
        StatusBarUtil.setTitleTextRes(this, titleTxt);
    }

    @Override
    public void setTitleTxt(String titleTxt) {
        StatusBarUtil.setTitleText(this, titleTxt);
    }

    @Override
    public void setTranslucentStatusBar(boolean titleDarkMode, boolean darkMode) {
        StatusBarUtil.applyStatusBarStyle(this, titleDarkMode, darkMode);
    }

    public void setTranslucentStatusBarAndHeight() {
        StatusBarUtil.setTranslucentDefault(this);
    }

    @Override
    public void setTranslucentStatusBarAndHeight(boolean titleDarkMode, boolean darkMode) {
        StatusBarUtil.setTranslucentWithHeight(this, titleDarkMode, darkMode);
    }

    @Override
    public void setTranslucentStatusBarHeight() {
        StatusBarUtil.setStatusBarHeightView(this);
    }

    @Override
    public void setTranslucentStatusBarHeight(View titleLayout) {
        StatusBarUtil.applyStatusBarHeight(this, titleLayout);
    }

    public void setViewGroupSelectedWithChild(boolean selected, ViewGroup viewGroup) {
        ViewUtils.setChildrenSelected(this, selected, viewGroup);
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setViewSelected(boolean selected, View... views) {
        ViewUtils.setViewsSelected(this, selected, views);
    }

    @Override
    public void setViewShow(View view, boolean toggle) {
        ViewUtils.setViewVisibleSwapped(this, view, toggle);
    }

    @Override
    public void setViewShow(boolean show, View view) {
        ViewUtils.setViewVisible(this, show, view);
    }

    @Override
    public void setViewShow(boolean show, View... view) {
        ViewUtils.setViewsVisible(this, show, view);
    }

    /**
     * Used by initView; the ViewFinder lets callers pass ids as well as views in one list.
     */
    @Override
    public void setViewsClickListener(View.OnClickListener clickListener, ViewFinder findMode, Object... views) {
        ViewUtils.setClickListenersByIds(this, clickListener, findMode, views);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener clickListener, View... views) {
        ViewUtils.setClickListeners(this, clickListener, views);
    }

    public void setViewsEnabled(boolean enabled, ViewFinder viewFinder, Object... viewIds) {
        ViewUtils.setViewsEnabled(this, enabled, viewFinder, viewIds);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    public void showBack(boolean show) {
        StatusBarUtil.setBackVisible(this, show);
    }

    public void showFragment(int containerViewId, Fragment fragment) {
        FragmentHelper.showFragment(this, containerViewId, fragment);
    }

    @Override
    public boolean showLifeLog() {
        return LifeLogUtil.isLifeLogEnabled(this);
    }

    @Override
    public MessageDialog showProgressDialog() {
        return ProgressDialogHelper.showProgress(this);
    }

    @Override
    public MessageDialog showProgressDialog(boolean cancelOnTouchOutside) {
        return ProgressDialogHelper.createAndShowProgress(this, cancelOnTouchOutside);
    }

    /**
     * The form used by login(String, String). It receives the LifeTask returned by the login
     * request.
     */
    @Override
    public MessageDialog showProgressDialogDo(LifeTask daoTask) {
        return ProgressDialogHelper.showTaskProgress(this, daoTask);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask daoTask, DialogInterface.OnKeyListener keyListener) {
        return ProgressDialogHelper.showModalProgress(this, daoTask, keyListener);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean cancelOnTouchOutside, LifeTask daoTask) {
        return ProgressDialogHelper.showProgressWithTask(this, cancelOnTouchOutside, daoTask);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean cancelOnTouchOutside, LifeTask daoTask, DialogInterface.OnKeyListener keyListener) {
        return ProgressDialogHelper.showProgressWithKeyListener(this, cancelOnTouchOutside, daoTask, keyListener);
    }

    /**
     * The overloads with a request code go to the ForResult helpers. Only those can send back a
     * result code, which onActivityResult reads.
     */
    @Override
    public boolean toActivity(int requestCode, Intent intent) {
        return ActivityNav.toActivityIntentForResult(this, requestCode, intent);
    }

    @Override
    public boolean toActivity(int requestCode, Class activity) {
        return ActivityNav.toActivityForResult(this, requestCode, activity);
    }

    /**
     * Used by forgotPwd and phoneCodeLogin, with a Bundle built by IntentBuilder.
     */
    @Override
    public boolean toActivity(int requestCode, Class activity, Bundle options) {
        return ActivityNav.toActivityForResultWithExtras(this, requestCode, activity, options);
    }

    public boolean toActivity(int requestCode, Module moduleName, String activityClass) {
        return NavigationHelper.toActivityForResult(this, requestCode, moduleName, activityClass);
    }

    @Override
    public boolean toActivity(int requestCode, Module moduleName, String activityClass, Bundle options) {
        return NavigationHelper.toActivityForResult(this, requestCode, moduleName, activityClass, options);
    }

    @Override
    public boolean toActivity(Intent intent) {
        return ActivityNav.toActivityIntent(this, intent);
    }

    @Override
    public boolean toActivity(Class activity) {
        return ActivityNav.toActivity(this, activity);
    }

    @Override
    public boolean toActivity(Class activity, Bundle options) {
        return ActivityNav.toActivityWithExtras(this, activity, options);
    }

    @Override
    public boolean toActivity(Module moduleName, String activityClass) {
        return NavigationHelper.toActivity(this, moduleName, activityClass);
    }

    @Override
    public boolean toActivity(Module moduleName, String activityClass, Bundle options) {
        return NavigationHelper.toActivity(this, moduleName, activityClass, options);
    }

    @Override
    public void toast(CharSequence text, int resId) {
        ToastUtils.showOnToaster(this, text, resId);
    }

    @Override
    public void toastl(int resId) {
        ToastUtils.toastResourceLong(this, resId);
    }

    @Override
    public void toastl(CharSequence text) {
        ToastUtils.toastTextLong(this, text);
    }

    /**
     * Used for the success message after sign-in. It takes a resource id; the CharSequence
     * overload below takes text.
     */
    @Override
    public void toasts(int resId) {
        ToastUtils.toastResourceShort(this, resId);
    }

    @Override
    public void toasts(CharSequence text) {
        ToastUtils.toastTextShort(this, text);
    }
}
