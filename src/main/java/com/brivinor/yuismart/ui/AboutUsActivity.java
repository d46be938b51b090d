/*
 * Shows the installed version name, an update status label, and entries that open the user
 * agreement or privacy policy or start an update check. A toggle of developer mode is hidden
 * behind rapid taps on one view. The update check uses the version bean cached in SystemInfo when
 * there is one. Otherwise it fetches one under a progress dialog, then refreshes the label and
 * shows the update dialog. Every other method here is a one-line method that passes this activity
 * to a static helper for status bar, permissions, resources, fragments, dialogs, navigation, views
 * or toasts.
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

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.NavigationHelper;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.yuismart.R;

import java.util.List;

import app.api.LifeTask;
import app.api.LiviroboApiHelper;
import app.api.WebUrlApi;
import app.bean.Result2;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogHelper;
import app.toast.ToasterProvider;
import manual.ManualLauncher;
import app.ui.ThrottledClickListener;
import app.log.Logger2;
import app.parcel.LogFiles;
import app.router2.Module;
import app.prefs.AccountPrefs;
import app.session3.SystemInfo;
import app.session3.UserSession;
import app.ui2.PermissionUtils;
import app.ui2.ViewUtils;
import app.ui2.PermissionRequester;
import app.toast2.ToastUtils;
import app.toast2.Toaster;
import app.update.UpdateInfo;
import app.update.UpdateManager;
import app.util.AppVersionReader;

public class AboutUsActivity extends BaseActivity implements PermissionRequester {

    /**
     * Taps counted in the current quick sequence; with lastTime it decides when six taps, each
     * within a second of the one before, flip developer mode.
     */
    private int count;
    private long lastTime;
    private TextView tvUpdate;
    /**
     * Once set, checkDeveloper ignores every later tap, so the mode flips at most once per
     * activity instance.
     */
    private boolean changeDeveloper;

    @Override
    public int getLayoutId() {
        return R.layout.bc;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(R.string.jp);
        TextView tvVersion = findViewById(R.id.nw);
        tvVersion.setText(AppVersionReader.getVersionName(this));
        // tvUpdate must be assigned before setView below, which writes into it.
        tvUpdate = findViewById(R.id.np);

        // this is not a View, so the ViewFinder overload is chosen and the three ids travel as
        // boxed Integers for it to resolve.
        setViewsClickListener(onClickListener, this, R.id.dk, R.id.dm, R.id.di);
        // The developer-mode taps use a plain listener, not onClickListener.
        findViewById(R.id.hc).setOnClickListener(view -> checkDeveloper(view));
        setView();

        // When this boolean resource is false, view fd and the dk entry that triggers checkVersion
        // are hidden, so the update check can't be started from this screen.
        if (!getResources().getBoolean(R.bool.j)) {
            setViewShow(false, findViewById(R.id.fd), findViewById(R.id.dk));
        }

    }

    /**
     * Routes the three registered ids: dk checks for an update, dm opens the user agreement and di
     * the privacy policy, each page URL taken from WebUrlApi with a string resource as the second
     * argument.
     */
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            final int id = view.getId();

            if (id == R.id.dk) {
                checkVersion();

            } else if (id == R.id.dm) {
                ManualLauncher.launch(getBaseThis(),
                        WebUrlApi.getWebUrlApi().getUserAgreement(),
                        getString(R.string.ra));

            } else if (id == R.id.di) {
                ManualLauncher.launch(getBaseThis(),
                        WebUrlApi.getWebUrlApi().getPrivacyPolicy(),
                        getString(R.string.pv));
            }
        }
    };

    private void checkDeveloper(View view) {
        if (changeDeveloper) {
            return;
        }

        long now = System.currentTimeMillis();
        // Example: the first tap finds count 0 and sets it to 1. Taps two to five, each within
        // 1000 ms of the last, raise it to 5, and a sixth quick tap reaches the else branch and
        // flips the mode. A slower tap only resets count to 0 without being counted, so the next
        // tap starts a new sequence.
        if (count == 0 || now - lastTime < 1000L) {
            if (count < 5) {
                count += 1;
                lastTime = now;

            } else {
                changeDeveloper = true;
                String tip;
                // The push-enabled flag of UserSession is what stores developer mode here, so the
                // current value chooses the direction of the flip.
                if (UserSession.getInstance().isPushEnabled()) {
                    UserSession.getInstance().setPushEnabled(false);
                    // Turning the mode off also stops file logging and disables Logger2, but only
                    // when the save-log preference is on.
                    if (AccountPrefs.getInstance().isSaveLog()) {
                        LogFiles.getInstance().stopLogging();
                        Logger2.setEnabled(false);
                    }
                    tip = "You are turned off developer mode!";

                } else {
                    UserSession.getInstance().setPushEnabled(true);
                    tip = "You are now a developer!";
                }
                toastl(tip);
            }
        } else {
            count = 0;
        }
    }

    private void checkVersion() {
        // A cached bean skips the network request and shows the update dialog at once.
        LiviroboVersionBean bean = SystemInfo.getInstance().getVersionBean();
        if (bean != null) {
            checkVersion(bean);
        } else {
            // The request runs as the LifeTask of showProgressDialogDo. The callback hides that
            // dialog and calls setView, which rereads SystemInfo instead of using b. It then shows
            // the update dialog only when b is non-null; code and message are not used.
            showProgressDialogDo(LiviroboApiHelper.withLifecycle(this).getNewVersion(true, "google", (code, message, b) -> {
                hideProgressDialog();
                setView();
                if (b != null) {
                    checkVersion(b);
                }
            }));
        }
    }

    private void checkVersion(LiviroboVersionBean bean) {
        UpdateManager.getInstance().showUpdateDialog(this, bean, true);
    }

    /**
     * Three states: no cached bean leaves the label empty, a newer version shows string pa in
     * color bt, and otherwise string pe in color b9.
     */
    private void setView() {
        LiviroboVersionBean bean = SystemInfo.getInstance().getVersionBean();
        if (bean == null) {
            tvUpdate.setText("");

        } else {
            UpdateInfo updateInfo = UpdateInfo.forBean(bean);
            if (updateInfo.isNewVersion()) {
                tvUpdate.setText(R.string.pa);
                tvUpdate.setTextColor(getResources().getColor(R.color.bt));
            } else {
                tvUpdate.setText(R.string.pe);
                tvUpdate.setTextColor(getResources().getColor(R.color.b9));
            }
        }
    }

