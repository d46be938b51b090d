/*
 * Walks the user through two or three guide pages before device pairing, then gets the scan
 * permission and an activator token and opens the pairing screen that fits the phone's current
 * state. initView decides once whether Wi-Fi scan results, Bluetooth and both Bluetooth
 * permissions are all available; that flag sets the page count and the images. The Next button
 * leads into ensureScanPermissionsThenToken, which may take a round trip through the system
 * permission prompt and a fallback dialog before fetchActivatorToken runs. When the token arrives,
 * goToSelectDevice checks the requirements again and picks the Bluetooth, no-Wi-Fi AP or AP
 * activity, forwarding the Wi-Fi extras this activity received.
 */
package com.brivinor.yuismart.device.ui.distribution;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentPagerListAdapter;
import app.api.DeviceApiHelper;
import app.audio.BluetoothScanner;
import app.audio.WifiScanner;
import app.dialog.MessageDialog2;
import guide.GuideStepFragment;
import guide.GuideStepOneFragment;
import launcher.BrowserLauncher;
import app.log.Logger2;
import app.res3.DimenIds;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;
import net.zennora.util.WifiSsidUtils;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.CustomViewPager;
import com.brivinor.yuismart.device.ui.distribution.nowifi.DeviceNoWifiLinkApActivity;

public class DeviceA5GuideActivity extends BaseActivity implements PermissionRequester {
    private MessageDialog2 permissionDialog;
    private BluetoothScanner bluetoothHelper;
    /**
     * Computed once in initView; it fixes the page count and images for the life of the activity,
     * while goToSelectDevice checks the same conditions again when it navigates.
     */
    private boolean hasAllRequirements;
    private WifiScanner wifiHelper;
    private ImageView guideImage;
    private View nextButton;
    private CustomViewPager guidePager;

    @Override
    public int getLayoutId() {
        return LayoutIds.ACTIVITY_GUIDE;
    }

