/*
 * Base screen for account entry that keeps the selected country and an account field. On setup it
 * asks the account API for the current country, falling back to a fixed default, and shows it in
 * the region label. Tapping the region opens the country list, and a successful pick replaces the
 * country. Each time the country changes, setCountryInfo refreshes the label and calls the
 * subclass's checkCountry. getAccountDo verifies the typed account before handing it to a caller's
 * callback.
 */
package com.brivinor.yuismart.account.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.AccountApiFacade;
import app.api.VerifyApi;
import app.bean.Country;
import app.bean.Result2;
import app.callback.ResultCallback;
import app.res.ResIdsDrawable;
import app.ui.ThrottledClickListener;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.yuismart.account.ui.AccountCountryListActivity;

import image.ImageOptions;

public abstract class AccountBaseActivity extends BaseActivity implements ImageOptions {
    protected TextView tvRegion;
    protected EditText etAccount;
    /**
     * Stays null until the getCountry callback or a country-list result sets it; supportPhone
     * checks for null before reading it.
     */
    protected Country mCountry;
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Request code 12 is the one onActivityResult matches to accept the chosen country.
            toActivity(12, AccountCountryListActivity.class);
        }
    };

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    /**
     * Runs after every country change, from setCountryInfo, so subclasses can react to the new
     * region.
     */
    protected abstract void checkCountry();

    /**
     * Hides the keyboard and trims the input, so "  123 " becomes "123". VerifyApi checks it
     * against the country code and checkType, and the callback only runs if checkVerifyTips
     * reports no problem.
     */
    protected void getAccountDo(int checkType, AccountInputCallback callback) {
        hideIMM();
        String countryCode = mCountry.getCode();
        String account = etAccount.getText().toString().trim();
        Result2 prompt = VerifyApi.getVerifyApi().accountVer(countryCode, account, checkType);
        if (checkVerifyTips(prompt)) return;
        callback.onAccountInput(countryCode, account);
    }

    @Override
    public void initView() {
        tvRegion = findViewById(ResIdsDrawable.Z);
        etAccount = findViewById(ResIdsDrawable.for__3);
        findViewById(ResIdsDrawable.j).setOnClickListener(onClickListener);

        // 获取区域
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).getCountry(new ResultCallback<Country>() {
            @Override
            public void onResult(int code, String msg, Country country) {
                hideProgressDialog();
                // With no country returned, the screen falls back to code "86", dial code "+86"
                // and a fixed area name, so mCountry is set either way.
                if (country == null) {
                    country = new Country();
                    country.setCode("86");
                    country.setDialCode("+86");
                    country.setAreaName("中国");
                }
                mCountry = country;
                setCountryInfo();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker started with code 12 is used, so cancelling
        // keeps the current country.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mCountry = data.getParcelableExtra("Parcelable");
                setCountryInfo();
            }
        }
    }

    void setCountryInfo() {
        // An area "中国" with code "86" shows as "中国 ( +86 )".
        tvRegion.setText(mCountry.getAreaName() + " ( +" + mCountry.getCode() + " )");
        checkCountry();
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    protected boolean supportPhone() {
        // Returns false while no country is set yet.
        return mCountry != null && VerifyApi.getVerifyApi().supportPhone(mCountry.getCode());
    }

    public interface AccountInputCallback {
        void onAccountInput(String code, String input);
    }

}
