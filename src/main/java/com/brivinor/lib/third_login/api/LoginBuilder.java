/*
 * Binds Google sign-in to one page. with() records a LifeOwner page, gotoGoogleLogin starts the
 * sign-in activity with request code 21, and onActivityResult matches that code and turns the
 * returned account into a ThirdLoginBean through GoogleAccountHelper. The sign-in client and its
 * options are built on first use and cached, so the page bound at that moment decides the client's
 * context. WeChat checks and code requests are forwarded to the ThirdLoginApiImpl given through
 * setImpl, which must be set before those calls.
 */
package com.brivinor.lib.third_login.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.brivinor.lib.base.life.LifeOwner;

import app.api.ThirdLoginService;
import app.bean.ThirdLoginBean;
import app.core2.AppContext;
import app.log.Logger2;
import gms.availability.GoogleApiAvailability;

public class LoginBuilder implements ThirdLoginService {
    /**
     * Package-private: instances come from ThirdLoginApiImpl.with, one per page, or exist as
     * ThirdLoginApiImpl's superclass part.
     */
    LoginBuilder() {

    }

    private ThirdLoginApiImpl impl;

    private LifeOwner lifePage;
    private GoogleSignInClient googleSignInClient;

    /**
     * Context choice: an Activity page is used directly, a Fragment page through its host
     * activity, anything else falls back to the Application; once built the client is kept even if
     * with() later binds another page.
     */
    private GoogleSignInClient getGoogleSignInClient() {
        if (googleSignInClient == null) {
            if(lifePage instanceof Activity) {
                googleSignInClient = GoogleSignIn.getClient((Activity) lifePage, getGso());
            }else if(lifePage instanceof Fragment){
                googleSignInClient = GoogleSignIn.getClient(((Fragment) lifePage).getActivity(), getGso());
            }else {
                googleSignInClient = GoogleSignIn.getClient(AppContext.getApplication(), getGso());
            }
        }
        return googleSignInClient;
    }

    private GoogleSignInOptions gso;

    /**
     * Email, profile and an ID token are requested; the ID token is what GoogleAccountHelper
     * places in the login bean.
     */
    private GoogleSignInOptions getGso() {
        if (gso == null) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestProfile().build();
        }
        return gso;
    }

    @Override
    public boolean checkGooglePlayServices(Activity activity) {
        int isGetGoogleApi = GoogleApiAvailability.getGoogleInstance()
                .isGooglePlayServicesAvailable(activity);
        if (isGetGoogleApi == ConnectionResult.SUCCESS)
            return true;
        if (GoogleApiAvailability.getGoogleInstance()
                .isUserRecoverableError(isGetGoogleApi)) {
            GoogleApiAvailability.getGoogleInstance()
                    .getErrorDialog(activity, isGetGoogleApi,
                            22).show();
        }

        return false;
    }

    @Override
    public boolean checkSupportGoogle() {
        return true;
    }

    @Override
    public boolean checkSupportWechat() {
        // Requires setImpl to have been called, as do checkWechat and getWxCode.
        return impl.checkSupportWechat();
    }

    @Override
    public boolean checkWechat() {
        return impl.checkWechat();
    }

    /**
     * Reads the cached last signed-in account without any UI and returns null when there is none.
     */
    public ThirdLoginBean getGoogleUser() {
        Context ct = AppContext.getApplication();
        com.google.android.gms.auth.api.signin.GoogleSignInAccount account =
                GoogleSignIn.getLastSignedInAccount(ct);
        ThirdLoginBean loginInfo = null;
        if (account != null) loginInfo = GoogleAccountHelper.getInstance().toLoginInfo(account);
        return loginInfo;
    }

    public ThirdLoginApiImpl getImpl() {
        return impl;
    }

    @Override
    public void getWxCode() {
        impl.getWxCode();
    }

    /**
     * Starts sign-in only when the bound page is an Activity; for a Fragment or any other page
     * this does nothing, and the result comes back to that activity's onActivityResult under code
     * 21.
     */
    @Override
    public void gotoGoogleLogin() {
        if (lifePage instanceof Activity) {
            Intent signInIntent = getGoogleSignInClient().getSignInIntent();
            ((Activity) lifePage).startActivityForResult(signInIntent, 21);
        }
    }

    private ThirdLoginContext getFactory() {
        return ThirdLoginContext.getInstance();
    }

    @Override
    public ThirdLoginBean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logObjects("onActivityResult requestCode:", requestCode, ", resultCode:", resultCode, ", data:", data);
        ThirdLoginBean loginInfo = null;
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            try {
                com.google.android.gms.auth.api.signin.GoogleSignInAccount account =
                        GoogleSignIn.getSignedInAccountFromIntent(data)
                                .getResult(com.google.android.gms.common.api.ApiException.class);

                if (account != null) loginInfo = GoogleAccountHelper.getInstance().toLoginInfo(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loginInfo;
    }

    public void setImpl(ThirdLoginApiImpl impl) {
        this.impl = impl;
    }

    /**
     * Rebinds the page and calls its createHandler on every call, including for a builder already
     * cached for that page.
     */
    @Override
    public ThirdLoginService with(LifeOwner page) {
        this.lifePage = page;
        page.createHandler();
        return this;
    }
}
