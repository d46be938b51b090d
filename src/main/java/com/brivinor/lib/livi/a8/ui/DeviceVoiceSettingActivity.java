/*
 * Shows a volume slider and a list of voice packages for a vacuum robot. onDeviceReady binds the
 * views, loads the file list through getSweeperFileList and subscribes voiceObserver to
 * DeviceManager params, and onDestroy removes that subscription. When the list arrives,
 * refreshVoiceInfo reads the current VoiceInfo before the adapter gets its ExtendInfo items,
 * because each row compares its extend id with voiceInfo's voice type to show progress, the
 * applied label or the use button. Button taps send a setVoice command and name taps pass the
 * item's URL to AudioCachePlayer. voiceInfo is replaced whenever the observer sees matching
 * params.
 */
package com.brivinor.lib.livi.a8.ui;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.livi.ui.view.ProgressCoverView;

import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;

import app.device.ExtendInfo;
import app.device.DeviceUtils;
import app.bean.SweeperFileListInfoBean2;
import app.device.VoiceInfo;

import app.adapter.RecyclerListAdapter;

import app.api.DeviceApiHelper;
import app.api.DeviceControlFacade;

import app.audio.AudioCachePlayer;

import app.device3.DeviceActivity;

import app.log.Logger2;

import observer.DataObserver;

import app.session3.DeviceManager;

import app.ui.ThrottledClickListener;

import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 语音设置
 * Voice settings screen for vacuum robot devices.
 */
public class DeviceVoiceSettingActivity extends DeviceActivity {

    private SeekBar volumeSeekBar;
    private RecyclerView recyclerView;
    private VoiceListAdapter voiceAdapter;

    /**
     * Null until refreshVoiceInfo first runs; bind and switchVoice read it without a null check,
     * so it has to be set before any items are shown.
     */
    private VoiceInfo voiceInfo;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // The volume is sent only when a drag ends, so each gesture sends one command rather than
        // one for every progress step.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            int progress = seekBar.getProgress();

