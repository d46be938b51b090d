/*
 * Walks the user through a two-page guide, then requests an activator token and moves to the next
 * setup screen. Page changes come only from the next button and the back key, because swiping is
 * disabled. On the last page the button asks the API for a token with a progress dialog shown.
 * When a token arrives, the current network id is stored in DeviceManager, and then the Wi-Fi
 * name, password and model name this screen received are forwarded with the token. The extra
 * noWifiAction selects which activity opens. Whatever result that activity returns is passed back
 * and this screen closes.
 */
package com.brivinor.yuismart.device.ui.distribution;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentPagerListAdapter;
import app.api.DeviceApiHelper;
import app.ui.ThrottledClickListener;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.CustomViewPager;
import com.brivinor.yuismart.device.ui.distribution.nowifi.DeviceNoWifiLinkApActivity;
import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;
import guide.GuideStepOneFragment;
import guide.GuideStepTwoFragment;
import app.res3.DimenIds;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import net.zennora.util.WifiSsidUtils;
import app.audio.WifiScanner;

public class DeviceA8ApGuideActivity extends BaseActivity implements PermissionRequester {

  private CustomViewPager guidePager;
  private View nextButton;
  private ImageView wifiIcon;

  private WifiScanner wifiHelper;

  private ThrottledClickListener clickListener = new ThrottledClickListener() {
    @Override
    public void onThrottledClick(View view) {
      int vId = view.getId();
      if (vId == ViewIds.confirmButton) {
        // Page 0 advances to page 1; on page 1 the button requests the token instead.
        if (guidePager.getCurrentItem() < 1) {
          guidePager.setCurrentItem(guidePager.getCurrentItem() + 1);
        } else {
          requestActivatorToken();
        }
      }
    }
  };

  @Override
  public int getLayoutId() {
    return LayoutIds.apGuide;
  }

  @Override
  public void initView() {
    setLightMode();

    wifiHelper = new WifiScanner(this);

    wifiIcon = findViewById(ViewIds.wifiIcon);
    guidePager = (CustomViewPager) findViewById(ViewIds.guidePager);
    // With paging off, page changes come only from the button and onBackPressed.
    guidePager.setPagingEnabled(false);
    FragmentPagerListAdapter guideAdapter =
        new FragmentPagerListAdapter<>(getSupportFragmentManager());
    guideAdapter.add(new GuideStepOneFragment());
    guideAdapter.add(new GuideStepTwoFragment());
    guidePager.setAdapter(guideAdapter);

    nextButton = findViewById(ViewIds.confirmButton);

    guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
        // nop
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nop
      }

      @Override
      public void onPageSelected(int position) {
        onGuidePageSelected(position);
      }
    });
    // ViewPager does not report its starting page through onPageSelected, so page 0's image and
    // title are applied here by hand.
    onGuidePageSelected(0);

    setViewsClickListener(clickListener, this, nextButton);
  }

  private void onGuidePageSelected(int position) {
    switch (position) {
      case 0:
        wifiIcon.setImageResource(DimenIds.guideImageFirst);
        setTitleTxt(StringIds.firstPageTitle);
        break;
      case 1:
        wifiIcon.setImageResource(DimenIds.guideImageSecond);
        setTitleTxt(StringIds.secondPageTitle);
        break;
    }
  }

  /**
   * apiStatus and apiMessage are ignored; with a null token only the progress dialog closes and
   * the user stays on page 2, free to press the button again.
   */
  private void onActivatorTokenResult(int apiStatus, String apiMessage, String token) {
    hideProgressDialog();
    if (token != null) {
      bindWifiNetwork();
      openNextStep(token);
    }
  }

  /**
   * Stores the active network id when its SSID is known, and null otherwise.
   */
  private void bindWifiNetwork() {
    WifiInfo wifiInfo = wifiHelper.getActiveConnectionInfo();
    if (WifiSsidUtils.isKnownSsid(wifiInfo)) {
      DeviceManager.getInstance().setErrorCode(wifiInfo.getNetworkId());
    } else {
      DeviceManager.getInstance().setErrorCode(null);
    }
  }

  private void openNextStep(String token) {
    String wifiSsid = getIntent().getStringExtra("wifiSsid");
    String wifiPwd = getIntent().getStringExtra("wifiPwd");
    // noWifiAction true leads to DeviceNoWifiLinkApActivity; false or absent leads to
    // DeviceSelectDeviceByApActivity.
    Class cls = getIntent().getBooleanExtra("noWifiAction", false)
        ? DeviceNoWifiLinkApActivity.class : DeviceSelectDeviceByApActivity.class;
    toActivity(1, cls, IntentBuilder.newBuilder()
        .putStringPair("wifiSsid", wifiSsid)
        .putStringPair("wifiPwd", wifiPwd)
        .putStringPair("token", token)
        .putStringPair("modelName", getIntent().getStringExtra("modelName"))
        .getBundle());
  }

  @Override
  public boolean checkPermissions(int requestCode, String... permissions) {
    return PermissionUtils.requestPermissions(this, requestCode, permissions);
  }

  @Override
  public boolean shouldShowRequestPermission(String permission) {
    return PermissionUtils.shouldShowRationale(this, permission);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result code from request 1 is passed back, not only an OK result.
    if (requestCode == 1) {
      setResult(resultCode);
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    wifiHelper.release();
  }

  private void requestActivatorToken() {
    // The request made through the API helper is passed to showProgressDialogDo; its answer
    // arrives in onActivatorTokenResult.
    showProgressDialogDo(DeviceApiHelper.withLifecycle(this).getActivatorToken(this::onActivatorTokenResult));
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
    // On page 1 back returns to page 0; only on page 0 does it leave the activity.
    if (guidePager.getCurrentItem() > 0) {
      guidePager.setCurrentItem(guidePager.getCurrentItem() - 1);
    } else {
      super.onBackPressed();
    }
  }
}
