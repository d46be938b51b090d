/*
 * Shows a two-tab pager of device-share pages with the tab titles bound to it, and fetches the
 * device list only when no cached one exists. initView builds the pager and tabs first and then
 * calls initData.
 */
package com.brivinor.yuismart.account.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.account.DeviceShareFragment;
import app.api.DeviceApiHelper;
import app.callback.ResultCallback;
import app.adapter.FragmentPagerListAdapter;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.session3.DeviceManager;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.TitleNavigationView;

/**
 * Share with others
 *
 */
public class AccountDeviceShareActivity extends BaseActivity {

    @Override
    public void cancelTranslucentStatusBarHeight(View statusView) {
        StatusBarUtil.collapseStatusBarView(this, statusView);
    }

    @Override
    public int getLayoutId() {
        return ResIdsLayout.ACCOUNT_DEVICE_SHARE;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(ResIdsColor.TITLE_DEVICE_SHARE);

        TitleNavigationView tabLayout = findViewById(ResIdsDrawable.TAB_LAYOUT);

        ViewPager viewPager = findViewById(ResIdsDrawable.VIEW_PAGER);
        // keep one page on each side alive
        viewPager.setOffscreenPageLimit(1);

        FragmentPagerListAdapter pagerAdapter = new FragmentPagerListAdapter(getSupportFragmentManager());

        // Page 0 goes with the first title and page 1 with the second, so the order of add must
        // match the order given to setTitles.
        pagerAdapter.add(DeviceShareFragment.newInstance(0));
        pagerAdapter.add(DeviceShareFragment.newInstance(1));

        viewPager.setAdapter(pagerAdapter);

        // init tabs
        tabLayout.setTitles(getString(ResIdsColor.TAB_DEVICE), getString(ResIdsColor.TAB_SHARE_WITH));
        tabLayout.setupWithViewPager(viewPager);

        initData();
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusView) {
        StatusBarUtil.applyStatusBarHeight(this, statusView);
    }

    private void initData() {
        // Only a null cached list starts a request; an empty list counts as cached and is not
        // fetched again.
        if (DeviceManager.getInstance().loadDeviceList() == null) {
            // request if cache item not found
            showProgressDialogDo(DeviceApiHelper.withLifecycle(this)
                    .initDevices(false, new ResultCallback<Boolean>() {
                @Override
                public void onResult(int code, String message, Boolean result) {
                    // The dialog closes on any result, and success or failure is not checked here.
                    hideProgressDialog();
                }
            }));
        }

    }
}
