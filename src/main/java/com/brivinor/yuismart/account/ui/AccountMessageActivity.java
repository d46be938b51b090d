/*
 * Shows the account's messages as three MessageListFragment pages in a CustomViewPager, with a
 * TitleNavigationView tab strip and an edit mode for picking and deleting messages. The `editing`
 * flag is the shared state: changeEditing, setEditing and onBackPressed change it, and updateView
 * applies it to the tab strip, the edit panel, paging, the title and the current page's fragment
 * and ChoiceAdapter. Select-all and delete clicks act only on the fragment at the pager's current
 * index. initView must run before anything that touches the views or the adapter, because those
 * fields are assigned only there. Most other members are one-line forwards to static helpers that
 * receive the activity as their first argument.
 */
package com.brivinor.yuismart.account.ui;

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

import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsOther;

import app.ui.adapter.ChoiceAdapter;

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.NavigationHelper;
import com.brivinor.lib.view.CustomViewPager;
import com.brivinor.lib.view.TitleNavigationView;

import app.ui.ThrottledClickListener;

import app.dialog.ProgressDialogHelper;
import app.dialog.MessageDialog;

import app.account.MessageListFragment;

import app.adapter.FragmentPagerListAdapter;

import app.api.AccountApiFacade;
import app.api.LifeTask;

import app.bean.Result2;

import app.toast.ToasterProvider;

import app.router2.ClassRouter;
import app.router2.Module;

import app.toast2.ToastUtils;
import app.toast2.Toaster;

import app.lifecycle.ActivityTracker;

import app.ui2.ViewUtils;

public class AccountMessageActivity extends BaseActivity {

