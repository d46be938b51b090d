/*
 * Shows a firmware update prompt for a device and moves it through state codes via setState, which
 * picks the visible views, the title and the confirm button's text. The constructor binds
 * UpgradeInfo into the views and takes the starting state from its upgrade status. The upgrade
 * button switches to state 2 and starts the update through the device control facade. otaListener
 * receives update events only between show and dismiss; during an upgrade started here the bar
 * shows simulated progress that animates to 100 on success, and the confirm button closes the
 * dialog and reports through UpdateCallback.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.view.ProgressTagView;

import app.api.DeviceControlFacade;
import app.api.RobotApiHelper;
import app.core.AppContextUtil;
import app.core.AppHost;
import app.device2.DeviceBean2;
import app.log.Logger2;
import app.resource.ids.ColorIds;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.StyleIds;
import app.session3.DeviceManager;
import app.toast.Toaster;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.ui.ThrottledClickListener;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import app.upgrade.NameValuePair;
import app.upgrade.UpgradeInfo;
import app.upgrade.UpgradeListener;
import ui.dialog.BaseDialog;

public class FirmwareUpdateDialog extends BaseDialog implements AppHost,
								ViewStateController,
								Toaster{

	private View contentView;
	private TextView versionView;
	private TextView deviceNameView;
	private TextView descriptionView;
	private TextView messageView;
	private ProgressTagView progressView;
	
	private View progressContainer;
	private TextView titleView;
	private UpgradeInfo otaInfo;

	/**
	 * Holds the last code passed to setState; showError leaves it alone, so after a failure during
	 * an upgrade it stays 2 and the confirm button then asks for a retry.
	 */
	private int dialogState;
	
	private View footerView;
	private DeviceBean2 deviceInfo;  
	private Handler progressHandler;
	/**
	 * Value of the simulated bar; animateToComplete starts from it, so the finishing animation is
	 * shorter the further this has climbed.
	 */
	private int fakeProgress;
	private View actionGroup;
	/**
	 * True while the finishing animation runs, so a second success event does not start another
	 * one.
	 */
	private boolean animating = false;

	/**
	 * The confirm button calls exactly one of the first two methods after dismissing, while
	 * showSuccess calls onUpdateFinished as soon as state 3 is reached.
	 */
	public interface UpdateCallback {
	    void onDismissRequested(boolean completed);

	    void onRetryUpdate();

	    void onUpdateFinished();
	}

	/**
	 * Set only by the upgrade button; while true, reported progress values are ignored in favour
	 * of the simulated count, and success is animated instead of shown at once.
	 */
	private boolean upgrading;
	private TextView confirmButton;
	private TextView upgradeButton;

	private View confirmGroup;
	private UpdateCallback callback;

	@Override
	public void combineViewEnabled(boolean input, View showWhileInputEmpty, TextView... editsToWatch) {
		ViewUtils.bindEnableOnInput(this, input, showWhileInputEmpty, editsToWatch);
	}

	public String getText(int textId) {
		return AppContextUtil.getString(this, textId);
	}

	/**
	 * Every handler returns early unless type is 9, so events of any other type leave the dialog
	 * unchanged.
	 */
	private UpgradeListener otaListener = new UpgradeListener() {

		@Override
		public void onUpdate(int type, String code ,NameValuePair messageBean) {

			Logger2.logObjects("DeviceFirmwareUpdateDialog onFailureWithText, otaType:", type, ", code:",
					code, ", messageBean:", messageBean);

			if (type != 9) {
				return;
			}

			showError(messageBean == null ? "code- " + code : messageBean.toString());
			// Stopping the timer keeps the simulated bar from advancing behind the error view.
			stopFakeProgress();
		}

		@Override
		public void onSuccess(int type) {

			Logger2.logObjects("DeviceFirmwareUpdateDialog onSuccess, otaType:", type);
			if (type != 9) {
				return;
			}
			if (upgrading) {
				animateToComplete();
			} else {
				showSuccess();
			}
		}

		@Override
		public void onFailure(int type, String code, String error) {

			Logger2.logObjects("DeviceFirmwareUpdateDialog onFailure, otaType:", type,
					", code:", code,
					", error:", error);
			if (type != 9) {
				return;
			}

			showError(error == null ? "code: " + code : error);
			stopFakeProgress();
		}

		@Override
		public void onTimeout(int type) {
			Logger2.logObjects("DeviceFirmwareUpdateDialog onTimeout, otaType:", type);
			if (type != 9) {
				return;
			}

			showError(context.getResources().getString(StringIds.timeoutMessage));
			stopFakeProgress();
		}

		@Override
		public void onProgress(int type, int progress) {

			Logger2.logObjects("DeviceFirmwareUpdateDialog onProgress, otaType:", type,
					", progress:", progress);
			if (type != 9) {
				return;
			}

			// startFakeProgress returns at once while its handler exists, so repeated progress
			// events during an upgrade do not restart the count.
			if (upgrading) {
				startFakeProgress();
			} else {
				updateProgress(progress);
			}
		}
	};
	
	
	public FirmwareUpdateDialog(Context context, UpgradeInfo ota, 
			DeviceBean2 device2, UpdateCallback callback) {
		super(context, StyleIds.dialogStyle, LayoutIds.firmwareUpdateDialog);
		setWidthFromScreen(context);
		this.otaInfo = ota;
		this.deviceInfo = device2;
		this.callback = callback;
		initViews();
		
		// The Back key cannot cancel the dialog, so closing goes through the confirm button's
		// handler.
		setCancelable(false);
	}

	/**
	 * Stops the simulated timer first so it cannot overwrite animated values; the duration is 10
	 * ms per remaining point, e.g. at fakeProgress 40 the bar covers 60 points in 600 ms, and from
	 * 0 it takes 1000 ms.
	 */
	private void animateToComplete() {
	    stopFakeProgress();

	    if (animating) return;

	    int currentProgress = fakeProgress;
	    int remaining = 100 - currentProgress;
	    long duration = remaining * 10L;

	    ValueAnimator animator = ValueAnimator.ofInt(currentProgress, 100)
	            .setDuration(duration);
	    animator.setInterpolator(new AccelerateDecelerateInterpolator());

	    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    updateProgress(progress);
                    // With an integer animator the value reaches 100 only on the last frame, so
                    // success is shown once the animation ends.
                    if (progress == 100) {
                        animating = false;
                        showSuccess();
                    }
                }
            });

	    animating = true;
	    animator.start();
	}

	private void initViews() {

		titleView = findViewById(ItemIds.titleId);
		contentView = findViewById(ItemIds.contentId);
		deviceNameView = findViewById(ItemIds.deviceNameId);
		versionView = findViewById(ItemIds.versionId);
		descriptionView = findViewById(ItemIds.descriptionId);
		// Lets the description scroll when its text is longer than the view.
		descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
		messageView = findViewById(ItemIds.tagId);
		progressView = findViewById(ItemIds.progressId);
		progressContainer = findViewById(ItemIds.progressContainerId);
		actionGroup = findViewById(ItemIds.actionGroupId);
		confirmGroup = findViewById(ItemIds.confirmGroupId);
		confirmButton = findViewById(ItemIds.confirmButtonId);
		upgradeButton = findViewById(ItemIds.upgradeButtonId);
		upgradeButton.setText(StringIds.upgradeStart);
		footerView =  findViewById(ItemIds.footerId);
		
		// Runs after every lookup because setState touches most of these views.
		bindInfo();
		confirmButton.setOnClickListener(new ThrottledClickListener(){
			@Override
			public void onThrottledClick(View v) {
				// Dismissing first unregisters the listener and stops the timer before the
				// callback runs.
				dismiss();
				if (dialogState == 3) {
					callback.onDismissRequested(true); // complete
				} else if (dialogState == 2 ||
						otaInfo.getUpgradeType() == 2) {
					callback.onRetryUpdate(); // onRetry
				} else {
					callback.onDismissRequested(false);
				}
			}
		});
		upgradeButton.setOnClickListener(new ThrottledClickListener(){ 
			@Override
			public void onThrottledClick(View v) {
				// Nothing happens unless a device is selected and the robot API reports it can be
				// upgraded; the state switches to the progress layout before startOta is called.
				DeviceBean2 device = DeviceManager.getInstance().getSelectedDevice();
				if (device == null) {
					return;
				}
				boolean ret = RobotApiHelper.getRobotApi().upgradeAble(device);
				if (!ret) {
					return;
				}
				upgrading = true;
				setState(2);
				updateProgress(0);
				DeviceControlFacade.getDeviceControlApi().startOta();
			}
		});
	}

	private void updateProgress(int progress) {
		progressView.setProgress(progress);
	}

	private void showSuccess() {
		setState(3);
		updateProgress(100);
		callback.onUpdateFinished();
	}
	
	private void bindInfo() {
		// The device-name line shows the current version, while the version line shows the target,
		// falling back to the current one when no target is set.
		deviceNameView.setText(getText(StringIds.deviceLabel) + " " + otaInfo.getCurrentVersion());
		String version = otaInfo.getVersion();
		if (version == null) {
			version = otaInfo.getCurrentVersion();
		}				

		versionView.setText(getText(StringIds.versionLabel) + " " + version);
		descriptionView.setText(otaInfo.getDesc());
		// The first layout comes from the update status carried in UpgradeInfo, so bindInfo needs
		// otaInfo and, for code 1, deviceInfo to be non-null.
		setState(otaInfo.getUpgradeStatus());
	}

	private void showError(String message) {
		// Leaves dialogState unchanged and turns the confirm button into a retry button.
		titleView.setText(StringIds.errorTitle);	
	
		setViewShow(true, messageView);
		messageView.setText(message);
	
		setViewsVisible(false, progressView, progressContainer, upgradeButton, footerView, descriptionView, contentView);
		setViewsVisible(true, actionGroup, confirmGroup, confirmButton);
	
		confirmButton.setText(StringIds.retryText);
	}
	
	// Simulated progress: one step every 1.8 seconds, stopping at 99.
	private void startFakeProgress() {
		// A live handler means the count is already running, so another start is ignored; after
		// the count reaches 99 the handler is kept, so the count does not restart until
		// stopFakeProgress clears it.
		if (progressHandler != null) {
			return;
		}
		progressHandler = new Handler(Looper.getMainLooper());
		Runnable progressRunnable = new Runnable() {
			@Override
			public void run() {
				fakeProgress++;
				updateProgress(fakeProgress);
				if (fakeProgress == 99) {
					return;
				}
				// Stops rescheduling once stopFakeProgress has cleared the handler.
				if (progressHandler == null) {
					return;
				}
				progressHandler.postDelayed(this, 1800);
			}
		};
		
		// Resetting to 0 and running once shows 1 immediately; the remaining 98 steps at 1800 ms
		// reach 99 after about 176 seconds.
		fakeProgress = 0;
		progressRunnable.run();
	}
	
	private void stopFakeProgress() {
		if (progressHandler == null) {
			return;
		}
		// Passing null removes every pending callback and message on this handler, which cancels
		// the next step.
		progressHandler.removeCallbacksAndMessages(null);
		progressHandler = null;
	}
	
	/**
	 * The argument is a state code: 1 is the update prompt, 2 the progress view and 3 success,
	 * while 0 and every other value get a bare confirm button.
	 */
	private void setState(int message) {
		dialogState = message;
		switch (message) {
		case 0:
			setViewsVisible(false, progressView, progressContainer, messageView, 
					upgradeButton, footerView, contentView, descriptionView);
			setViewsVisible(true, actionGroup, confirmGroup, confirmButton);
			break;
		case 1:
			titleView.setText(deviceInfo.getName());
			setViewsVisible(false, progressView, progressContainer);

			// The tip and the retry label appear only when the upgrade type is 2.
			setViewShow(otaInfo.getUpgradeType() == 2, messageView);
			messageView.setText(StringIds.upgradeTip);
			
			setViewsVisible(true, actionGroup, confirmGroup, confirmButton, 
					upgradeButton, footerView, contentView, descriptionView);
			confirmButton.setText(otaInfo.getUpgradeType() == 2 ? StringIds.retryText : StringIds.upgradeText);
			confirmButton.setTextColor(context.getResources().getColor(ColorIds.accentColor));
			break;
		case 2:
			titleView.setText(context.getString(StringIds.upgradingTitle) + "...");
			setViewsVisible(true, progressView, progressContainer, descriptionView);
			setViewsVisible(false, messageView, upgradeButton, footerView, contentView);
			descriptionView.setText(StringIds.upgradeWait);
			// Hides every action so the dialog's own buttons cannot close it until success or an
			// error.
			setViewsVisible(false, actionGroup, confirmGroup, confirmButton);
			break;
		case 3:
			titleView.setText(StringIds.successTitle);
			setViewsVisible(true, actionGroup, confirmGroup, confirmButton, contentView);
			confirmButton.setText(StringIds.doneText);
			setViewsVisible(false, messageView, progressView, progressContainer, upgradeButton, footerView, descriptionView);
			confirmButton.setTextColor(context.getResources().getColor(ColorIds.successColor));
			// Success replaces the device-name line with the installed version and hides the
			// version line with GONE, which no state here makes visible again.
			String toVersion = getText(StringIds.installedLabel) + " " +
					(otaInfo.getVersion() != null ? otaInfo.getVersion() : otaInfo.getCurrentVersion());
			deviceNameView.setText(toVersion);
			versionView.setVisibility(View.GONE);
			break;
		default:
			setViewsVisible(false, progressView, progressContainer, messageView, 
					upgradeButton, footerView, contentView, descriptionView);
			setViewsVisible(true, actionGroup, confirmGroup, confirmButton);
		}
	}

	public void setViewsVisible(boolean visibility, View... views) {
		ViewUtils.setViewsVisible(this, visibility, views);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Paired with addListener in show, so update events stop once the dialog is closed.
		DeviceManager.getInstance().removeListener(otaListener);
		stopFakeProgress();
	}
	
	@Override
	public void show() {
		super.show();
		DeviceManager.getInstance().addListener(otaListener);
	}

	/**
	 * This and the methods below delegate to utility classes, passing this dialog as the host.
	 */
	@Override
	public Context getAppContext() {
		 return AppContextUtil.getAppContext(this);
	}

	@Override
	public app.toast2.Toaster getToaster() {
		return ToasterProvider.getToaster(this);
	}

	@Override
	public void toast(CharSequence text, int duration) {
		ToastUtils.showOnToaster(this, text ,duration);
	}

	@Override
	public void toasts(int textId) {
		ToastUtils.toastResourceShort(this , textId);
	}

	@Override
	public void toastl(CharSequence text) {
		ToastUtils.toastTextLong(this , text);
	}

	@Override
	public void setViewSelected(boolean selected, View view) {
		ViewUtils.setSelectedIfChanged(this, selected, view);
	}

	@Override
	public void setViewShow(boolean show, View view) {
		ViewUtils.setViewVisible(this, show, view);
	}

	@Override
	public void setVisibility(View view, int visibility) {
		ViewUtils.setViewVisibility(this, view, visibility);
	}
}
