/*
 * Shows the model-choice page: tapping one of the three model views turns its view id into a model
 * name, puts it in a bundle under "modelName" and starts DeviceSettingWifiActivity with request
 * code 1. When that step returns RESULT_OK, this page hands the same result to its own caller and
 * closes. Any other result keeps the page open for another pick. Most of the class is one-line
 * overrides that each call a static helper with this activity as the first argument, so the title,
 * status bar, views, dialogs, toasts and navigation behave as the helpers define.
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

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.NavigationHelper;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.api.LifeTask;
import app.bean.Result2;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogHelper;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.router2.Module;
import app.toast.ToasterProvider;
import app.toast2.Toaster;
import app.toast2.ToastUtils;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.ui2.ViewUtils;

public class DeviceYuiSelectModelActivity extends BaseActivity {

    /**
     * Returns whatever NavigationHelper builds for this activity. No state is kept here.
     */
    @Override
    public ActivityNavigable getBaseThis() {
        return NavigationHelper.getBaseThis(this);
    }

    /**
     * Shared by all three model views that initView registers. onThrottledClick gets the view that
     * was tapped, so one listener covers every choice.
     */
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            // The view id itself picks the model. Only modelS7, modelPlus and modelMax get this
            // listener, so any id other than modelPlus or modelMax can only be modelS7 and maps to
            // the plain name. For example, tapping modelMax fails the first test, passes the
            // second and yields "YUI S7 Max".
            int model = view.getId();
            Bundle bundle = IntentBuilder.newBuilder()
                 .putStringPair("modelName",model == ViewIds.modelPlus ? "YUI S7 Plus" : model == ViewIds.modelMax ? "YUI S7 Max" : "YUI S7")
                 .getBundle();
            // Request code 1 must match the check in onActivityResult, or a finished Wi-Fi step
            // would no longer close this page.
            toActivity(1, DeviceSettingWifiActivity.class, bundle);
        }
    };

    @Override
    public int getLayoutId() {
        // Supplies the layout resource whose views initView looks up by id.
        return LayoutIds.activityYuiSelectModel;
    }

    @Override
    public void initView() {
        // Sets up the status bar and title first, then registers clicks. The model views must
        // exist in the layout from getLayoutId for the id lookup to find them.
        setLightMode();
        setTitleTxt(StringIds.modelSelectTitle);
        // The activity itself is passed as the ViewFinder that resolves the three ids. After this
        // call the listener field is the only click path into the Wi-Fi step.
        setViewsClickListener(onClickListener, this, ViewIds.modelS7, ViewIds.modelPlus, ViewIds.modelMax);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Wi-Fi step started under code 1 is handled. A cancel or any result other than
        // RESULT_OK falls through, and the user stays here to choose again.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                // Passing the same code on lets whoever opened this page see that setup finished,
                // before finish() removes this page from the stack.
                setResult(resultCode);
                finish();
            }
        }
    }

    /**
     * From here to the end, each method only forwards its arguments to FragmentHelper,
     * StatusBarUtil, NavigationHelper, ResourceUtil, ViewUtils, ProgressDialogHelper, LifeLogUtil,
     * ToastUtils, ToasterProvider or ActivityNav, with this activity prepended. Any behaviour
     * change belongs in those helpers, not here.
     */
    @Override public void addFragment(int containerId, Fragment fragment) { FragmentHelper.addFragment(this, containerId, fragment); }
    @Override public void cancelTranslucentStatusBar() { StatusBarUtil.cancelTranslucentStatusBar(this); }
    public void cancelTranslucentStatusBarAndHeight() { StatusBarUtil.cancelTranslucentStatusBarAndHeight(this); }
    @Override public void cancelTranslucentStatusBarHeight(){ StatusBarUtil.cancelTranslucentStatusBarHeight(this); }
    @Override public void cancelTranslucentStatusBarHeight(View view) { StatusBarUtil.cancelTranslucentStatusBarHeight(this, view); }
    /**
     * The boolean result comes straight from NavigationHelper for the given Result2; this class
     * adds no check of its own.
     */
    @Override public boolean checkVerifyTips(Result2 result2) { return NavigationHelper.checkVerifyTips(this, result2); }
    @Override public void combineViewEnabled(View btn, TextView... views) { ViewUtils.combineViewEnabled(this, btn, views); }
    @Override public void combineViewEnabled(boolean changeIconAlpha, View btn, TextView... views) { ViewUtils.combineViewEnabled(this, changeIconAlpha, btn, views); }
    @Override public int getBackgroundColor() { return StatusBarUtil.getBackgroundColor(this); }
    /**
     * The context comes from ActivityNav rather than being this activity returned directly, so
     * callers get whatever that helper chooses.
     */
    @Override public Context getContext() { return ActivityNav.getContext(this); }
    @Override public FrameLayout getFlTitle() { return StatusBarUtil.getFlTitle(this); }
    @Override public ImageView getIvBack() { return StatusBarUtil.getIvBack(this); }
    @Override public int getNavigationBarColor() { return StatusBarUtil.getNavigationBarColor(this); }
    /**
     * Resource lookups by string name go through ResourceUtil. getR takes both a type-like id
     * string and a name, while the getRId, getRLayout, getRDrawable and getRString variants take
     * one string.
     */
    @Override public int getR(String id, String name) { return ResourceUtil.getR(this, id, name); }
    @Override public Context getRContext() { return ResourceUtil.getRContext(this); }
    public int getRDrawable(String id) { return ResourceUtil.getRDrawable(this, id); }
    @Override public int getRId(String id) { return ResourceUtil.getRId(this, id); }
    @Override public int getRLayout(String id) { return ResourceUtil.getRLayout(this, id); }
    public int getRString(String id) { return ResourceUtil.getRString(this, id); }
    @Override public int getStatusBarColor() { return StatusBarUtil.getStatusBarColor(this); }
    @Override public Toaster getToaster() { return ToasterProvider.getToaster(this); }
    @Override public TextView getTvTitle() { return StatusBarUtil.getTvTitle(this); }
    /**
     * hideFragment, removeFragment and showFragment, together with addFragment above, all route
     * fragment changes through FragmentHelper with this activity as host.
     */
    public void hideFragment(Fragment fragment) { FragmentHelper.hideFragment(this, fragment); }
    @Override public void hideProgressDialog() { ProgressDialogHelper.hideProgressDialog(this); }
    @Override public void hideProgressDialog(boolean animate) { ProgressDialogHelper.hideProgressDialog(this, animate); }
    @Override public boolean isApi35() { return StatusBarUtil.isApi35(this); }
    public boolean isRtl() { return ViewUtils.isRtl(this); }
    @Override public void lifeLog() { LifeLogUtil.lifeLog(this); }
    public void lifeLog(Object obj) { LifeLogUtil.lifeLog(this, obj); }
    @Override public void lifeLog(Object obj, String msg) { LifeLogUtil.lifeLog(this, obj, msg); }
    @Override public void lifeLog(String msg) { LifeLogUtil.lifeLog(this, msg); }
    /**
     * Both this activity and the given context are passed, so the helper can use a context other
     * than this one to build the intent.
     */
    @Override public Intent newIntent(Context context, Class cls, Bundle extras) { return ActivityNav.newIntent(this, context, cls, extras); }
    public void removeFragment(Fragment fragment) { FragmentHelper.removeFragment(this, fragment); }
    @Override public void setDarkStatusBarText() { StatusBarUtil.setDarkStatusBarText(this); }
    /**
     * The no-argument form is the one initView calls. The overloads below take a colour, and
     * setLightModeWithTitle also takes an animate flag.
     */
    @Override public void setLightMode() { StatusBarUtil.setLightMode(this); }
    @Override public void setLightMode(int color) { StatusBarUtil.setLightMode(this, color); }
    @Override public void setLightModeWithStatusBar(int color) { StatusBarUtil.setLightModeWithStatusBar(this, color); }
    public void setLightModeWithTitle(int color, boolean animate) { StatusBarUtil.setLightModeWithTitle(this, color, animate); }
    @Override public void setSystemEdge() { StatusBarUtil.setSystemEdge(this); }
    @Override public void setTitleBackgroundColor(int color) { StatusBarUtil.setTitleBackgroundColor(this, color); }
    @Override public void setTitleTxt(int textRes) { StatusBarUtil.setTitleTxt(this, textRes); }
    @Override public void setTitleTxt(String text) { StatusBarUtil.setTitleTxt(this, text); }
    @Override public void setTranslucentStatusBar(boolean set, boolean light) { StatusBarUtil.setTranslucentStatusBar(this, set, light); }
    public void setTranslucentStatusBarAndHeight() { StatusBarUtil.setTranslucentStatusBarAndHeight(this); }
    @Override public void setTranslucentStatusBarAndHeight(boolean set, boolean light) { StatusBarUtil.setTranslucentStatusBarAndHeight(this, set, light); }
    @Override public void setTranslucentStatusBarHeight() { StatusBarUtil.setTranslucentStatusBarHeight(this); }
    @Override public void setTranslucentStatusBarHeight(View view) { StatusBarUtil.setTranslucentStatusBarHeight(this, view); }
    public void setViewGroupSelectedWithChild(boolean selected, ViewGroup viewGroup) { ViewUtils.setViewGroupSelectedWithChild(this, selected, viewGroup); }
    @Override public void setViewSelected(boolean selected, View view) { ViewUtils.setViewSelected(this, selected, view); }
    @Override public void setViewSelected(boolean selected, View... views) { ViewUtils.setViewSelected(this, selected, views); }
    @Override public void setViewShow(View view, boolean show) { ViewUtils.setViewShow(this, view, show); }
    @Override public void setViewShow(boolean show, View view) { ViewUtils.setViewShow(this, show, view); }
    @Override public void setViewShow(boolean show, View... views) { ViewUtils.setViewShow(this, show, views); }
    /**
     * This varargs-id overload is the one initView uses. The ids are typed Object, so the helper
     * receives ids and views alike through the finder.
     */
    @Override public void setViewsClickListener(android.view.View.OnClickListener listener, ViewFinder finder2, Object... ids) { ViewUtils.setViewsClickListener(this, listener, finder2, ids); }
    @Override public void setViewsClickListener(android.view.View.OnClickListener listener, android.view.View... views) { ViewUtils.setViewsClickListener(this, listener, views); }
    public void setViewsEnabled(boolean enabled, ViewFinder finder2, Object... ids) { ViewUtils.setViewsEnabled(this, enabled, finder2, ids); }
    @Override public void setVisibility(View view, int visibility) { ViewUtils.setVisibility(this, view, visibility); }
    public void showBack(boolean show) { StatusBarUtil.showBack(this, show); }
    public void showFragment(int containerId, Fragment fragment) { FragmentHelper.showFragment(this, containerId, fragment); }
    @Override public boolean showLifeLog() { return LifeLogUtil.showLifeLog(this); }
    /**
     * Each progress-dialog overload returns the MessageDialog from ProgressDialogHelper. The Do
     * variants also take a LifeTask and, optionally, a key listener and cancelable flag.
     */
    @Override public MessageDialog showProgressDialog() { return ProgressDialogHelper.showProgressDialog(this); }
    @Override public MessageDialog showProgressDialog(boolean cancelable) { return ProgressDialogHelper.showProgressDialog(this, cancelable); }
    @Override public MessageDialog showProgressDialogDo(LifeTask task) { return ProgressDialogHelper.showProgressDialogDo(this, task); }
    @Override public MessageDialog showProgressDialogDo(LifeTask task, DialogInterface.OnKeyListener listener) { return ProgressDialogHelper.showProgressDialogDo(this, task, listener); }
    @Override public MessageDialog showProgressDialogDo(boolean cancelable, LifeTask task) { return ProgressDialogHelper.showProgressDialogDo(this, cancelable, task); }
    @Override public MessageDialog showProgressDialogDo(boolean cancelable, LifeTask task, DialogInterface.OnKeyListener listener) { return ProgressDialogHelper.showProgressDialogDo(this, cancelable, task, listener); }
    /**
     * Overloads with a request code start the target for a result. Of these, only code 1 is acted
     * on in onActivityResult.
     */
    @Override public boolean toActivity(int requestCode, Intent intent) { return ActivityNav.toActivity(this, requestCode, intent); }
    @Override public boolean toActivity(int requestCode, Class cls) { return ActivityNav.toActivity(this, requestCode, cls); }
    @Override public boolean toActivity(int requestCode, Class cls, Bundle extras) { return ActivityNav.toActivity(this, requestCode, cls, extras); }
    /**
     * Module-plus-name routing goes through NavigationHelper, while class and intent targets go
     * through ActivityNav.
     */
    public boolean toActivity(int requestCode, Module module, String name) { return NavigationHelper.toActivity(this, requestCode, module, name); }
    @Override public boolean toActivity(int requestCode, Module module, String action, Bundle extras) { return NavigationHelper.toActivity(this, requestCode, module, action, extras); }
    @Override public boolean toActivity(Intent intent) { return ActivityNav.toActivity(this, intent); }
    @Override public boolean toActivity(Class cls) { return ActivityNav.toActivity(this, cls); }
    @Override public boolean toActivity(Class cls, Bundle extras) { return ActivityNav.toActivity(this, cls, extras); }
    @Override public boolean toActivity(Module module, String name) { return NavigationHelper.toActivity(this, module, name); }
    @Override public boolean toActivity(Module module, String name, Bundle extras) { return NavigationHelper.toActivity(this, module, name, extras); }
    /**
     * The toast helpers take either a string resource or text. toast alone also takes an explicit
     * duration.
     */
    @Override public void toast(CharSequence msg, int duration) { ToastUtils.toast(this, msg, duration); }
    @Override public void toastl(int msgRes) { ToastUtils.toastl(this, msgRes); }
    @Override public void toastl(CharSequence msg) { ToastUtils.toastl(this, msg); }
    @Override public void toasts(int msgRes) { ToastUtils.toasts(this, msgRes); }
    @Override public void toasts(CharSequence msg) { ToastUtils.toasts(this, msg); }
}
