/*
 * Shows one device's sharing details and lets the user manage them, using the DeviceBean2 passed
 * in the "Parcelable" intent extra. initView binds the views and calls setView, which draws the
 * name and icon and then branches on isShare. A shared device loads its owner and offers removal;
 * any other device loads the list of users it is shared with and offers sharing. Every server call
 * goes through ShareDeviceApiHelper bound to this activity's lifecycle and runs under a progress
 * dialog, and several null or failed results close the screen.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.DeleteAdapter;
import app.api.LifeTask;
import app.api.ShareDeviceApiHelper;
import app.bean.SharedUserInfoBean2;
import app.device2.DeviceBean2;
import app.dialog.MessageDialog2;
import image.ImageOptions;
import app.image2.ImageLoader;
import app.log.Logger2;
import res.R;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;

import com.brivinor.lib.livi.ui.base.BaseActivity;

public class AccountDeviceShareInfoActivity extends BaseActivity {
    private ImageView ivIcon;
    private TextView tvDeviceName;
    private TextView tvShareState;
    private TextView btnShare;

    private RecyclerView mRecyclerView;
    private DeleteAdapter mAdapter;
    private View llShares;
    /**
     * Set once in initView; every request and branch reads it, so the screen finishes early when
     * it is absent.
     */
    private DeviceBean2 deviceBean;

    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            int id = view.getId();
            if (id == R.id.btnShare) {
                // The button's action follows the same isShare flag that setView used to pick the
                // button label.
                if (deviceBean.isShare()) {
                    removeDeviceTips();
                } else {

                    Bundle bundle = IntentBuilder.newBuilder().putParcelableValue(deviceBean).getBundle();
                    // Request code 1 is the one onActivityResult checks before refreshing the
                    // list.
                    toActivity(1,AccountDeviceShareAddActivity.class, bundle);
                }
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.device_share_info;
    }

    @Override
    public void initView() {
        // Must run before any view setup, since setView and the click handlers dereference
        // deviceBean without further checks.
        deviceBean = getIntent().getParcelableExtra("Parcelable");
        if (deviceBean == null) {
            Logger2.logMessage("deviceBean == null");
            finish();
            return;
        }
        setLightMode();
        setTitleTxt(R.string.deviceShareTitle);
        ivIcon = findViewById(R.id.ivIcon);
        tvDeviceName = findViewById(R.id.tvDeviceName);
        tvShareState = findViewById(R.id.tvShareState);
        btnShare = findViewById(R.id.btnShare);
        llShares = findViewById(R.id.llShares);
        mRecyclerView = findViewById(R.id.recyclerView);
        mAdapter = new DeleteAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnDeleteListener(onUserClickListener);
        setViewsClickListener(onClickListener, this, btnShare);
        setView();
    }

    /**
     * A delete tap on a row only opens a confirmation; the share is revoked from cancelShare after
     * the user confirms.
     */
    private DeleteAdapter.OnDeleteListener onUserClickListener = user -> cancelShareTips(user);


    private void cancelShare(SharedUserInfoBean2 user) {
        LifeTask obs =
                ShareDeviceApiHelper.withLifecycle(this).disableDevShare(deviceBean.getDevId(), user.getMemberId(),
                        (code, msg, data) -> {
                            // On success the list is reloaded, and that reload's callback hides
                            // the progress dialog; any other result closes the screen.
                            if (data) {
                                getSharedUsers();
                            } else {
                                finish();
                            }
                        });

        showProgressDialogDo(obs);
    }

    private void cancelShareTips(SharedUserInfoBean2 user) {
        final MessageDialog2 dialog = new MessageDialog2(this);
        // The negative button carries the action here while the positive button gets no listener;
        // the title embeds the user's remark name.
        dialog.setTitle(getString(R.string.cancelShareTitle, user.getRemarkName()))
                .setPositiveButton(null, null)
                .setNegativeButton(null, v -> cancelShare(user))
                .show();
    }

    private void getOwnerUser() {

        LifeTask obs =
                ShareDeviceApiHelper.withLifecycle(this).queryShareDevFromInfo(deviceBean.getDevId(),
                        (code, msg, data) -> {
                            hideProgressDialog();
                            Logger2.logObjects("obj:", data);
                            // A null owner record closes the screen instead of leaving the state
                            // text unset.
                            if (data != null) {
                                tvShareState.setText(getString(R.string.ownerStateFormat, data.getRemarkName()));
                            } else {
                                finish();
                            }
                        });
        showProgressDialogDo(obs);
    }


    private void getSharedUsers() {

        final LifeTask obs =
                ShareDeviceApiHelper.withLifecycle(this).queryDevShareUserList(deviceBean.getDevId(), (code, msg, data) -> {
                    hideProgressDialog();
                    Logger2.logObjects("obj:", data);
                    // For example, three users give the sharedUsersFormat text with 3 and show
                    // llShares, while an empty list shows noSharedUsers and keeps llShares hidden.
                    if (data != null) {
                        mAdapter.setItems(data);
                        int count = mAdapter.getDataCount();
                        if (count == 0) {
                            tvShareState.setText(getString(R.string.noSharedUsers));
                        } else {
                            tvShareState.setText(getString(R.string.sharedUsersFormat, count));
                        }
                        setViewShow(count > 0, llShares);
                    } else {
                        finish();

                    }
                });
        showProgressDialogDo(obs);
    }


    private void removeDevice() {
        // The callback ignores code and data, so the screen closes whatever the outcome of the
        // removal.
        final LifeTask obs =
                ShareDeviceApiHelper.withLifecycle(this).removeReceivedDevShare(deviceBean.getDevId(), (code, msg, data) -> finish());
        showProgressDialogDo(obs);
    }

    private void removeDeviceTips() {
        final MessageDialog2 dialog = new MessageDialog2(this);
        // Same dialog pattern as cancelShareTips: the negative button runs removeDevice.
        dialog.setTitleRes(R.string.removeDeviceTitle).setPositiveButton(null, null).setNegativeButton(null, v -> removeDevice()).show();
    }


    private void setView() {
        tvDeviceName.setText(deviceBean.getName());
        String url = deviceBean.getIconUrl();
        // Devices without an icon URL get the default drawable directly; otherwise the same
        // drawable is the placeholder while the URL loads.
        if (TextUtils.isEmpty(url)) {
            ivIcon.setImageResource(R.drawable.appC);
        } else {
            ImageLoader.load(this).setUrl(url).placeholder(R.drawable.appC).options(ImageOptions.DEFAULT_OPTIONS).into(ivIcon);
        }
        // llShares starts hidden in both branches; only getSharedUsers can show it once it knows
        // the count.
        if (deviceBean.isShare()) {
            setViewShow(false, llShares);
            btnShare.setText(R.string.removeButtonText);
            getOwnerUser();
        } else {
            setViewShow(false, llShares);
            btnShare.setText(R.string.shareButtonText);
            getSharedUsers();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK triggers a reload; a cancelled add-share screen leaves the
        // list as it was.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                getSharedUsers();
            }
        }
    }
}
