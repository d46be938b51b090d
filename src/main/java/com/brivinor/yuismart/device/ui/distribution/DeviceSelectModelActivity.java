/*
 * Offers two Wi-Fi setup flows, each opened with request code 1, and finishes with the same result
 * when either returns -1. Apart from layout setup, click handling and that result check, each
 * method fulfils the base activity contract by forwarding to a static helper with this activity as
 * the first argument. Behaviour therefore lives in StatusBarUtil, ViewUtils, ActivityNav,
 * NavigationHelper, ResourceUtil, FragmentHelper, ProgressDialogHelper, LifeLogUtil, ToastUtils
 * and ToasterProvider rather than here.
 */
package com.brivinor.yuismart.device.ui.distribution;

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
import app.bean.Result2;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogHelper;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.router2.Module;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;
import app.ui.ThrottledClickListener;
import app.ui2.ViewUtils;

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.NavigationHelper;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

public class DeviceSelectModelActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return LayoutIds.deviceSelectModel;
    }


    /**
     * Both buttons use request code 1, which onActivityResult relies on to recognise a finished
     * flow.
     */
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.settingWifiButton) {
                toActivity(1, DeviceSettingWifiActivity.class);
            } else if (id == ViewIds.settingA5Button) {
                toActivity(1, DeviceA5SettingWifiActivity.class);
            }
        }
    };

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(StringIds.modelSelectTitle);
        // The targets are view ids, resolved through this activity acting as the finder.
        setViewsClickListener(onClickListener, this, ViewIds.settingWifiButton, ViewIds.settingA5Button);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only -1 is forwarded. Any other result, including -2, leaves this screen open for
        // another choice.
        if (requestCode == 1 && resultCode == -1) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void addFragment(int containerId, Fragment fragment) {
        // Fragment add, show, hide and remove all go through FragmentHelper, with this activity as
        // host.
        FragmentHelper.addFragment(this, containerId, fragment);
    }

    @Override
    public void cancelTranslucentStatusBar() {
        // This and the other status-bar, title, colour and back-button methods below forward to
        // StatusBarUtil, so their behaviour is defined there.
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

    @Override
    public boolean checkVerifyTips(Result2 result) {
        // Verification-tip handling for a Result2 is left to NavigationHelper, whose boolean is
        // returned unchanged.
        return NavigationHelper.checkVerifyTips(this, result);
    }

    @Override
    public void combineViewEnabled(View view, TextView... views) {
        // The plain overload and the boolean overload both reach ViewUtils.combineViewEnabled;
        // which one runs depends only on whether a leading boolean is passed.
        ViewUtils.combineViewEnabled(this, view, views);
    }

    @Override
    public void combineViewEnabled(boolean enabled, View view, TextView... views) {
        ViewUtils.combineViewEnabled(this, enabled, view, views);
    }

    @Override
    public int getBackgroundColor() {
        return StatusBarUtil.getBackgroundColor(this);
    }

    @Override
    public ActivityNavigable getBaseThis() {
        // The navigable base is whatever NavigationHelper derives from this activity.
        return NavigationHelper.getBaseThis(this);
    }

    @Override
    public Context getContext() {
        // The context is resolved through ActivityNav rather than by returning this activity
        // directly.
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

    @Override
    public int getNavigationBarColor() {
        return StatusBarUtil.getNavigationBarColor(this);
    }

    @Override
    public int getR(String name, String type) {
        return ResourceUtil.getR(this, name, type);
    }

    @Override
    public Context getRContext() {
        return ResourceUtil.getRContext(this);
    }

    public int getRDrawable(String name) {
        return ResourceUtil.getRDrawable(this, name);
    }

    @Override
    public int getRId(String name) {
        return ResourceUtil.getRId(this, name);
    }

    @Override
    public int getRLayout(String name) {
        return ResourceUtil.getRLayout(this, name);
    }

    public int getRString(String name) {
        return ResourceUtil.getRString(this, name);
    }

    @Override
    public int getStatusBarColor() {
        return StatusBarUtil.getStatusBarColor(this);
    }

    @Override
    public Toaster getToaster() {
        // The Toaster comes from ToasterProvider, a separate path from the ToastUtils calls used
        // by the toast methods at the end.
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
        // Both hide overloads go to ProgressDialogHelper; this one passes no flag, and the other
        // passes immediately through unchanged.
        ProgressDialogHelper.hideProgressDialog(this);
    }

    @Override
    public void hideProgressDialog(boolean immediately) {
        ProgressDialogHelper.hideProgressDialog(this, immediately);
    }

    @Override
    public boolean isApi35() {
        // The API-level check itself is made inside StatusBarUtil.
        return StatusBarUtil.isApi35(this);
    }

    public boolean isRtl() {
        return ViewUtils.isRtl(this);
    }

    @Override
    public void lifeLog() {
        // Four lifeLog overloads forward to LifeLogUtil. Java overload resolution binds a String
        // argument to the String form and any other object to the Object form.
        LifeLogUtil.lifeLog(this);
    }

    public void lifeLog(Object message) {
        LifeLogUtil.lifeLog(this, message);
    }

    @Override
    public void lifeLog(Object message, String tag) {
        LifeLogUtil.lifeLog(this, message, tag);
    }

    @Override
    public void lifeLog(String message) {
        LifeLogUtil.lifeLog(this, message);
    }

    @Override
    public Intent newIntent(Context context, Class target, Bundle extras) {
        // Both this activity and the supplied context reach ActivityNav, which builds the Intent
        // for the target class and extras.
        return ActivityNav.newIntent(this, context, target, extras);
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
    public void setLightMode(int color) {
        // The light-mode variants differ only in which colour, status-bar or title arguments they
        // hand to StatusBarUtil.
        StatusBarUtil.setLightMode(this, color);
    }

    @Override
    public void setLightModeWithStatusBar(int color) {
        StatusBarUtil.setLightModeWithStatusBar(this, color);
    }

    public void setLightModeWithTitle(int color, boolean withTitle) {
        StatusBarUtil.setLightModeWithTitle(this, color, withTitle);
    }

    @Override
    public void setSystemEdge() {
        StatusBarUtil.setSystemEdge(this);
    }

    @Override
    public void setTitleBackgroundColor(int color) {
        StatusBarUtil.setTitleBackgroundColor(this, color);
    }

    @Override
    public void setTitleTxt(int resId) {
        StatusBarUtil.setTitleTxt(this, resId);
    }

    @Override
    public void setTitleTxt(String title) {
        StatusBarUtil.setTitleTxt(this, title);
    }

    @Override
    public void setTranslucentStatusBar(boolean translucent, boolean darkText) {
        // Both flags are passed through unchanged; the AndHeight variant below also adjusts for
        // the status-bar height.
        StatusBarUtil.setTranslucentStatusBar(this, translucent, darkText);
    }

    public void setTranslucentStatusBarAndHeight() {
        StatusBarUtil.setTranslucentStatusBarAndHeight(this);
    }

    @Override
    public void setTranslucentStatusBarAndHeight(boolean translucent, boolean darkText) {
        StatusBarUtil.setTranslucentStatusBarAndHeight(this, translucent, darkText);
    }

    @Override
    public void setTranslucentStatusBarHeight() {
        StatusBarUtil.setTranslucentStatusBarHeight(this);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.setTranslucentStatusBarHeight(this, view);
    }

    public void setViewGroupSelectedWithChild(boolean selected, ViewGroup group) {
        // The group and its children are marked through ViewUtils in one call.
        ViewUtils.setViewGroupSelectedWithChild(this, selected, group);
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setViewSelected(this, selected, view);
    }

    @Override
    public void setViewSelected(boolean selected, View... views) {
        ViewUtils.setViewSelected(this, selected, views);
    }

    @Override
    public void setViewShow(View view, boolean show) {
        // Three setViewShow overloads differ in argument order and count. A boolean followed by
        // one View binds to the single-view form, because Java prefers a non-varargs match, while
        // more views use the varargs form.
        ViewUtils.setViewShow(this, view, show);
    }

    @Override
    public void setViewShow(boolean show, View view) {
        ViewUtils.setViewShow(this, show, view);
    }

    @Override
    public void setViewShow(boolean show, View... views) {
        ViewUtils.setViewShow(this, show, views);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener listener, ViewFinder finder,
            Object... targets) {
        // The finder form accepts mixed targets such as the view ids used by initView, while the
        // overload below takes views only.
        ViewUtils.setViewsClickListener(this, listener, finder, targets);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener listener, View... views) {
        ViewUtils.setViewsClickListener(this, listener, views);
    }

    public void setViewsEnabled(boolean enabled, ViewFinder finder, Object... targets) {
        ViewUtils.setViewsEnabled(this, enabled, finder, targets);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setVisibility(this, view, visibility);
    }

    public void showBack(boolean show) {
        StatusBarUtil.showBack(this, show);
    }

    public void showFragment(int containerId, Fragment fragment) {
        FragmentHelper.showFragment(this, containerId, fragment);
    }

    @Override
    public boolean showLifeLog() {
        return LifeLogUtil.showLifeLog(this);
    }

    @Override
    public MessageDialog showProgressDialog() {
        // Each showProgressDialog variant returns the MessageDialog from ProgressDialogHelper, so
        // callers can chain further settings on it.
        return ProgressDialogHelper.showProgressDialog(this);
    }

    @Override
    public MessageDialog showProgressDialog(boolean cancelable) {
        return ProgressDialogHelper.showProgressDialog(this, cancelable);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask task) {
        // The showProgressDialogDo variants hand a LifeTask, plus an optional cancelable flag and
        // key listener, to ProgressDialogHelper.
        return ProgressDialogHelper.showProgressDialogDo(this, task);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask task, DialogInterface.OnKeyListener listener) {
        return ProgressDialogHelper.showProgressDialogDo(this, task, listener);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean cancelable, LifeTask task) {
        return ProgressDialogHelper.showProgressDialogDo(this, cancelable, task);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean cancelable, LifeTask task, DialogInterface.OnKeyListener listener) {
        return ProgressDialogHelper.showProgressDialogDo(this, cancelable, task, listener);
    }

    @Override
    public boolean toActivity(int requestCode, Intent intent) {
        // Overloads taking a request code forward it unchanged, so results come back through
        // onActivityResult; the overloads without one pass no code.
        return ActivityNav.toActivity(this, requestCode, intent);
    }

    @Override
    public boolean toActivity(int requestCode, Class target) {
        return ActivityNav.toActivity(this, requestCode, target);
    }

    @Override
    public boolean toActivity(int requestCode, Class target, Bundle extras) {
        return ActivityNav.toActivity(this, requestCode, target, extras);
    }

    public boolean toActivity(int requestCode, Module module, String path) {
        // Module-and-path targets route through NavigationHelper, while Class and Intent targets
        // go through ActivityNav.
        return NavigationHelper.toActivity(this, requestCode, module, path);
    }

    @Override
    public boolean toActivity(int requestCode, Module module, String path, Bundle extras) {
        return NavigationHelper.toActivity(this, requestCode, module, path, extras);
    }

    @Override
    public boolean toActivity(Intent intent) {
        return ActivityNav.toActivity(this, intent);
    }

    @Override
    public boolean toActivity(Class target) {
        return ActivityNav.toActivity(this, target);
    }

    @Override
    public boolean toActivity(Class target, Bundle extras) {
        return ActivityNav.toActivity(this, target, extras);
    }

    @Override
    public boolean toActivity(Module module, String path) {
        return NavigationHelper.toActivity(this, module, path);
    }

    @Override
    public boolean toActivity(Module module, String path, Bundle extras) {
        return NavigationHelper.toActivity(this, module, path, extras);
    }

    @Override
    public void toast(CharSequence text, int duration) {
        // All toast methods forward to ToastUtils, and only this one takes an explicit duration.
        ToastUtils.toast(this, text, duration);
    }

    @Override
    public void toastl(int resId) {
        ToastUtils.toastl(this, resId);
    }

    @Override
    public void toastl(CharSequence text) {
        ToastUtils.toastl(this, text);
    }

    @Override
    public void toasts(int resId) {
        ToastUtils.toasts(this, resId);
    }

    @Override
    public void toasts(CharSequence text) {
        ToastUtils.toasts(this, text);
    }
}
