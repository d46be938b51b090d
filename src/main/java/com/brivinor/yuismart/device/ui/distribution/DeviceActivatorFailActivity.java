/*
 * Shows a setup failure message taken from the "String" extra. It offers buttons for feedback, a
 * help manual and confirming. The result is set to RESULT_OK on creation, so leaving by the back
 * key reports OK, while the confirm button replaces it with -2 before closing.
 */
package com.brivinor.yuismart.device.ui.distribution;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.ui.ThrottledClickListener;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import manual.ManualLauncher;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.router2.Module;

public class DeviceActivatorFailActivity extends BaseActivity {

  private TextView failMessage;

  private ThrottledClickListener clickListener = new ThrottledClickListener() {
    @Override
    public void onThrottledClick(View view) {
      int vId = view.getId();
      if (vId == ViewIds.confirmButton) {
        // Overrides the RESULT_OK set in initView.
        setResult(-2);
        finish();
      } else if (vId == ViewIds.feedbackButton) {
        // Feedback and the manual open other screens and leave this one in place.
        toActivity(Module.ACCOUNT, "Feedback");
      } else if (vId == ViewIds.manualButton) {
        ManualLauncher.open(getBaseThis(), getString(StringIds.failManualName),
            getString(StringIds.failManualUrl));
      }
    }
  };

  @Override
  public int getLayoutId() {
    return LayoutIds.activatorFail;
  }

  @Override
  public void initView() {
    setLightMode();
      String message = getIntent().getStringExtra("String");
      failMessage = (TextView) findViewById(ViewIds.failMessage);
      failMessage.setText(message);
    findViewById(ViewIds.feedbackButton).setOnClickListener(clickListener);
    findViewById(ViewIds.manualButton).setOnClickListener(clickListener);
    findViewById(ViewIds.confirmButton).setOnClickListener(clickListener);
  // Default result, reported when the user leaves by any path except the confirm button.
  setResult(Activity.RESULT_OK);
  }

  @Override
  public void setTranslucentStatusBarHeight(View statusBarView) {
    StatusBarUtil.applyStatusBarHeight(this, statusBarView);
  }

  @Override
  public void cancelTranslucentStatusBarHeight(View statusBarView) {
    StatusBarUtil.collapseStatusBarView(this, statusBarView);
  }
}
