/*
 * Launch screen that routes the user by login state. For a logged-in account, a stored account
 * version below the integer resource R.integer.h hands off to LogoutHelper.logoutAndRedirect.
 * Otherwise user info is refreshed, then devices are initialized, and Main2Activity opens only
 * when both callbacks report true. A user who is not logged in must accept the agreement before
 * going to LoginMainActivity. Any failure on the logged-in path shows an error dialog that ends
 * the app.
 */
package com.brivinor.yuismart.ui;

import android.os.Build;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import agreement.AgreementDialog;
import app.api.AccountApiFacade;
import app.api.DeviceApiHelper;
import app.callback.ResultCallback;
import app.dialog.MessageDialog2;
import app.image.LogoutHelper;
import app.prefs.AccountPrefs;
import app.session3.DeviceManager;
import app.timing.MainHandler;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.yuismart.R;

/**
 * app 启动页面
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.bf;
    }

    @Override
    public void initView() {
        // 初始化启动页动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashScreen splashScreen = getSplashScreen();
            if (null != splashScreen) {
                // On Android 12 and later, the system splash view is removed as soon as its exit
                // animation would start.
                splashScreen.setOnExitAnimationListener(SplashScreenView::remove);
            }
        }
        setLightMode ();
        start ();
    }

    private void start() {
        if (AccountApiFacade.getAccountApi().isLogin ()) {
            AccountPrefs prefs = AccountPrefs.getInstance ();
            // 判断账号版本
            if (prefs.getAccountVersion () < getResources ().getInteger (R.integer.h)) {
                LogoutHelper.logoutAndRedirect(SplashActivity.this);
                return;
            }
            // 更新账号信息
            AccountApiFacade.getAccountApiFor(SplashActivity.this).updateUserInfo (new ResultCallback<Boolean>() {
                @Override
                public void onResult(int code, String msg, Boolean data) {
                    // Only true moves on to device initialization; otherwise msg becomes the error
                    // dialog title.
                    if (data) {
                        initDevices ();
                    } else {
                        tipsError (msg);
                    }
                }
            });
        } else {
            checkAgreement ();
        }
    }

    /**
     * 初始化设备信息
     */
    private void initDevices() {
        DeviceApiHelper.withLifecycle (this).initDevices (false, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean data) {
                // Null counts as failure, so Main2Activity opens only on an explicit true.
                if (data != null && data) {
                    // 初始化设备信息成功，跳转到主页
                    toActivity (Main2Activity.class);
                    finish ();
                } else {
                    // 初始化设备信息失败 展示错误信息
                    tipsError (msg);
                }
            }
        });
    }

    private void tipsError(String msg) {
        MessageDialog2 messageDialog = new MessageDialog2 (this)
                .setTitle (msg)
                .setNegativeButtonRes(R.string.nm, view -> {
                    // Resets the device cache timestamp to zero before leaving.
                    DeviceManager.getInstance().setCacheTimestamp(0L);
                    // This screen closes first; process exit is posted 500 ms later on the main
                    // handler.
                    finish();
                    // 退出APP
                    MainHandler.getMainHandler().postDelayed(() -> System.exit(0), 500L);
                });
        // Made non-cancelable so the negative button is the way out of the dialog.
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    /**
     * 验证用户是否同意了隐私条款
     * 如果没有同意隐私条款，则展示同意隐私条款的提示框，点击同意才能进入首页
     */
    private void checkAgreement() {
        if (AccountPrefs.getInstance ().isAgreeAgreement ()) {
            toMain();
        } else {
            new AgreementDialog (this, v -> {
                // 如果用户选择不同意则退出APP
                finish ();
            }, v -> {
                // Acceptance is saved before navigating, so later launches skip the dialog.
                AccountPrefs.getInstance ().setAgreeAgreement ();
                toMain();
            }).show ();
        }
    }

    private void toMain() {
        // 如果没有直接登录，就去登录页
        toActivity (LoginMainActivity.class);
        finish ();
    }
}