public void cancelTranslucentStatusBarAndHeight() {
	StatusBarUtil.cancelTranslucentStatusBarAndHeight(this);
}

public void setTranslucentStatusBarAndHeight() {
	StatusBarUtil.setTranslucentStatusBarAndHeight(this);
}

/**
 * The permission checks forward to PermissionUtils, which takes the raw arrays from a permission
 * result.
 */
public String checkDontTipsPermission(String[] permissions, int[] grantResults) {
	return PermissionUtils.checkDontTipsPermission(this, permissions, grantResults);
}

public List checkPermissionsResult(String[] permissions, int[] grantResults) {
	return PermissionUtils.checkPermissionsResult(this, permissions, grantResults);
}

public boolean checkPermissions(String... permissions) {
	return PermissionUtils.checkPermissions(this, permissions);
}

public boolean checkPermissionsResult(int[] grantResults) {
	return PermissionUtils.checkPermissionsResult(this, grantResults);
}

/**
 * Each resource lookup forwards a name to ResourceUtil and returns the id it resolves.
 */
public int getRString(String name) {
	return ResourceUtil.getRString(this, name);
}

public int getRDrawable(String name) {
	return ResourceUtil.getRDrawable(this, name);
}

/**
 * The fragment operations forward to FragmentHelper; the showFragment and addFragment variants
 * also take the container view id.
 */
public void removeFragment(Fragment fragment) {
	FragmentHelper.removeFragment(this, fragment);
}

public void hideFragment(Fragment fragment) {
	FragmentHelper.hideFragment(this, fragment);
}

public void showFragment(int viewId, Fragment fragment) {
	FragmentHelper.showFragment(this, viewId, fragment);
}

@Override
public void setLightMode(int colorId) {
	StatusBarUtil.setLightMode(this, colorId);
}

public void setLightModeWithTitle(int backgroundColor, boolean showTitle) {
	StatusBarUtil.setLightModeWithTitle(this, backgroundColor, showTitle);
}

@Override
public boolean checkPermissions(int requestCode, String... permissions) {
	return PermissionUtils.checkPermissions(this, requestCode, permissions);
}

@Override
public boolean isApi35() {
	return StatusBarUtil.isApi35(this);
}

@Override
public ActivityNavigable getBaseThis() {
	return NavigationHelper.getBaseThis(this);
}

@Override
public int getRId(String name) {
	return ResourceUtil.getRId(this, name);
}

