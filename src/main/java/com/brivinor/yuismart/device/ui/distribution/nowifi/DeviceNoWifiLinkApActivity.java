/*
 * Guides the user to join the device's own Wi-Fi access point. On every resume it checks whether
 * the active connection matches the model via WifiSsidUtils. On a match it starts
 * DeviceApDistributionActivity, passing on wifiSsid, wifiPwd, token and modelName from the
 * incoming intent plus noWifiAction=true. Without a match it first ensures fine-location
 * permission, then that location services are on, and each prompt can be dismissed for the rest of
 * this instance. showNext and nextStarted are saved across recreation, and nextStarted keeps the
 * next step from starting twice until that step returns.
 */
package com.brivinor.yuismart.device.ui.distribution.nowifi;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.base.DialogHostActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.yuismart.device.ui.distribution.DeviceApDistributionActivity;

import app.audio.WifiScanner;
import app.dialog.MessageDialog2;
import app.log.Logger2;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import launcher.BrowserLauncher;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;

import net.zennora.util.WifiSsidUtils;

import onboarding.PairingGuideFragment;
import onboarding.SimpleGuideFragment;

public class DeviceNoWifiLinkApActivity extends DialogHostActivity implements PermissionRequester {
    /**
     * Created in initView and released in onDestroy, so every use in between can assume it is set.
     */
    private WifiScanner wifiHelper;
    private View nextButton;
    private View altButton;
    private int model;
    /**
     * Becomes true once the user has been sent to the system Wi-Fi settings. From then on each
     * resume reveals the next and alternate buttons.
     */
    private boolean showNext;
    /**
     * Once either dismissed flag is set, its dialog is never shown again for this instance. The
     * flags are not saved, so recreation resets them.
     */
    private boolean locationServerDismissed;
    private MessageDialog2 locationServerDialog;
    private boolean permissionDialogDismissed;
    private MessageDialog2 locationPermissionDialog;
    /**
     * permissionRequested records that the system prompt has been used once. permissionRequesting
     * blocks repeat prompts until onRequestPermissionsResult with code 1 clears it.
     */
    private boolean permissionRequested;
    private boolean permissionRequesting;
    private boolean nextStarted;
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            int viewId = view.getId();
            if(viewId == ViewIds.settingsButton){
                BrowserLauncher.openWifiSettings(getContext());
                showNext = true;
            } else if(viewId == ViewIds.altButton) {
                onAltButtonClick();
            } else if(viewId == ViewIds.nextButton){
                // The next button goes on whenever the Wi-Fi radio is on, without the SSID match
                // that onResume requires.
                if(wifiHelper.isWifiEnabled()) goToApDistribution();
                else toasts(StringIds.wifiMismatchToast);
            }
        }
    };

    private void openLocationSettings(View view){
        BrowserLauncher.openLocationSettings(this);
    }

    private void dismissServerDialog(View view){
        locationServerDismissed = true;
    }

    private void onLocationPermissionButton(View dialog){
        // If a rationale can still be shown, clearing permissionRequested lets
        // showLocationPermissions fire the system prompt again. Otherwise the user is sent to the
        // app's settings page.
        if(shouldShowRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
            permissionRequested = false;
            showLocationPermissions();
        } else {
            BrowserLauncher.openAppSettings(this);
        }
    }

    private void dismissPermissionDialog(View view){
        permissionDialogDismissed = true;
    }

    private boolean hasMatchingWifi() {
        WifiInfo wifiInfo = wifiHelper.getActiveConnectionInfo();
        Logger2.logMessage("wifiInfo:" + wifiInfo);
        return WifiSsidUtils.isSsidMatch(this,wifiInfo,model);
    }

    private void checkLocationState(){
        // Permission comes first, and the location-service dialog is considered only once the
        // permission is held.
        if(!checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)){
            showLocationPermissions();
        } else if(wifiHelper.isLocationDisabled()){
            showLocationServerDialog();
        }
    }

    private void onAltButtonClick() {
        // Model 0, which is also the default when the "model" extra is missing, gets the simple
        // guide. Every other model gets the pairing guide with bluetoothMode=false.
        if(model == 0){
            showDialog(SimpleGuideFragment.class);
        } else {
            showDialog(PairingGuideFragment.class, IntentBuilder.newBuilder().putBoolean("bluetoothMode",false).getBundle());
        }
    }

    private void goToApDistribution(){
        // onResume can call this on every resume while the access point still matches, so the
        // guard keeps a second copy of the next step from starting.
        if(nextStarted) return;
        String wifiSsid = getIntent().getStringExtra("wifiSsid");
        String wifiPwd = getIntent().getStringExtra("wifiPwd");
        String token = getIntent().getStringExtra("token");
        nextStarted = true;
        toActivity(1, DeviceApDistributionActivity.class, IntentBuilder.newBuilder()
                .putStringPair("wifiSsid", wifiSsid)
                .putStringPair("wifiPwd", wifiPwd)
                .putStringPair("token", token)
                .putBoolean("noWifiAction",true)
                .putStringPair("modelName",getIntent().getStringExtra("modelName"))
                .getBundle());
    }

    private void showLocationPermissions(){
        // First call: runs the system prompt under request code 1. A later call, after a denial,
        // shows the custom dialog instead, unless it was dismissed.
        if(permissionRequesting) return;
        if(!permissionRequested){
            permissionRequested = true;
            permissionRequesting = true;
            checkPermissions(1,Manifest.permission.ACCESS_FINE_LOCATION);
        } else if(!permissionDialogDismissed) {
            // The dialog is built once and reused. Making it not cancelable forces the user to
            // pick one of its two buttons.
            if(locationPermissionDialog == null){
                final DeviceNoWifiLinkApActivity activity = this;
                locationPermissionDialog = new MessageDialog2(this)
                        .setTitleRes(StringIds.permissionTitle)
                        .setPositiveButton(null, activity::dismissPermissionDialog)
                        .setNegativeButton(getString(StringIds.goToSettings),activity::onLocationPermissionButton);
                locationPermissionDialog.setCancelable(false);
            }
            locationPermissionDialog.show();
        }
    }

    private void showLocationServerDialog() {
        // A dismissed location-services dialog stays hidden, even if services are still off on a
        // later resume.
        if(locationServerDismissed) return;
        if(locationServerDialog == null){
            final DeviceNoWifiLinkApActivity activity = this;
            locationServerDialog = new MessageDialog2(this)
                    .setTitleRes(StringIds.locationTitle)
                    .setPositiveButton(null, activity::dismissServerDialog)
                    .setNegativeButton(getString(StringIds.goToSettings), activity::openLocationSettings);
            locationServerDialog.setCancelable(false);
        }
        locationServerDialog.show();
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.cancelTranslucentStatusBarHeight(this, view);
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        return PermissionUtils.checkPermissions(this, requestCode, permissions);
    }

    public boolean checkPermissions(String... permissions) {
        return PermissionUtils.checkPermissions(this, permissions);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activityNoWifiLinkAp;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(StringIds.pageTitle);
        // This value feeds the tip text, the alternate guide and the SSID match in
        // hasMatchingWifi.
        model = getIntent().getIntExtra("model",0);
        ((TextView)findViewById(ViewIds.linkApTip)).setText(model == 0 ? StringIds.linkApTipZero : StringIds.linkApTipOther);
        ((TextView)findViewById(ViewIds.linkApDesc)).setText(StringIds.linkApDescription);
        nextButton = findViewById(ViewIds.nextButton);
        altButton = findViewById(ViewIds.altButton);
        setViewsClickListener(clickListener,this, ViewIds.settingsButton, nextButton, altButton);
        wifiHelper = new WifiScanner(this).registerScanReceiver(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            // Only RESULT_OK or -2 from the next step closes this page as well
            if(resultCode != RESULT_OK && resultCode != -2){
                // Clearing the flag lets the next resume start the distribution step again when
                // the access point still matches.
                nextStarted=false;
            } else {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match onSaveInstanceState. Note the "toNexted" key for nextStarted, or a
        // recreated page could launch the next step twice.
        if(savedInstanceState != null){
            showNext = savedInstanceState.getBoolean("showNext");
            nextStarted = savedInstanceState.getBoolean("toNexted");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiHelper.setListener(null);
        wifiHelper.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1){
            // The flag clears whatever the user answered. If the permission is still missing on a
            // later resume, permissionRequested is true, so the custom dialog appears instead of
            // the system prompt.
            permissionRequesting =false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: on the first resume showNext is false and nothing matches, so
        // checkLocationState runs. After returning from the Wi-Fi settings on a matching network,
        // the buttons appear and the next step starts.
        if(showNext) setViewShow(true, nextButton, altButton);
        if(hasMatchingWifi()) goToApDistribution();
        else checkLocationState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showNext",showNext);
        outState.putBoolean("toNexted",nextStarted);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.setTranslucentStatusBarHeight(this, view);
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRequestPermission(this, permission);
    }

}
