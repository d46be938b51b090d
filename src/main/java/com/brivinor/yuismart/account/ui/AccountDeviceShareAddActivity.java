/*
 * Lets the user share one device with another account. The device comes in as the "Parcelable"
 * intent extra, and its name and icon are shown. On confirm, the base class reads the entered
 * account and country and passes them to next. next sends a share request for this device in the
 * current home, and a non-null answer returns RESULT_OK and closes the screen.
 */
package com.brivinor.yuismart.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.DeviceApiHelper;
import app.api.ShareDeviceApiHelper;
import app.bean.SharedUserInfoBean2;
import app.device2.DeviceBean2;
import app.image2.ImageLoader;
import app.log.Logger2;
import image.ImageOptions;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import res.ResIdsImage;
import app.res.ResIdsLayout;
import app.ui.ThrottledClickListener;

import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.yuismart.account.ui.base.AccountBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * User adds another account to enable device sharing function.
 *
 */
public class AccountDeviceShareAddActivity extends AccountBaseActivity {

    private ImageView avatarView;
    private TextView deviceNameView;
    private TextView confirmButton;

    /**
     * Read in initView, which finishes the activity when it is missing, so the other methods treat
     * it as non-null.
     */
    private DeviceBean2 deviceBean;
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int vId = v.getId();
            if (vId == ResIdsDrawable.CONFIRM_BUTTON) {
                // account type depends on whether phone numbers are supported
                int accountType = supportPhone() ? 3 : 2;
                // The account and country are handed over by the base class's getAccountDo and
                // then forwarded to next.
                getAccountDo(accountType, (account, country) ->
                        next(account, country));
            }
        }
    };

    private void next(String account, String country) {
        // The home ID comes from the device API, and the share list holds only this screen's
        // device.
        long homeId = DeviceApiHelper.getDeviceApi().getHomeId();
        List<String> devIds = new ArrayList<>();
        devIds.add(deviceBean.getDevId());
        showProgressDialogDo(ShareDeviceApiHelper.withLifecycle(this)
                .addShareWithHomeId(homeId, account, country, devIds,
                        (code, message, result) -> {
                            onShareAdded(code, message, result);
                        }));
    }

    private void onShareAdded(int code, String message, SharedUserInfoBean2 result) {
        hideProgressDialog();
        // A null result only closes the dialog, leaving the screen open so the user can try again.
        if (result != null) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void setView() {
        deviceNameView.setText(deviceBean.getName());

        String iconUrl = deviceBean.getIconUrl();
        // An empty or null URL shows the default device image; otherwise the URL is loaded with
        // that same image as placeholder.
        if (TextUtils.isEmpty(iconUrl)) {
            avatarView.setImageResource(ResIdsImage.common_icon_dev_default);
        } else {
            ImageLoader.load(this)
                    .setUrl(iconUrl)
                    .placeholder(ResIdsImage.common_icon_dev_default)
                    .options(ImageOptions.AVATAR)
                    .into(avatarView);
        }
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusView) {
        StatusBarUtil.collapseStatusBarView(this, statusView);
    }

    @Override
    protected void checkCountry() {
        // The account field's hint follows supportPhone, asking for a phone number or for an
        // account.
        etAccount.setHint(supportPhone() ? ResIdsColor.HINT_PHONE : ResIdsColor.HINT_ACCOUNT);
    }

    @Override
    public int getLayoutId() {
        return ResIdsLayout.ACCOUNT_DEVICE_SHARE_ADD;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        deviceBean = intent.getParcelableExtra("Parcelable");
        // The check runs before super.initView, so a screen without a device closes before any
        // base setup.
        if (deviceBean == null) {
            Logger2.logMessage("deviceBean == null");
            finish();
            return;
        }
        super.initView();

        setLightMode();
        setTitleTxt(ResIdsColor.TITLE_DEVICE_SHARE);

        avatarView = findViewById(ResIdsDrawable.AVATAR);
        deviceNameView = findViewById(ResIdsDrawable.DEVICE_NAME);

        confirmButton = findViewById(ResIdsDrawable.CONFIRM_BUTTON);
        combineViewEnabled(confirmButton, new TextView[]{etAccount});
        confirmButton.setOnClickListener(clickListener);

        setView();
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusView) {
        StatusBarUtil.applyStatusBarHeight(this, statusView);
    }
}