    private ThrottledClickListener nextClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v.getId() == ViewIds.NEXT_BUTTON) {
                // Two guide pages when bluetooth pairing is possible, three otherwise
                if (guidePager.getCurrentItem() < (hasAllRequirements ? 1 : 2)) {
                    guidePager.setCurrentItem(guidePager.getCurrentItem() + 1);
                } else {
                    ensureScanPermissionsThenToken();
                }
            }
        }
    };

    @Override
    public void initView() {
        setLightMode();
        wifiHelper = new WifiScanner(this);
        bluetoothHelper = new BluetoothScanner(this);
        hasAllRequirements = wifiHelper.canAccessScanResults() && bluetoothHelper.isBluetoothEnabled() && bluetoothHelper.hasScanPermission() && bluetoothHelper.hasConnectPermission();
        guideImage = findViewById(ViewIds.GUIDE_IMAGE);
        guidePager = findViewById(ViewIds.GUIDE_PAGER);
        // A limit of 2 keeps every page of a three-page guide alive. Swiping is disabled, so only
        // Next and Back change pages.
        guidePager.setOffscreenPageLimit(2);
        guidePager.setPagingEnabled(false);

        FragmentPagerListAdapter adapter = new FragmentPagerListAdapter<>(getSupportFragmentManager());
        adapter.add(new GuideStepOneFragment());
        adapter.add(GuideStepFragment.newInstance(2));
        if (!hasAllRequirements) {
            adapter.add(GuideStepFragment.newInstance(3));
        }
        guidePager.setAdapter(adapter);

        nextButton = findViewById(ViewIds.NEXT_BUTTON);

        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener fires only on later page changes, so the first page's image and title are
        // set by hand.
        showPage(0);

        setViewsClickListener(nextClickListener, this, nextButton);
    }

    private void showPage(int position) {
        int titleRes;
        switch (position) {
            case 0:
                guideImage.setImageResource(hasAllRequirements ? DimenIds.IMAGE_STEP1_BT : DimenIds.IMAGE_STEP1);
                titleRes = StringIds.TITLE_STEP_1;
                break;
            case 1:
                guideImage.setImageResource(hasAllRequirements ? DimenIds.IMAGE_STEP2_BT : DimenIds.IMAGE_STEP2);
                titleRes = StringIds.TITLE_STEP_2;
                break;
            // Only exists when hasAllRequirements is false; it reuses the step-2 title with its
            // own image.
            case 2:
                guideImage.setImageResource(DimenIds.IMAGE_STEP3);
                titleRes = StringIds.TITLE_STEP_2;
                break;
            // Unknown positions return before setTitleTxt, leaving the previous title.
            default:
                return;
        }
        setTitleTxt(titleRes);
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        return PermissionUtils.requestPermissions(this, requestCode, permissions);
    }

    /**
     * Set once the user confirms the dialog; after that, a still-missing permission no longer
     * shows the dialog and the token is fetched directly.
     */
    private boolean tokenRequested;
    /**
     * True from the system prompt until its result arrives, so repeated Next taps do not stack
     * prompts.
     */
    private boolean permissionPending;
    /**
     * Limits the system prompt to one try; later attempts go to the dialog.
     */
    private boolean permissionAsked;

    /**
     * First call: asks for BLUETOOTH_SCAN with request code 2 and returns;
     * onRequestPermissionsResult then calls ensureScanPermissionsThenToken again. If the
     * permission is still missing on that pass, the user gets the dialog, which is built once and
     * cannot be dismissed: confirming fetches the token, cancelling opens settings.
     */
    private void requestBluetoothScanPermission() {
        if (permissionPending) {
            return;
        }
        if (!permissionAsked) {
            permissionAsked = true;
            permissionPending = true;
            checkPermissions(2, "android.permission.BLUETOOTH_SCAN");
            return;
        }
        if (tokenRequested) {
            fetchActivatorToken();
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new MessageDialog2(this)
                    .setTitleRes(StringIds.PERMISSION_DIALOG_TITLE)
                    .setPositiveButton(null, this::onConfirmGetToken)
                    .setNegativeButton(getString(StringIds.CANCEL), this::openWifiSettings);
            permissionDialog.setCancelable(false);
        }
        permissionDialog.show();
    }

    private void openWifiSettings(View v) {
        BrowserLauncher.openSettings(this);
    }

    private void onConfirmGetToken(View v) {
        tokenRequested = true;
        fetchActivatorToken();
    }

    /**
     * A null token only closes the progress dialog, leaving the user on the last page to try
     * again. Otherwise the network id is saved before leaving.
     */
    private void onTokenReceived(int resultCode, String message, String token) {
        hideProgressDialog();
        if (token != null) {
            saveWifiNetworkId();
            goToSelectDevice(token);
        }
    }

    private void fetchActivatorToken() {
        showProgressDialogDo(DeviceApiHelper.withLifecycle(this).getActivatorToken(this::onTokenReceived));
    }

    /**
     * The Bluetooth scan permission is checked only when Wi-Fi scan results are available and
     * Bluetooth is on. Otherwise the token is fetched directly, and goToSelectDevice will then
     * pick an AP-based screen.
     */
    private void ensureScanPermissionsThenToken() {
        Logger2.logMessage("checkScanPermissions");
        if (wifiHelper.canAccessScanResults() && bluetoothHelper.isBluetoothEnabled()) {
            Logger2.logMessage("wifiDeviceHelper.locationAble() && bluetoothDeviceHelper.bluetoothIsOpen()");
            if (!bluetoothHelper.hasScanPermission()) {
                Logger2.logMessage("!bluetoothDeviceHelper.checkScanDevicePermissions()");
                requestBluetoothScanPermission();
                return;
            }
            Logger2.logMessage("bluetoothDeviceHelper.checkScanDevicePermissions()");
        }
        fetchActivatorToken();
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger2.logMessage("onRequestPermissionsResult");
        // Only code 2, the Bluetooth scan request, re-runs the check. Clearing the pending flag
        // first lets requestBluetoothScanPermission go on to the dialog or token step.
        if (requestCode == 2) {
            permissionPending = false;
            ensureScanPermissionsThenToken();
        }
    }

    private void goToSelectDevice(String token) {
        String ssid = getIntent().getStringExtra("wifiSsid");
        String pwd = getIntent().getStringExtra("wifiPwd");
        Class<?> cls;
        // The conditions are checked again here because the user may have changed Bluetooth or
        // permissions after initView set hasAllRequirements.
        boolean bluetooth = wifiHelper.canAccessScanResults() && bluetoothHelper.isBluetoothEnabled() && bluetoothHelper.hasScanPermission() && bluetoothHelper.hasConnectPermission();
        if (bluetooth) {
            cls = DeviceA5SelectDeviceByBluetoothActivity.class;
        } else if (getIntent().getBooleanExtra("noWifiAction", false)) {
            cls = DeviceNoWifiLinkApActivity.class;
        } else {
            cls = DeviceSelectDeviceByApActivity.class;
        }
        // Request code 1 ties this launch to onActivityResult, which closes the guide with the
        // child's result.
        toActivity(1, cls, IntentBuilder.newBuilder().putStringPair("wifiSsid", ssid).putStringPair("wifiPwd", pwd).putStringPair("token", token).putInt("model", 1).getBundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiHelper.release();
        bluetoothHelper.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            setResult(resultCode);
            finish();
        }
    }

    private void saveWifiNetworkId() {
        WifiInfo wifiInfo = wifiHelper.getActiveConnectionInfo();
        // Only a known SSID stores the connection's network id. Anything else clears the value to
        // null.
        if (WifiSsidUtils.isKnownSsid(wifiInfo)) {
            DeviceManager.getInstance().setErrorCode(wifiInfo.getNetworkId());
        } else {
            DeviceManager.getInstance().setErrorCode(null);
        }
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.applyStatusBarHeight(this, statusBarView);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.collapseStatusBarView(this, statusBarView);
    }

    @Override
    public void onBackPressed() {
        // Back steps through guide pages first and only leaves the activity from page 0.
        if (guidePager.getCurrentItem() > 0) {
            guidePager.setCurrentItem(guidePager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }
}