@Override
public TextView getTvTitle() {
	return StatusBarUtil.getTvTitle(this);
}

@Override
public void lifeLog() {
	LifeLogUtil.lifeLog(this);
}

@Override
public void setTitleBackgroundColor(int color) {
	StatusBarUtil.setTitleBackgroundColor(this, color);
}

@Override
public void lifeLog(Object instance, String action) {
	LifeLogUtil.lifeLog(this, instance, action);
}

@Override
public int getStatusBarColor() {
	return StatusBarUtil.getStatusBarColor(this);
}

@Override
public boolean checkVerifyTips(Result2 result) {
	return NavigationHelper.checkVerifyTips(this, result);
}

@Override
public ImageView getIvBack() {
	return StatusBarUtil.getIvBack(this);
}

@Override
public void hideProgressDialog() {
	ProgressDialogHelper.hideProgressDialog(this);
}

@Override
public void setLightMode() {
	StatusBarUtil.setLightMode(this);
}

@Override
public MessageDialog showProgressDialog(boolean cancellable) {
	return ProgressDialogHelper.showProgressDialog(this, cancellable);
}

@Override
public FrameLayout getFlTitle() {
	return StatusBarUtil.getFlTitle(this);
}

@Override
public void setViewShow(boolean show, View... views) {
	ViewUtils.setViewShow(this, show, views);
}

@Override
public void setTitleTxt(String text) {
	StatusBarUtil.setTitleTxt(this, text);
}

@Override
public MessageDialog showProgressDialogDo(LifeTask task) {
	return ProgressDialogHelper.showProgressDialogDo(this, task);
}

public void lifeLog(Object instance) {
	LifeLogUtil.lifeLog(this, instance);
}

@Override
public void setTitleTxt(int textId) {
	StatusBarUtil.setTitleTxt(this, textId);
}

@Override
public void combineViewEnabled(boolean enabled, View view, TextView... views) {
	ViewUtils.combineViewEnabled(this, enabled, view, views);
}

@Override
public void addFragment(int viewId, Fragment fragment) {
	FragmentHelper.addFragment(this, viewId, fragment);
}

@Override
public MessageDialog showProgressDialog() {
	return ProgressDialogHelper.showProgressDialog(this);
}

@Override
public void hideProgressDialog(boolean cancellable) {
	ProgressDialogHelper.hideProgressDialog(this, cancellable);
}

@Override
public void setDarkStatusBarText() {
	StatusBarUtil.setDarkStatusBarText(this);
}

@Override
public boolean toActivity(Module module, String name) {
	return NavigationHelper.toActivity(this, module, name);
}

@Override
public void setTranslucentStatusBarHeight(View view) {
	StatusBarUtil.setTranslucentStatusBarHeight(this, view);
}

@Override
public void setTranslucentStatusBar(boolean lightMode, boolean enabled) {
	StatusBarUtil.setTranslucentStatusBar(this, lightMode, enabled);
}

@Override
public void lifeLog(String action) {
	LifeLogUtil.lifeLog(this, action);
}

@Override
public void setTranslucentStatusBarAndHeight(boolean darkText, boolean transparent) {
	StatusBarUtil.setTranslucentStatusBarAndHeight(this, darkText, transparent);
}

@Override
public MessageDialog showProgressDialogDo(boolean show, LifeTask task) {
	return ProgressDialogHelper.showProgressDialogDo(this, show, task);
}

@Override
public void toast(CharSequence message, int duration) {
	ToastUtils.toast(this, message, duration);
}

@Override
public boolean toActivity(int requestCode, Class cls) {
	return ActivityNav.toActivity(this, requestCode, cls);
}

@Override
public void setSystemEdge() {
	StatusBarUtil.setSystemEdge(this);
}

@Override
public boolean toActivity(Intent intent) {
	return ActivityNav.toActivity(this, intent);
}

@Override
public MessageDialog showProgressDialogDo(boolean show, LifeTask task, DialogInterface.OnKeyListener listener) {
	return ProgressDialogHelper.showProgressDialogDo(this, show, task, listener);
}

@Override
public void cancelTranslucentStatusBarHeight() {
	StatusBarUtil.cancelTranslucentStatusBarHeight(this);
}

@Override
public Context getRContext() {
	return ResourceUtil.getRContext(this);
}

@Override
public void setTranslucentStatusBarHeight() {
	StatusBarUtil.setTranslucentStatusBarHeight(this);
}

public boolean isRtl() {
	return ViewUtils.isRtl(this);
}

