/*
 * Base Android activity that logs each lifecycle step, tracks started and resumed flags, and
 * forwards start, stop and destroy to a LifePage that is only built on first use by handler or
 * callback requests. onCreate applies the app locale before super.onCreate, then sets the layout
 * from getLayoutId() and calls initView only when that id is nonzero. Registered Resettable
 * objects can swallow a back press and are all reset on finish. Permission results go to every
 * registered callback. View-state, fragment and navigation calls go to static helpers, with this
 * activity passed as the owner.
 */
package com.brivinor.lib.basex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core2.AppContext;
import app.ui2.PermissionResultCallback;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import app.util.DimenUtil;

import com.brivinor.lib.base.life.LifeCallback;
import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.base.life.LifePage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity 基类
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public abstract class BaseActivity extends FragmentActivity implements ActivityHost, ViewFinder, FragmentHost, ViewStateController,
        LifeOwner {

    /**
     * Null until the first registration through getBackInterceptors; finish resets and clears it,
     * and onBackPressed asks it whether to swallow the press.
     */
    private List<Resettable> backInterceptors;


    /**
     * Created on first getFragments call; as a HashSet it holds each fragment at most once.
     */
    private Set<Fragment> fragments;

    /**
     * 用户注册权限回调。用于在权限请求后根据结果做相应的处理
     */
    private List<PermissionResultCallback> permissionsResultCallbacks;

    /**
     * Register and unregister go through here and may allocate, while finish and onBackPressed
     * read the field directly so they allocate nothing when no interceptor was ever added.
     */
    private List<Resettable> getBackInterceptors() {
        if (backInterceptors == null) {
            backInterceptors = new ArrayList<>();
        }
        return backInterceptors;
    }

    /**
     * Set true in onStart before super.onStart and false in onStop before super.onStop.
     */
    private boolean mStart; //页面调用onStart标志
    /**
     * Set true in onResume and false in onPause, both before the super call.
     */
    private boolean mResume; //页面是否处于resume状态

    /**
     * Stays null until a handler or lifecycle callback is requested; onStart, onStop and onDestroy
     * skip forwarding while it is null.
     */
    private LifePage lifePageImpl;

    private LifePage getLifePageImpl() {
        if (lifePageImpl == null) {
            lifePageImpl = new LifePage();
        }
        return lifePageImpl;
    }


    @Override
    public void addFragment(int resId, Fragment fragment) {
        FragmentHelper.attachFragment(this, resId, fragment);
    }

    /**
     * 用户请求权限后根据回调做一些处理
     */
    public void addPermissionsResultCallback(PermissionResultCallback callback) {
        // Duplicates are not filtered, so a callback added twice is invoked twice per result.
        if (permissionsResultCallbacks == null) {
            permissionsResultCallbacks = new ArrayList<>();
        }
        permissionsResultCallbacks.add(callback);
    }

    /**
     * finish return data
     * @param backBundle 返回值
     */
    public void backResultEnd(Bundle backBundle) {
        // Returns RESULT_OK with the bundle's entries as extras; finish then also resets every
        // back interceptor.
        setResult(Activity.RESULT_OK, new Intent().putExtras(backBundle));
        finish();
    }

    /**
     * 根据enable状态设置其他View enable
     *
     * @param combineView view
     * @param otherViews  跟随显示隐藏的View View[]
     */
    public void combineViewEnabled(View combineView, TextView... otherViews) {
        ViewUtils.disableViews(this, combineView, otherViews);
    }

    /**
     * 根据enabled状态设置其他View enable
     *
     * @param enabled    activity enable状态
     * @param combineView view
     * @param otherViews 跟随显示隐藏的View View[]
     */
    @Override
    public void combineViewEnabled(boolean enabled, View combineView, TextView... otherViews) {
        ViewUtils.bindEnableOnInput(this, enabled, combineView, otherViews);
    }

    @Override
    public Handler createHandler() {
        return getLifePageImpl().createHandler();
    }

    @Override
    public void finish() {
        // Each interceptor is reset over a copy so a reset that unregisters itself does not
        // disturb the loop; clearing afterwards leaves none for a later back press.
        if (backInterceptors != null) {
            for (Resettable resettable : new ArrayList<>(backInterceptors)) {
                resettable.reset();
            }
            backInterceptors.clear();
        }
        super.finish();
    }

    @Override
    public Context getContext() {
        return ActivityNav.getContextOf(this);
    }

    @Override
    public Set<Fragment> getFragments() {
        if (fragments == null) {
            fragments = new HashSet<>();
        }
        return fragments;
    }

    @Override
    public Handler getHandler() {
        return getLifePageImpl().getHandler();
    }

    @Override
    public FragmentManager getKenFragmentManager() {
        // Uses the support manager; the fragment base class returns its child manager instead.
        return getSupportFragmentManager();
    }

    /**
     * A return of 0 makes onCreate skip both setContentView and initView, leaving the content to
     * the subclass.
     */
    public int getLayoutId() {
        return PageLayoutHelper.defaultLayoutId(this);
    }

    public void initView() {
        PageLayoutHelper.initDefaultView(this);
    }

    public boolean isResume() {
        return mResume;
    }

    public boolean isStart() {
        return mStart;
    }

    public void lifeLog() {
        LifeLogUtil.logLifeMethod(this);
    }

    @Override
    public void lifeLog(Object obj, String s) {
        LifeLogUtil.logDetail(this, obj, s);
    }

    public void lifeLog(String s) {
        LifeLogUtil.logMessage(this, s);
    }

    @Override
    public Intent newIntent(Context context, Class activityClass, Bundle extras) {
        return ActivityNav.createIntent(this, context, activityClass, extras);
    }

    @Override
    public void onBackPressed() {
        // The first interceptor whose isReset() returns true consumes the press and default back
        // handling is skipped; e.g. with two interceptors returning false then true, the activity
        // stays open. If none returns true, super handles it. A copy is iterated so isReset may
        // unregister.
        if (backInterceptors != null && backInterceptors.size() > 0) {
            for (Resettable resettable : new ArrayList<>(backInterceptors)) {
                if (resettable.isReset()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * 在横竖屏切换的时候新的配置发生了改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // DimenUtil.init runs after super so it sees the configuration already applied.
        lifeLog("onConfigurationChanged:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        DimenUtil.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is written into the resources configuration before super.onCreate and before
        // any layout is inflated.
        updateLocal();
        lifeLog();
        super.onCreate(savedInstanceState);
        DimenUtil.init();
        int layoutId = getLayoutId();
        // Layout id 0 means no content view is set and initView is not called.
        if (layoutId != 0) {
            setContentView(layoutId);
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        lifeLog();
        super.onDestroy();
        if (lifePageImpl != null) {
            lifePageImpl.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        lifeLog();
        mResume = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every registered callback receives every result whatever the requestCode, so each
        // callback must filter by code itself; a copy is iterated so callbacks may remove
        // themselves.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsResultCallbacks != null) {
            for (PermissionResultCallback callback : new ArrayList<>(permissionsResultCallbacks)) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestart() {
        lifeLog();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        lifeLog();
        mResume = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        lifeLog();
        // The LifePage is told about start only after super.onStart completes, and only if it
        // already exists.
        mStart = true;
        super.onStart();
        if (lifePageImpl != null) {
            lifePageImpl.onStart();
        }
    }

    @Override
    protected void onStop() {
        lifeLog();
        // Mirrors onStart: flag cleared first, LifePage notified after super.onStop.
        mStart = false;
        super.onStop();
        if (lifePageImpl != null) {
            lifePageImpl.onStop();
        }
    }

    /**
     * The contains check, based on equals, keeps an interceptor from being registered twice and so
     * from being reset twice in finish.
     */
    public void registerBackInterceptor(Resettable interceptor) {
        if (getBackInterceptors().contains(interceptor)) {
            return;
        }
        getBackInterceptors().add(interceptor);
    }

    @Override
    public void registerCallback(LifeCallback callback) {
        getLifePageImpl().registerCallback(callback);
    }

    /**
     * 移除权限回调
     */
    public void removePermissionsResultCallback(PermissionResultCallback callback) {
        if (permissionsResultCallbacks != null) {
            permissionsResultCallbacks.remove(callback);
        }
    }

    /**
     * 设置View 选中状态
     */
    @Override
    public void setViewSelected(boolean condition, View viewId) {
        ViewUtils.setSelectedIfChanged(this, condition, viewId);
    }

    /**
     * 设置View 选中状态
     */
    public void setViewSelected(boolean condition, View... viewId) {
        ViewUtils.setViewsSelected(this, condition, viewId);
    }

    /**
     * 设置View 显隐
     */
    public void setViewShow(View viewId, boolean condition) {
        // Takes the view first and the flag second, and delegates to a different ViewUtils method
        // than the boolean-first overloads.
        ViewUtils.setViewVisibleSwapped(this, viewId, condition);
    }

    /**
     * 设置View 显隐
     */
    @Override
    public void setViewShow(boolean condition, View viewId) {
        ViewUtils.setViewVisible(this, condition, viewId);
    }

    /**
     * 设置View 显隐
     */
    public void setViewShow(boolean condition, View... viewIds) {
        ViewUtils.setViewsVisible(this, condition, viewIds);
    }

    /**
     * 批量设置点击事件
     */
    public void setViewsClickListener(View.OnClickListener listener, ViewFinder viewFinder, Object... idObjs) {
        // Ids in idObjs are looked up through the given viewFinder rather than through this
        // activity.
        ViewUtils.setClickListenersByIds(this, listener, viewFinder, idObjs);
    }

    /**
     * 批量设置点击事件
     */
    public void setViewsClickListener(View.OnClickListener listener, View... views) {
        ViewUtils.setClickListeners(this, listener, views);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }



    @Override
    public boolean showLifeLog() {
        return LifeLogUtil.isLifeLogEnabled(this);
    }

    /**
     * All toActivity overloads return whatever ActivityNav reports for this activity as the
     * starting page.
     */
    @Override
    public boolean toActivity(int requestCode, Intent intent) {
        return ActivityNav.toActivityIntentForResult(this, requestCode, intent);
    }

    public boolean toActivity(int requestCode, Class cls) {
        return ActivityNav.toActivityForResult(this, requestCode, cls);
    }

    @Override
    public boolean toActivity(int requestCode, Class cls, Bundle extras) {
        return ActivityNav.toActivityForResultWithExtras(this, requestCode, cls, extras);
    }

    @Override
    public boolean toActivity(Intent intent) {
        return ActivityNav.toActivityIntent(this, intent);
    }

    public boolean toActivity(Class cls) {
        return ActivityNav.toActivity(this, cls);
    }

    @Override
    public boolean toActivity(Class cls, Bundle extras) {
        return ActivityNav.toActivityWithExtras(this, cls, extras);
    }

    public void unRegisterBackInterceptor(Resettable interceptor) {
        // Goes through the getter, so unregistering before any registration creates an empty list.
        getBackInterceptors().remove(interceptor);
    }

    @Override
    public void unregisterCallback(LifeCallback callback) {
        getLifePageImpl().unregisterCallback(callback);
    }

    /**
     * Overwrites the locale in the current resources configuration with
     * AppContext.getLocaleOrSystem() and pushes it back with the current display metrics; onCreate
     * calls it first, and it can be called again later.
     */
    public void updateLocal() {
        Configuration config = getResources().getConfiguration();
        config.setLocale(AppContext.getLocaleOrSystem());
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }



}