            setVolume2(progress);
        }
    };

    private class VoiceListAdapter extends RecyclerListAdapter<ExtendInfo> {


        public VoiceListAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return LegacyResourceIds.itemVoiceSetting;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new VoiceItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((VoiceItemHolder) viewHolder).bind(position);
        }

        private class VoiceItemHolder extends RecyclerView.ViewHolder {

            TextView tvName, tvSize, btnAction;
            ProgressCoverView progressView;

            public VoiceItemHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(ViewIds.voiceNameText);
                tvSize = (TextView) itemView.findViewById(ViewIds.tvSize);
                btnAction = (TextView) itemView.findViewById(ViewIds.btnAction);
                progressView = (ProgressCoverView) itemView.findViewById(ViewIds.progressView);

                // Both views share one listener from the adapter; bind stores the row position in
                // each view's tag so the listener can find the item.
                tvName.setOnClickListener(itemClickListener);
                btnAction.setOnClickListener(itemClickListener);
            }

            private void updateProgress() {
                progressView.setProgress(voiceInfo.getSpeed());
            }

            void bind(int position) {
                // The tags are set again on every bind so that recycled views report their current
                // position.
                tvName.setTag(position);
                btnAction.setTag(position);
                ExtendInfo item = getItemAt(position);

                if (item.getExtendId() == voiceInfo.getVoiceType()) {
                    // The file name "download" marks a download in progress. The progress cover
                    // shows the speed as text, so a speed of 40 shows "40%", and post calls
                    // updateProgress on the view's queue after this bind returns.
                    if ("download".equals(voiceInfo.getFileName())) {

                        // 下载中
                        setViewShow(false, btnAction);
                        setViewShow(true, progressView);
                        progressView.setText("" + voiceInfo.getSpeed() + "%");
                        progressView.post(() -> updateProgress());
                    } else {

                        // 已设置

                        setViewShow(true, btnAction);
                        setViewShow(false, progressView);
                        btnAction.setText(ResourceIds2.voiceAppliedText);
                        btnAction.setSelected(true);
                    }
                } else {
                    // 未设置
                    btnAction.setText(ResourceIds2.voiceUseText);
                    btnAction.setSelected(false);
                    setViewShow(true, btnAction);
                    setViewShow(false, progressView);
                }

                tvName.setText(item.getDisplayName());
                tvSize.setText(item.getStatusText());
            }
        }

        private ThrottledClickListener itemClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The tag is always set in bind before the view is shown, so the cast finds the
                // position of the row that was tapped.
                int pos = (Integer) v.getTag();
                ExtendInfo item = getItemAt(pos);
                int vId = v.getId();
                if (vId == ViewIds.btnAction) {
                    switchVoice(item);
                } else if (vId == ViewIds.voiceNameText) {
                    downloadVoice(item);
                }
            }
        };
    }

    /**
     * Does nothing without deviceBean; otherwise it replaces voiceInfo, moves the slider (which
     * sends no command, since the listener acts only when a drag ends) and rebinds every row.
     */
    private void refreshVoiceInfo() {
        if (deviceBean == null) return;
        voiceInfo = DeviceUtils.getRobotApi().getVoiceInfo(deviceBean);
        volumeSeekBar.setProgress(voiceInfo.getVolume());
        voiceAdapter.notifyDataSetChanged();
    }

    private void switchVoice(ExtendInfo item) {
        // Picking the voice already in use does nothing, and a switch is refused with a toast
        // while any download is in progress.
        if (voiceInfo.getVoiceType() == item.getExtendId()) return;
        if ("download".equals(voiceInfo.getFileName())) {
            // 当前正在下载中
            toasts(ResourceIds2.voiceDownloadingToast);
            return;
        }

        String name = item.getSource().getFileName();
        // The command map carries the extend id together with the source's file name and voice
        // type.
        Map<String, Object> params = DeviceUtils.getRobotApi().setVoice(item.getExtendId(), name,
                item.getSource().getVoiceType());
        showProgressDialogDo(false, DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(params
                , (code, tips, bln) -> DeviceVoiceSettingActivity.this.onSwitchVoiceResult(code, tips, bln)));

    }


    private void setVolume2(final int progress) {
        showProgressDialogDo(false, DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(DeviceUtils.getRobotApi().setVolume(progress), (code, tips, bln) -> DeviceVoiceSettingActivity.this.onSetVolumeResult(code, tips, bln)));
    }

    /**
     * 下载语音
     */
    private void downloadVoice(ExtendInfo item) {
        String url = item.getSource().getUrl();
        // A null URL or one containing ".tar.gz?" is refused with a toast and nothing is played.
        if (url == null || url.contains(".tar.gz?")) {
            toasts("Voice file error");
            return;
        }

        AudioCachePlayer.getInstance().playAudio(item.getExtendId(), url);
    }

    private void onSwitchVoiceResult(int code, String tips, Boolean bln) {
        // Only hides the progress dialog; the rows change when voiceObserver sees the new params
        // and calls refreshVoiceInfo.
        hideProgressDialog(false);
    }

    private void onSetVolumeResult(int code, String tips, Boolean bln) {
        hideProgressDialog(false);
    }

    private void onSweeperListLoaded(int code, String tips, List<SweeperFileListInfoBean2> list) {
        hideProgressDialog();
        Logger2.logObjects("list:", list);
        // A null list only hides the progress dialog and leaves the adapter empty.
        if (list != null) {
            refreshVoiceInfo();
            voiceAdapter.setItems(ExtendInfo.fromList(list));
        }
    }

    private void initData() {
        showProgressDialogDo(DeviceApiHelper.withLifecycle(this).getSweeperFileList(deviceBean
                        .getDevId()
                , (code, tips, list) -> DeviceVoiceSettingActivity.this.onSweeperListLoaded(code, tips, list)));

    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.collapseStatusBarView(this, statusBarView);
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.layoutDeviceVoiceSetting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().removeParamsObserver(voiceObserver);
    }

    private DataObserver<Map<String, Object>> voiceObserver = new DataObserver<Map<String, Object>>() {
        @Override
        public void onDataChanged(Observable observable, Map<String, Object> data) {
            // Refreshes only when the pushed params contain either of these two keys; other param
            // updates are ignored.
            if (data.get("111") != null || data.get("127") != null) {
                refreshVoiceInfo();
            }
        }
    };

    @Override
    public void setTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.applyStatusBarHeight(this, statusBarView);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(ResourceIds2.voiceSettingTitle);
        volumeSeekBar = (SeekBar) findViewById(ViewIds.seekBarVolume);
        recyclerView = (RecyclerView) findViewById(ViewIds.voiceRecyclerView);
        voiceAdapter = new VoiceListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(voiceAdapter);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // 加载数据
        initData();
        // Subscribed after the list request is sent; onDestroy removes the same observer.
        DeviceManager.getInstance().observeParams(voiceObserver);
    }
}
