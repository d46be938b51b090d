/*
 * Shows and edits notification settings: one master switch and three per-type switches, with the
 * per-type group visible only while the master is on. On start it fetches the master status, then
 * types 1, 2 and 3 one after another, each success starting the next request. Any failed fetch
 * closes the screen. Click handling is attached only after the last fetch, so no switch can be
 * toggled before its server state is known. A tap flips the switch at once and sends the new
 * value; if that request fails, the whole status is reloaded so the switches return to the
 * server's state.
 */
package com.brivinor.yuismart.account.ui;

import android.view.View;

import app.api.MessageApiHelper;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.ui.ThrottledClickListener;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.SwitchView;

/**
 * @des 消息提醒详细
 */
public class AccountMessageSettingActivity extends BaseActivity {
    private View detailContainer;
    private SwitchView masterSwitch;
    private SwitchView typeOneSwitch;
    private SwitchView typeTwoSwitch;
    private SwitchView typeThreeSwitch;
    private void loadPushStatus() {
        final AccountMessageSettingActivity activity = this;
        showProgressDialogDo(MessageApiHelper.withLifecycle(this).getPushStatus((type, message, result) -> activity.handleInitialPushStatus(type, message, result)));
    }

    /**
     * stage counts the fetches done so far: stage 0 loads type 1 into the first type switch, 1
     * loads type 2, 2 loads type 3, and stage 3, reached after the third success, ends the chain.
     */
    private void loadTypeStatus(int stage) {
        if (stage >= 3) {
            hideProgressDialog();
            // Runs at the end of every completed chain, including the reload after a failed
            // update, which sets the same listener on the four switches again.
            setViewsClickListener(switchClickListener, masterSwitch, typeOneSwitch, typeTwoSwitch, typeThreeSwitch);
            return;
        }
        final int firstType;
        final SwitchView targetView;
        if (stage == 0) {
            targetView = typeOneSwitch;
            firstType = 1;
        } else if (stage == 1) {
            targetView = typeTwoSwitch;
            firstType = 2;
        } else {
            targetView = typeThreeSwitch;
            firstType = 3;
        }
        final AccountMessageSettingActivity activity = this;
        final SwitchView finalView = targetView;
        showProgressDialogDo(MessageApiHelper.withLifecycle(this).getPushStatusByType(firstType, (type, message, result) -> activity.handleTypeStatusLoaded(finalView, stage, type, message, result)));
    }

    private void updateAllPushStatus(final boolean isOpen) {
        final AccountMessageSettingActivity activity = this;
        showProgressDialogDo(MessageApiHelper.withLifecycle(this).setPushStatus(isOpen, (type, message, result) -> activity.handleAllStatusUpdated(isOpen, type, message, result)));
    }

    private void updatePushStatusByType(final int type, final boolean isOpen) {
        final AccountMessageSettingActivity activity = this;
        showProgressDialogDo(MessageApiHelper.withLifecycle(this).setPushStatusByType(type, isOpen, (i, s, aBoolean) -> activity.handleTypeStatusUpdated(i, s, aBoolean)));
    }

    private void handleInitialPushStatus(int type, String message, Boolean result) {
        // A null result marks a failed request; a non-null one is the master state, which also
        // decides whether the type group is visible before the per-type chain starts at stage 0.
        if (result != null) {
            AccountMessageSettingActivity.this.masterSwitch.setOpen(result);
            AccountMessageSettingActivity.this.setViewShow(result, AccountMessageSettingActivity.this.detailContainer);
            AccountMessageSettingActivity.this.loadTypeStatus(0);
            return;
        }
        // Without the master state the screen has nothing valid to show, so it closes.
        AccountMessageSettingActivity.this.hideProgressDialog();
        AccountMessageSettingActivity.this.finish();
    }

    private void handleTypeStatusLoaded(SwitchView view, int stage, int type, String message, Boolean result) {
        // The view and stage were captured when the request was sent, so each result lands on the
        // switch it was fetched for before the next stage is requested.
        if (result != null) {
            view.setOpen(result);
            AccountMessageSettingActivity.this.loadTypeStatus(stage + 1);
            return;
        }
        AccountMessageSettingActivity.this.hideProgressDialog();
        AccountMessageSettingActivity.this.finish();
    }

    private void handleAllStatusUpdated(boolean isOpen, int i, String s, Boolean aBoolean) {
        AccountMessageSettingActivity.this.hideProgressDialog();
        // On success only the group visibility changes, since the tap already flipped the switch;
        // on failure the reload overwrites that value with the server's.
        if (aBoolean != null) {
            AccountMessageSettingActivity.this.setViewShow(isOpen, AccountMessageSettingActivity.this.detailContainer);
        } else {
            AccountMessageSettingActivity.this.loadPushStatus();
        }
    }

    private void handleTypeStatusUpdated(int type, String message, Boolean result) {
        AccountMessageSettingActivity.this.hideProgressDialog();
        // A successful update needs no change because the switch was already flipped when tapped.
        if (result == null) {
            AccountMessageSettingActivity.this.loadPushStatus();
        }
    }

    private ThrottledClickListener switchClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            final SwitchView switchView = (SwitchView) v;
            // The new value is shown before the request is sent, e.g. an open switch shows closed
            // at once and sends false.
            boolean nextState = !switchView.isOpen();
            switchView.setOpen(nextState);
            if (switchView == masterSwitch) {
                updateAllPushStatus(nextState);
                return;
            }
            if (switchView == typeOneSwitch) {
                updatePushStatusByType(1, nextState);
                return;
            }
            if (switchView == typeTwoSwitch) {
                updatePushStatusByType(2, nextState);
                return;
            }
            if (switchView == typeThreeSwitch) {
                updatePushStatusByType(3, nextState);
            }
        }
    };

    @Override
    public void cancelTranslucentStatusBarHeight(View contentView) {
        StatusBarUtil.collapseStatusBarView(this, contentView);
    }

    @Override
    public int getLayoutId() {
        return ResIdsLayout.activity_account_message_setting;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(ResIdsColor.account_message_setting_title);
        masterSwitch = findViewById(ResIdsDrawable.sv_push_all);
        typeOneSwitch = findViewById(ResIdsDrawable.sv_push_type1);
        typeTwoSwitch = findViewById(ResIdsDrawable.sv_push_type2);
        typeThreeSwitch = findViewById(ResIdsDrawable.sv_push_type3);
        detailContainer = findViewById(ResIdsDrawable.ll_push_types);
        // Must follow the lookups above, since the fetch callbacks write to these views.
        loadPushStatus();
    }

    @Override
    public void setTranslucentStatusBarHeight(View contentView) {
        StatusBarUtil.applyStatusBarHeight(this, contentView);
    }
}
