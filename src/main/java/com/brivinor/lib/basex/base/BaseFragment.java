/*
 * Base fragment that gives subclasses layout inflation, activity navigation, child-fragment
 * bookkeeping, view-state helpers, lifecycle logging and LifeOwner support. Navigation and
 * fragment work go to ActivityNav and FragmentHelper, with this fragment as the host. LifeOwner
 * calls go to a lazily created LifePage. The lifecycle methods notify that page on start and stop
 * and destroy it in onDestroyView. Data updates are gated: onInfoUpdate runs doUpdate at once only
 * after onActivityCreated and otherwise defers it until then.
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

import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import com.brivinor.lib.base.life.LifeCallback;
import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.base.life.LifePage;
import app.util.DimenUtil;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseFragment extends Fragment implements
        ActivityHost, FragmentHost, ViewFinder, ViewStateController, LifeOwner {


    /**
     * Child fragments this host has added or found through FragmentHelper; showFragment uses the
     * set to choose between adding and showing.
     */
    private Set<Fragment> fragments;
    /**
     * True from onActivityCreated until onDestroyView; decides whether onInfoUpdate can update
     * right away.
     */
    protected boolean initViewOK=false;
    /**
     * Set when an update arrives before the views are ready. Nothing here clears it, so once set,
     * every later onActivityCreated runs doUpdate.
     */
    protected boolean readyUpdate=false;
    /**
     * Root view inflated in onCreateView; it is assigned only when getLayoutId returns nonzero.
     */
    protected View mView;
    /**
     * True between onResume and onPause.
     */
    private boolean mResume = false;


    protected boolean isResume() {
        return mResume;
    }

    public Set<Fragment> getFragments() {
        if (fragments == null) {
            fragments = new HashSet<>();
        }
        return fragments;
    }

    /**
     * 给子类复写
     */
    public void initView(){
        PageLayoutHelper.initDefaultView(this);
    }



    protected void doUpdate(){
        //do nothing
    }

    /**
     * The default helper returns 0, which makes onCreateView fall back to the superclass view, so
     * a subclass that wants inflation must override this.
     */
    public int getLayoutId(){
        return PageLayoutHelper.defaultLayoutId(this);
    }
    @Override
    public void lifeLog(Object gotLogObj, String log) {
        LifeLogUtil.logDetail(this,gotLogObj,log);
    }

    @Override
    public boolean showLifeLog() {
        // Delegates to LifeLogUtil.isLifeLogEnabled, which returns false, so none of the lifeLog
        // calls in this class write anything.
        return LifeLogUtil.isLifeLogEnabled(this);
    }

    public void lifeLog(String msg) {
        LifeLogUtil.logMessage(this, msg);

    }


    public void lifeLog() {
        // Logs the caller's method name from the stack trace; the fixed depth used there assumes
        // this wrapper is called directly from the lifecycle method, as the overrides below do.
        LifeLogUtil.logLifeMethod(this);

    }


    /**
     * Created on the first registerCallback, getHandler or createHandler call; the lifecycle
     * overrides skip it while it is still null.
     */
    private LifePage lifePageImpl;

    private LifePage getLifePageImpl() {
        if (lifePageImpl == null) {
            lifePageImpl = new LifePage();
        }
        return lifePageImpl;
    }

    @Override
    public boolean toActivity(int requestCode, Intent intent) {
        return ActivityNav.toActivityIntentForResult(this, requestCode, intent);
    }

    @Override
    public boolean toActivity(int requestCode, Class<? extends Activity> target, Bundle bundle) {
        return ActivityNav.toActivityForResultWithExtras(this, requestCode, target, bundle);
    }

    public boolean toActivity(int requestCode, Class<? extends Activity> target) {
        return ActivityNav.toActivityForResult(this, requestCode, target);

    }

    @Override
    public boolean toActivity(Intent intent) {
        return ActivityNav.toActivityIntent(this, intent);
    }

    @Override
    public boolean toActivity(Class<? extends Activity> target, Bundle bundle) {
        return ActivityNav.toActivityWithExtras(this, target, bundle);
    }

    @Override
    public void addFragment(int containerId, Fragment fragment) {
        FragmentHelper.attachFragment(this, containerId, fragment);

    }


    @Override
    public FragmentManager getKenFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Requires onCreateView to have inflated mView; before that, or with a zero layout id,
        // mView is null.
        return mView.findViewById(id);
    }

    @Override
    public void setViewSelected(boolean selected, View changedView) {
        ViewUtils.setSelectedIfChanged(this, selected, changedView);
    }

    @Override
    public void setViewShow(boolean show, View changedView) {
        ViewUtils.setViewVisible(this, show, changedView);
    }

    @Override
    public void setVisibility(View changedView, int visibility) {
        ViewUtils.setViewVisibility(this, changedView, visibility);

    }

    @Override
    public void combineViewEnabled(boolean enabled, View combineView, TextView... otherChoices) {
        ViewUtils.bindEnableOnInput(this, enabled, combineView, otherChoices);
    }

    @Override
    public Intent newIntent(Context context, Class<? extends Activity> target, Bundle bundle) {
        return ActivityNav.createIntent(this, context, target, bundle);
    }

    @Override
    public void onAttach(Context context) {
        lifeLog();
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        lifeLog();
        super.onActivityCreated(savedInstanceState);
        // Views exist from here on, so a pending update recorded by onInfoUpdate runs now.
        initViewOK = true;
        if (readyUpdate) {
            doUpdate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lifeLog();
        // Inflates without attaching to the container, because the fragment manager attaches the
        // returned view. initView runs after mView is set, so subclass lookups through
        // findViewById work there.
        if (getLayoutId() != 0) {
            mView = inflater.inflate(getLayoutId(), container, false);
            initView();

            return mView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        lifeLog();
        super.onStart();
        if (lifePageImpl != null) {
            lifePageImpl.onStart();
        }

    }

    @Override
    public Handler getHandler() {
        // This creates the LifePage but not a handler, so the result stays null until
        // createHandler is called and is null again after onDestroyView.
        return getLifePageImpl().getHandler();
    }

    @Override
    public Handler createHandler() {
        return getLifePageImpl().createHandler();
    }

    @Override//页面状态还在，只是不可见
    public void onStop() {
        lifeLog();
        super.onStop();
        if (lifePageImpl != null) {
            lifePageImpl.onStop();
        }

    }


    @Override//页面清理
    public void onDestroyView() {
        lifeLog();
        super.onDestroyView();
        // The views are gone, so updates are deferred again. The LifePage destroys and drops every
        // registered callback and clears its handler, so owners watched through LifeManager are
        // released at view teardown, not in onDestroy.
        initViewOK = false;
        if (lifePageImpl != null) {
            lifePageImpl.onDestroy();
        }

    }

    @Override
    public void onDestroy() {
        lifeLog();
        super.onDestroy();
    }

    @Override//和Activity关联解绑
    public void onDetach() {
        lifeLog();
        super.onDetach();

    }

    public void onInfoUpdate(){
        // Before onActivityCreated, or after onDestroyView, the update is only recorded and runs
        // at the next onActivityCreated.
        if(initViewOK) {
            doUpdate();
        }else {
            readyUpdate=true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        lifeLog("onConfigurationChanged:"+newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        // Refreshes DimenUtil after the superclass has applied the new configuration.
        DimenUtil.refresh();
    }

    @Override
    public void onResume() {
        lifeLog();
        super.onResume();
        mResume = true;
    }

    @Override
    public void onPause() {
        lifeLog();
        super.onPause();
        mResume = false;
    }

    @Override
    public boolean isFinishing() {
        Activity activity = getActivity();
        // Counts as finishing when the fragment is not attached to any activity, as well as when
        // its activity is finishing.
        return activity == null || activity.isFinishing();
    }

    @Override
    public void registerCallback(LifeCallback callback) {
        // Goes into the LifePage list, so the callback gets onStart and onStop from this fragment
        // and onDestroy from onDestroyView.
        getLifePageImpl().registerCallback(callback);

    }


    @Override
    public void unregisterCallback(LifeCallback callback) {
        getLifePageImpl().unregisterCallback(callback);

    }
}