    /**
     * Tab strip over the pager; updateView hides it while editing, and changeEditing reads its
     * scroll state.
     */
    private TitleNavigationView tnv;
    /**
     * Every lookup of the active page goes through this pager's current item index.
     */
    private CustomViewPager mViewPager;
    /**
     * Holds the three fragments in the order they were added, so index 0..2 in the pager maps to
     * the fragment created with 1..3.
     */
    private FragmentPagerListAdapter<MessageListFragment> fragmentAdapter;
    /**
     * Bottom edit panel, visible only while editing.
     */
    private View flEdit;
    /**
     * Single edit-mode flag for the screen; it takes effect only once updateView runs.
     */
    private boolean editing = false;
    private TextView tvSelectAll;
    /**
     * Registered in initView for the select-all text view and the delete button, and dispatches on
     * the clicked view's id.
     */
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int viewId = v.getId();
            if (viewId == ResIdsDrawable.tvSelectAll) {
                selectAll();
            } else if (viewId == ResIdsDrawable.deleteButton) {
                // 删除选中的消息
                MessageListFragment fragment = fragmentAdapter.getItem(mViewPager.getCurrentItem());
                fragment.deleteSelected();
            }
        }
    };

    /**
     * 全选和去全选的切换
     */
    private void selectAll() {
        // The toggle reads and changes only the current page's adapter.
        MessageListFragment fragment = fragmentAdapter.getItem(mViewPager.getCurrentItem());
        ChoiceAdapter pagerAdapter = fragment.getAdapter();
        // If every item is already selected, the selection set is emptied and the list redrawn;
        // otherwise refreshSelected is called on the adapter.
        if (pagerAdapter.isAllSelected()) {
            pagerAdapter.getSelectedNames().clear();
            pagerAdapter.notifyDataSetChanged();
        } else {
            pagerAdapter.refreshSelected();
        }
        // Runs after either branch, so the select-all indicator reflects the new selection.
        updateView();
    }

    /**
     * This and the other one-line overrides below hold no state of their own; each passes the
     * activity to a static helper.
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
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    /**
     * The toggle is ignored while the tab strip reports a nonzero scroll state, so the edit mode
     * cannot flip halfway through a page change.
     */
    public void changeEditing() {
        if (tnv.getScrollState() != 0) {
            return;
        }
        // Goes through setEditing, so entering or leaving edit mode also clears the current page's
        // selection.
        setEditing(!editing);
    }

    @Override
    public boolean checkVerifyTips(Result2 result) {
        return NavigationHelper.checkVerifyTips(this, result);
    }

    @Override
    public void combineViewEnabled(View view, TextView... textViews) {
        ViewUtils.disableViews(this, view, textViews);
    }

    @Override
    public void combineViewEnabled(boolean enabled, View view, TextView... textViews) {
        ViewUtils.bindEnableOnInput(this, enabled, view, textViews);
    }

    @Override
    public void finish() {
        super.finish();
        ClassRouter classRouter = ClassRouter.getInstance();
        Class<?> activityClass = classRouter.findClass(Module.MAIN, "Main");
        if (activityClass == null) {
            // An unresolved main class ends the method, so nothing is relaunched.
            return;
        }
        ActivityTracker manager = ActivityTracker.getInstance();
        // 主界面不在时，已登录则重新打开主界面
        if (!manager.hasActivity(activityClass)) {
            // When initView finishes because the user is not logged in, this check is false and no
            // main screen is started.
            if (AccountApiFacade.getAccountApi().isLogin()) {
                toActivity(activityClass);
            }
        }
    }

    @Override
    public int getBackgroundColor() {
        return StatusBarUtil.getWindowBackgroundColor(this);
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
    public int getLayoutId() {
        return ResIdsLayout.accountMessage;
    }

    @Override
    public int getNavigationBarColor() {
        return StatusBarUtil.getNoneColor(this);
    }

    @Override
    public int getR(String type, String name) {
        return ResourceUtil.getResourceId(this, type, name);
    }

    @Override
    public Context getRContext() {
        return ResourceUtil.asContext(this);
    }

    public int getRDrawable(String name) {
        return ResourceUtil.getDrawableId(this, name);
    }

    @Override
    public int getRId(String name) {
        return ResourceUtil.getViewId(this, name);
    }

    @Override
    public int getRLayout(String name) {
        return ResourceUtil.getLayoutId(this, name);
    }

    public int getRString(String name) {
        return ResourceUtil.getStringId(this, name);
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

    @Override
    public void hideProgressDialog() {
        ProgressDialogHelper.hideProgress(this);
    }

    @Override
    public void hideProgressDialog(boolean cancelable) {
        ProgressDialogHelper.dismissProgressDialog(this, cancelable);
    }

    @Override
    public void initView() {
        // Without a login the activity finishes and returns before any view or adapter field is
        // set.
        if (!AccountApiFacade.getAccountApi().isLogin()) {
            finish();
            return;
        }

        setLightMode();
        tnv = (TitleNavigationView) findViewById(ResIdsDrawable.navView);
        mViewPager = (CustomViewPager) findViewById(ResIdsDrawable.viewPager);
        // A limit of 2 with three pages keeps all three fragments alive. From page 0, pages 1 and
        // 2 are retained; from page 1, pages 0 and 2 are retained.
        mViewPager.setOffscreenPageLimit(2);
        fragmentAdapter = new FragmentPagerListAdapter<>(getSupportFragmentManager());
        // The constructor arguments 1, 2 and 3 fill pager indices 0, 1 and 2, in the same order as
        // the three tab titles below.
        fragmentAdapter.add(MessageListFragment.newInstance(1));
        fragmentAdapter.add(MessageListFragment.newInstance(2));
        fragmentAdapter.add(MessageListFragment.newInstance(3));

        mViewPager.setAdapter(fragmentAdapter);
        tnv.setImageTitles(ResIdsOther.tabTitleOne, ResIdsOther.tabTitleTwo, ResIdsOther.tabTitleThree);
        // Called after the adapter is set, so the strip can pair its titles with the three pages.
        tnv.setupWithViewPager(mViewPager);
        flEdit = findViewById(ResIdsDrawable.flEdit);
        tvSelectAll = (TextView) findViewById(ResIdsDrawable.tvSelectAll);

        // 跳转到指定页面
        Intent intent = getIntent();
        // The "Mode" extra is used directly as the pager index and defaults to 1. So with no extra
        // the screen opens on index 1, the fragment created with 2.
        int mode = intent.getIntExtra("Mode", 1);
        mViewPager.setCurrentItem(mode);
        // The ViewFinder overload mixes a view reference and a raw view id in one call.
        setViewsClickListener(onClickListener, this, tvSelectAll, ResIdsDrawable.deleteButton);
        // Applies the initial non-editing state to the panel, the tabs, the title and the current
        // page.
        updateView();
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

    public void lifeLog(Object object) {
        LifeLogUtil.logLifeMethodOf(this, object);
    }

    @Override
    public void lifeLog(Object object, String msg) {
        LifeLogUtil.logDetail(this, object, msg);
    }

    @Override
    public void lifeLog(String msg) {
        LifeLogUtil.logMessage(this, msg);
    }

    @Override
    public Intent newIntent(Context context, Class activityClass, Bundle bundle) {
        return ActivityNav.createIntent(this, context, activityClass, bundle);
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode instead of closing the screen. Unlike setEditing, this path does
        // not clear the selection set, though updateView turns the adapter's selection mode off.
        if (editing) {
            editing = false;
            updateView();
        } else {
            super.onBackPressed();
        }
    }

    public void removeFragment(Fragment fragment) {
        FragmentHelper.removeFragment(this, fragment);
    }

    @Override
    public void setDarkStatusBarText() {
        StatusBarUtil.setLightSystemUi(this);
    }

    public void setEditing(boolean editing) {
        // The flag is set before the selection is cleared and updateView runs, so updateView sees
        // the new mode.
        this.editing = editing;
        MessageListFragment fragment = fragmentAdapter.getItem(mViewPager.getCurrentItem());
        // 清除选中的消息
        fragment.getAdapter().getSelectedNames().clear();
        updateView();
    }

    @Override
    public void setLightMode() {
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    public void setLightMode(int bgColor) {
        StatusBarUtil.setStatusBarColorCompat(this, bgColor);
    }

    @Override
    public void setLightModeWithStatusBar(int color) {
        StatusBarUtil.setSystemBarLight(this, color);
    }

    public void setLightModeWithTitle(int resId, boolean checkThemeEnabled) {
        StatusBarUtil.setStatusBarStyle(this, resId, checkThemeEnabled);
    }

    @Override
    public void setSystemEdge() {
        StatusBarUtil.adjustSystemBarsColor(this);
    }

    @Override
    public void setTitleBackgroundColor(int backgroundColor) {
        StatusBarUtil.setTitleBackgroundColor(this, backgroundColor);
    }

    @Override
    public void setTitleTxt(int textResId) {
        StatusBarUtil.setTitleTextRes(this, textResId);
    }

    @Override
    public void setTitleTxt(String title) {
        StatusBarUtil.setTitleText(this, title);
    }

    @Override
    public void setTranslucentStatusBar(boolean useStatusBarHeightArg1, boolean setTransparentArg2) {
        StatusBarUtil.applyStatusBarStyle(this, useStatusBarHeightArg1, setTransparentArg2);
    }

    public void setTranslucentStatusBarAndHeight() {
        StatusBarUtil.setTranslucentDefault(this);
    }

    @Override
    public void setTranslucentStatusBarAndHeight(boolean useStatusBarHeightArg1, boolean setTransparentArg2) {
        StatusBarUtil.setTranslucentWithHeight(this, useStatusBarHeightArg1, setTransparentArg2);
    }

    @Override
    public void setTranslucentStatusBarHeight() {
        StatusBarUtil.setStatusBarHeightView(this);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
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
    public void setViewShow(View view, boolean visible) {
        ViewUtils.setViewVisibleSwapped(this, view, visible);
    }

    @Override
    public void setViewShow(boolean visible, View view) {
        ViewUtils.setViewVisible(this, visible, view);
    }

    @Override
    public void setViewShow(boolean visible, View... views) {
        ViewUtils.setViewsVisible(this, visible, views);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener listener, ViewFinder viewFinder, Object... objects) {
        ViewUtils.setClickListenersByIds(this, listener, viewFinder, objects);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener listener, View... views) {
        ViewUtils.setClickListeners(this, listener, views);
    }

    public void setViewsEnabled(boolean enabled, ViewFinder viewFinder, Object... views) {
        ViewUtils.setViewsEnabled(this, enabled, viewFinder, views);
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
    public MessageDialog showProgressDialog(boolean canceledOnTouchOutside) {
        return ProgressDialogHelper.createAndShowProgress(this, canceledOnTouchOutside);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask task) {
        return ProgressDialogHelper.showTaskProgress(this, task);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask task, DialogInterface.OnKeyListener keyListener) {
        return ProgressDialogHelper.showModalProgress(this, task, keyListener);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean canceledOnTouchOutside, LifeTask task) {
        return ProgressDialogHelper.showProgressWithTask(this, canceledOnTouchOutside, task);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean canceledOnTouchOutside, LifeTask task, DialogInterface.OnKeyListener keyListener) {
        return ProgressDialogHelper.showProgressWithKeyListener(this, canceledOnTouchOutside, task, keyListener);
    }

    @Override
    public boolean toActivity(int requestCode, Intent intent) {
        return ActivityNav.toActivityIntentForResult(this, requestCode, intent);
    }

    @Override
    public boolean toActivity(int requestCode, Class activityClass) {
        return ActivityNav.toActivityForResult(this, requestCode, activityClass);
    }

    @Override
    public boolean toActivity(int requestCode, Class activityClass, Bundle bundle) {
        return ActivityNav.toActivityForResultWithExtras(this, requestCode, activityClass, bundle);
    }

    public boolean toActivity(int requestCode, Module module, String className) {
        return NavigationHelper.toActivityForResult(this, requestCode, module, className);
    }

    @Override
    public boolean toActivity(int requestCode, Module module, String className, Bundle bundle) {
        return NavigationHelper.toActivityForResult(this, requestCode, module, className, bundle);
    }

    @Override
    public boolean toActivity(Intent intent) {
        return ActivityNav.toActivityIntent(this, intent);
    }

    @Override
    public boolean toActivity(Class activityClass) {
        return ActivityNav.toActivity(this, activityClass);
    }

    @Override
    public boolean toActivity(Class activityClass, Bundle bundle) {
        return ActivityNav.toActivityWithExtras(this, activityClass, bundle);
    }

    @Override
    public boolean toActivity(Module module, String className) {
        return NavigationHelper.toActivity(this, module, className);
    }

    @Override
    public boolean toActivity(Module module, String className, Bundle bundle) {
        return NavigationHelper.toActivity(this, module, className, bundle);
    }

    @Override
    public void toast(CharSequence message, int duration) {
        ToastUtils.showOnToaster(this, message, duration);
    }

    @Override
    public void toastl(int messageResId) {
        ToastUtils.toastResourceLong(this, messageResId);
    }

    @Override
    public void toastl(CharSequence message) {
        ToastUtils.toastTextLong(this, message);
    }

    @Override
    public void toasts(int textResId) {
        ToastUtils.toastResourceShort(this, textResId);
    }

    @Override
    public void toasts(CharSequence message) {
        ToastUtils.toastTextShort(this, message);
    }

    public void updateView() {
        // The edit panel and the tab strip are shown as opposites, so exactly one is visible.
        setViewShow(editing, flEdit);
        setViewShow(!editing, tnv);
        // In edit mode the title shows the selectTitle string; outside edit mode null is passed to
        // setTitleTxt.
        setTitleTxt(editing ? getString(ResIdsColor.selectTitle) : null);
        // Swiping between pages is blocked while editing, so the select and delete actions stay
        // tied to one page.
        mViewPager.setPagingEnabled(!editing);
        MessageListFragment fragment = fragmentAdapter.getItem(mViewPager.getCurrentItem());
        // Only the current fragment receives the flag; the fragments on the other pages keep
        // whatever they were last given.
        fragment.setEditing(editing);
        ChoiceAdapter pagerAdapter = fragment.getAdapter();
        // getAdapter can return null here, so the adapter's selection mode and the select-all
        // indicator are synced only once the adapter exists.
        if (pagerAdapter != null) {
            pagerAdapter.setSelectionMode(editing);
            boolean allSelected = pagerAdapter.isAllSelected();
            // The select-all indicator shows whether every item on the current page is selected.
            tvSelectAll.setSelected(allSelected);
        }
    }
}