@Override
public void combineViewEnabled(View view, TextView... views) {
	ViewUtils.combineViewEnabled(this, view, views);
}

@Override
public void setLightModeWithStatusBar(int backgroundColor) {
	StatusBarUtil.setLightModeWithStatusBar(this, backgroundColor);
}

@Override
public boolean toActivity(int requestCode, Intent intent) {
	return ActivityNav.toActivity(this, requestCode, intent);
}

@Override
public int getRLayout(String name) {
	return ResourceUtil.getRLayout(this, name);
}

@Override
public void cancelTranslucentStatusBar() {
	StatusBarUtil.cancelTranslucentStatusBar(this);
}

@Override
public boolean shouldShowRequestPermission(String permission) {
	return PermissionUtils.shouldShowRequestPermission(this, permission);
}

@Override
public int getR(String packageName, String format) {
	return ResourceUtil.getR(this, packageName, format);
}

@Override
public int getNavigationBarColor() {
	return StatusBarUtil.getNavigationBarColor(this);
}

@Override
public int getBackgroundColor() {
	return StatusBarUtil.getBackgroundColor(this);
}

@Override
public void setViewSelected(boolean selected, View... views) {
	ViewUtils.setViewSelected(this, selected, views);
}

@Override
public void setViewsClickListener(View.OnClickListener listener, View... views) {
	// Varargs overload for View objects; initView uses the ViewFinder overload below because it
	// passes ids.
	ViewUtils.setViewsClickListener(this, listener, views);
}

@Override
public void setViewsClickListener(View.OnClickListener listener, ViewFinder finder, Object... objects) {
	ViewUtils.setViewsClickListener(this, listener, finder, objects);
}

@Override
public void setViewSelected(boolean selected, View view) {
	ViewUtils.setViewSelected(this, selected, view);
}

@Override
public void setViewShow(View view, boolean show) {
	ViewUtils.setViewShow(this, view, show);
}

@Override
public void setVisibility(View view, int visibility) {
	ViewUtils.setVisibility(this, view, visibility);
}

@Override
public Toaster getToaster() {
	return ToasterProvider.getToaster(this);
}

@Override
public void toastl(int textId) {
	ToastUtils.toastl(this, textId);
}

@Override
public void toastl(CharSequence text) {
	ToastUtils.toastl(this, text);
}

@Override
public void toasts(CharSequence text) {
	ToastUtils.toasts(this, text);
}

@Override
public void toasts(int textId) {
	ToastUtils.toasts(this, textId);
}

@Override
public boolean toActivity(Class cls) {
	return ActivityNav.toActivity(this, cls);
}

public boolean toActivity(int requestCode, Module module, String name) {
	return NavigationHelper.toActivity(this, requestCode, module, name);
}

@Override
public boolean toActivity(Module module, String name, Bundle bundle) {
	return NavigationHelper.toActivity(this, module, name, bundle);
}

@Override
public boolean toActivity(int requestCode, Module module, String name, Bundle bundle) {
	return NavigationHelper.toActivity(this, requestCode, module, name, bundle);
}

@Override
public Intent newIntent(Context context, Class cls, Bundle bundle) {
	return ActivityNav.newIntent(this, context, cls, bundle);
}

@Override
public MessageDialog showProgressDialogDo(LifeTask task, DialogInterface.OnKeyListener listener) {
	return ProgressDialogHelper.showProgressDialogDo(this, task, listener);
}

@Override
public void cancelTranslucentStatusBarHeight(View view) {
	StatusBarUtil.cancelTranslucentStatusBarHeight(this, view);
}

@Override
public boolean toActivity(int requestCode, Class cls, Bundle bundle) {
	return ActivityNav.toActivity(this, requestCode, cls, bundle);
}

@Override
public boolean toActivity(Class cls, Bundle bundle) {
	return ActivityNav.toActivity(this, cls, bundle);
}

@Override
public Context getContext() {
	return ActivityNav.getContext(this);
}

public void setViewGroupSelectedWithChild(boolean selected, ViewGroup group) {
	ViewUtils.setViewGroupSelectedWithChild(this, selected, group);
}

public void setViewsEnabled(boolean enabled, ViewFinder finder, Object... objects) {
	ViewUtils.setViewsEnabled(this, enabled, finder, objects);
}

public void showBack(boolean show) {
	StatusBarUtil.showBack(this, show);
}

@Override
public boolean showLifeLog() {
	return LifeLogUtil.showLifeLog(this);
}
}
