/*
 * Main screen that sends logged-out users to login, then shows a left drawer over two fragments
 * found by name through ClassRouter. On a fresh start it may ask for a newer app version and offer
 * an update dialog. The header's avatar and name follow the user session through an observer that
 * is added in onCreate and removed in onDestroy. Back first closes an open drawer, and finishing
 * the activity clears the API cache.
 */
package com.brivinor.yuismart.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.api.AccountApiFacade;
import api.ApiCache;
import app.api.LiviroboApiHelper;
import image.ImageOptions;
import app.ui.ThrottledClickListener;
import app.page.EmptyPage;
import app.router2.ClassRouter;
import app.router2.Module;
import app.session3.UserSession;
import uikit.UiContract;
import app.update.UpdateManager;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;

import com.brivinor.lib.basex.base.BaseFragment;
import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.yuismart.R;
import com.brivinor.lib.livi.ui.base.BaseActivity;

public class Main2Activity extends BaseActivity implements UiContract, ImageOptions, PermissionRequester {

    private DrawerLayout mDrawerLayout;
    private ImageView ivHead;
    private TextView tvName;
    private Fragment deviceFragment;
    private Fragment accountFragment;

    /**
     * Looks up the fragment class by module and name, then builds it with its no-argument
     * constructor. If the lookup returns null or construction throws IllegalAccessException or
     * InstantiationException, an EmptyPage is returned instead of null.
     */
    private BaseFragment getFragment(Module module, String fragmentClassName) {
        try {
            Class clazz = ClassRouter.getInstance().findClass(module, fragmentClassName);
            if (clazz != null) {
                return (BaseFragment) clazz.newInstance();
            }
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return new EmptyPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early, so a logged-out start neither checks for updates nor registers the user
        // observer.
        if (!AccountApiFacade.getInstance().isLogin()) {
            AccountApiFacade.getInstance().finishAllToLogin(this);
            return;
        }
        // Only on first creation, not when recreated with saved state, and only when the R.bool.j
        // resource is true. The callback shows the dialog only when a version object came back.
        if (savedInstanceState == null) {
            if (getResources().getBoolean(R.bool.j)) {
                LiviroboApiHelper.with(this).getNewVersion(true, "google", (code, message, version) -> {
                    if (version != null) {
                        UpdateManager.getInstance().showUpdateDialog(this, version, false);
                    }
                });
            }
        }

        // Bound to this activity as owner, so setUserInfo refreshes the header whenever the
        // session's user changes.
        UserSession.getInstance().observeUser(this, this::setUserInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.be;
    }

    @Override
    public void initView() {
        setTranslucentStatusBarAndHeight(true, true);

        mDrawerLayout = findViewById(R.id.hk);
        // A module or class that cannot be resolved leaves an EmptyPage in that container rather
        // than a crash.
        deviceFragment = getFragment(Module.DEVICE, "HomeFragment");
        accountFragment = getFragment(Module.ACCOUNT, "MyHomeFragment");
        addFragment(R.id.d_, deviceFragment);
        addFragment(R.id.d3, accountFragment);

        ivHead = findViewById(R.id.eh);
        tvName = findViewById(R.id.mm);
        findViewById(R.id.d3).setOnClickListener(onClickListener);
        findViewById(R.id.fo).setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Cached API responses are dropped as soon as this screen finishes.
        super.finish();
        ApiCache.getInstance().clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSession.getInstance().removeUserObserver(this);
    }

    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int vid = v.getId();
            if (vid == R.id.d3) {
                // clicks on the account panel need no handling
            } else if (vid == R.id.fo) {
                // Opens the drawer only when it is not already open.
                if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        }
    };

    /**
     * Ignores a null user. The name falls back to the username when the nickname is null or empty,
     * e.g. nickname "" with username "u100" shows "u100".
     */
    private void setUserInfo(UserBean user) {
        if (user == null) return;
        setUserHead(user, ivHead);
        tvName.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUsername() : user.getNickName());
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so leaving the screen needs a second press.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        return PermissionUtils.checkPermissions(this, requestCode, permissions);
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRequestPermission(this, permission);
    }

}
