/*
 * DialogFragment base that mirrors the activity base: onCreateView inflates getLayoutId() into
 * rootView and calls initView, and findViewById searches only that root. A LifePage is built on
 * first handler or callback request, is told about start and stop, and is torn down with the view
 * rather than with the fragment. Nested fragments go through the child FragmentManager. Navigation
 * and view-state calls go to the same static helpers, with this fragment passed as the owner, and
 * every lifecycle step is logged.
 */
package com.brivinor.lib.basex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.DialogFragment;

import app.ui2.ViewUtils;
import app.util.DimenUtil;

import com.brivinor.lib.base.life.LifeCallback;
import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.base.life.LifePage;

import java.util.HashSet;
import java.util.Set;

/**
 * Fragment基类
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public abstract class BaseFragment2 extends DialogFragment implements LifeOwner, ActivityHost, ViewFinder, FragmentHost {

    /**
     * Created on first getFragments call; a HashSet holds each fragment at most once.
     */
    private Set<androidx.fragment.app.Fragment> fragments;

    private LifePage lifePageImpl;

    /**
     * Set true after super.onResume and false after super.onPause.
     */
    private boolean resumed;

    private LifePage getLifePageImpl() {
        if (lifePageImpl == null) {
            lifePageImpl = new LifePage();
        }
        return lifePageImpl;
    }

    /**
     * Null until onCreateView inflates a nonzero layout id, and every findViewById call depends on
     * it.
     */
    protected View rootView;

    @Override
    public void addFragment(int resId, androidx.fragment.app.Fragment fragment) {
        FragmentHelper.attachFragment(this, resId, fragment);
    }

    /**
     * 根据enabled状态设置其他View enable
     *
     * @param enabled    activity enable状态
     * @param combinedId 跟随显示隐藏的View Id
     */
    @Override
    public void combineViewEnabled(boolean enabled, View combinedId, TextView... ids) {
        ViewUtils.bindEnableOnInput(this, enabled, combinedId, ids);
    }

    @Override
    public Handler createHandler() {
        return getLifePageImpl().createHandler();
    }

    /**
     * 使用rootView查找View
     */
    @Override
    public <T extends View> T findViewById(int resId) {
        // Only valid after onCreateView inflated a layout; before that, or when getLayoutId() is
        // 0, rootView is null and this throws NullPointerException.
        return rootView.findViewById(resId);
    }

    @Override
    public Set<androidx.fragment.app.Fragment> getFragments() {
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
        // The child manager scopes nested fragments to this fragment rather than to the host
        // activity.
        return getChildFragmentManager();
    }

    /**
     * A return of 0 makes onCreateView fall back to the DialogFragment default and skip initView.
     */
    public int getLayoutId() {
        return PageLayoutHelper.defaultLayoutId(this);
    }

    public void initView() {
        PageLayoutHelper.initDefaultView(this);
    }

    @Override
    public boolean isFinishing() {
        // Reports finishing both when detached, with no activity, and when the host activity is
        // finishing.
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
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
    public void onActivityCreated(Bundle savedInstanceState) {
        lifeLog();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        lifeLog();
        super.onAttach(context);
    }

    /**
     * 在横竖屏切换的时候新的配置发生了改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        lifeLog("onConfigurationChanged:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        DimenUtil.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lifeLog();
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view; rootView is assigned before initView so findViewById already works inside it.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        lifeLog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifeLog();
        super.onDestroyView();
        // The LifePage is torn down when the view goes, not in onDestroy, so its handlers and
        // callbacks end with the view.
        if (lifePageImpl != null) {
            lifePageImpl.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        lifeLog();
        super.onDetach();
    }

    @Override
    public void onPause() {
        lifeLog();
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        lifeLog();
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStart() {
        lifeLog();
        super.onStart();
        // Forwarded only if the LifePage already exists, after super.onStart.
        if (lifePageImpl != null) {
            lifePageImpl.onStart();
        }
    }

    @Override
    public void onStop() {
        lifeLog();
        super.onStop();
        if (lifePageImpl != null) {
            lifePageImpl.onStop();
        }
    }

    @Override
    public void registerCallback(LifeCallback callback) {
        getLifePageImpl().registerCallback(callback);
    }

    /**
     * 设置View 选中状态
     */
    @Override
    public void setViewSelected(boolean selected, View id) {
        ViewUtils.setSelectedIfChanged(this, selected, id);
    }

    /**
     * 设置View 显隐
     */
    @Override
    public void setViewShow(boolean show, View id) {
        ViewUtils.setViewVisible(this, show, id);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    @Override
    public boolean showLifeLog() {
        return LifeLogUtil.isLifeLogEnabled(this);
    }

    @Override
    public boolean toActivity(int requestCode, Intent intent) {
        return ActivityNav.toActivityIntentForResult(this, requestCode, intent);
    }

    @Override
    public boolean toActivity(int requestCode, Class cls, Bundle extras) {
        return ActivityNav.toActivityForResultWithExtras(this, requestCode, cls, extras);
    }

    @Override
    public boolean toActivity(Intent intent) {
        return ActivityNav.toActivityIntent(this, intent);
    }

    @Override
    public boolean toActivity(Class cls, Bundle extras) {
        return ActivityNav.toActivityWithExtras(this, cls, extras);
    }

    @Override
    public void unregisterCallback(LifeCallback callback) {
        getLifePageImpl().unregisterCallback(callback);
    }

}
