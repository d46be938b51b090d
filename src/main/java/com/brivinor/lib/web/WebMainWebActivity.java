/*
 * Shows one web page in a WebView whose URL, title handling and settings come from the launching
 * intent's extras. initView reads those extras through loadData, binds the views, applies the
 * settings, attaches a chrome client and a page client, then starts the load. The two clients
 * share the activity's fields: onPageStarted clears loadFail, onReceivedError sets it, and
 * onPageFinished reads it to choose between the WebView and the error view and to decide whether
 * to adopt the page title. Full-screen content moves into the flVideo overlay and back, the back
 * key walks page history first, and onDestroy tears the WebView down; nearly all remaining
 * overrides forward to shared helpers.
 */
package com.brivinor.lib.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.NavigationHelper;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.api.LifeTask;
import app.bean.Result2;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogHelper;
import app.log.Logger2;
import app.router2.Module;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;
import app.ui.ThrottledClickListener;
import app.ui2.ViewUtils;

public class WebMainWebActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0b00000000;

    /**
     * Launch options that loadData fills from intent extras; initView and initWebViewSettings read
     * them afterwards.
     */
    private String loadUrl;
    private boolean showTitle;
    private String title;
    private boolean followWebTitle;
    private boolean builtInZoomControls;
    private boolean useCache;
    private boolean useWideViewPort;

    private WebView webView;
    private ProgressBar progressBar;
    private View llLoadError;
    private View ivBack;
    private View ivCancel;
    private FrameLayout flVideo;
    /**
     * View handed over by the chrome client for full-screen content; it is non-null exactly while
     * it sits inside flVideo.
     */
    private View mCustomView;
    /**
     * Callback paired with mCustomView; it is invoked and cleared when that view is dismissed.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Set when onReceivedError reports a code other than 200 and cleared at the next
     * onPageStarted; onPageFinished checks it so that a failed page neither re-shows the WebView
     * nor overwrites the title.
     */
    private boolean loadFail;

    /**
     * Drives the progress bar and the full-screen overlay; it only touches views that initView has
     * already bound.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
	@Override
	public void onHideCustomView() {
	    super.onHideCustomView();
	    // With nothing showing there is nothing to remove or report, so a hide without a prior
	    // show is ignored.
	    if (mCustomView == null) {
		return;
	    }
	    mCustomView.setVisibility(View.GONE);
	    flVideo.removeView(mCustomView);
	    mCustomView = null;
	    // The container is hidden only after its child is removed, so the next show starts from an
	    // empty flVideo.
	    flVideo.setVisibility(View.GONE);

	    try {
		// The callback is cleared after use, so a repeated hide cannot notify the WebView twice.
		if (mCustomViewCallback != null) {
		    mCustomViewCallback.onCustomViewHidden();
		    mCustomViewCallback = null;
		}
	    } catch (Exception e) {

	    }
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	    // At 100 the bar is hidden; at a lower value such as 40, a hidden bar is shown again and
	    // set to 40.
	    if (newProgress == 100) {
		progressBar.setVisibility(View.GONE);
	    } else {
		if (View.GONE == progressBar.getVisibility()) {
		    progressBar.setVisibility(View.VISIBLE);
		}
		progressBar.setProgress(newProgress);
	    }
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
	    super.onShowCustomView(view, callback);
	    Logger2.logMessage("onShowCustomView");
	    //如果一个视图已经存在，那么立刻终止

	    if (mCustomView != null) {
		// A second show while one is active is refused at once by reporting the new view as
		// hidden, which leaves the current view in place.
		callback.onCustomViewHidden();
		return;
	    }
	    mCustomView = view;
	    mCustomView.setVisibility(View.VISIBLE);
	    mCustomViewCallback = callback;
	    flVideo.addView(mCustomView);
	    flVideo.setVisibility(View.VISIBLE);
	    // Raises flVideo above its siblings in its parent so the overlay covers the page.
	    flVideo.bringToFront();
	}
    };

    /**
     * URL of the last page that finished loading, recorded by onPageFinished.
     */
    private String nowUrl = "";
    private WebViewClient webViewClient;

    {
	// Created in an instance initializer, so the client exists before initView attaches it; its
	// callbacks read and write the activity's loadFail, nowUrl and view fields.
	webViewClient = new WebViewClient() {
	    @Override
	    public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger2.logMessage("onPageFinished:" + url);
		progressBar.setVisibility(View.GONE);
		nowUrl = url;
		// The page title replaces the title bar text only when the bar is shown, following is
		// enabled, the page has a title and the load did not fail.
		if (showTitle && followWebTitle) {
		    String title = view.getTitle();
		    if (title != null) {
			if (!loadFail) {
			    setTitleTxt(title);
			}
		    }
		}
		// With history to return to, ivCancel (which finishes the activity on click) is shown and
		// ivBack hidden; on the first page it is the reverse. For example, after one link is
		// followed canGoBack is true, so ivCancel appears.
		if (webView.canGoBack()) {
		    ivCancel.setVisibility(View.VISIBLE);
		    ivBack.setVisibility(View.GONE);
		} else {
		    ivCancel.setVisibility(View.GONE);
		    ivBack.setVisibility(View.VISIBLE);
		}
		// A failed load keeps the WebView hidden behind the error view, even though onPageFinished
		// still runs for it.
		if (!loadFail) {
		    setVisibility(webView, View.VISIBLE);
		}
	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (progressBar.getVisibility() == View.GONE) {
		    progressBar.setVisibility(View.VISIBLE);
		}
		// Each new load starts fresh: the failure flag and the error view left by a previous page
		// are cleared here.
		loadFail = false;
		setVisibility(llLoadError, View.GONE);
		Logger2.logMessage("onPageStarted:" + url);
		super.onPageStarted(view, url, favicon);
	    }

	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger2.logMessage("onReceivedError, errorCode:" + errorCode);
		// Any code other than 200 counts as a failure. For example, -2 sets loadFail, shows
		// llLoadError and hides the WebView until a later load starts.
		if (errorCode != 200) {
		    loadFail = true;
		    setVisibility(llLoadError, View.VISIBLE);
		    setVisibility(webView, View.GONE);
		} else {
		    loadFail = false;
		    setVisibility(llLoadError, View.GONE);
		    setVisibility(webView, View.VISIBLE);
		}
	    }
	};
    }

    /**
     * Must run after loadData and after webView is bound. The on-screen zoom buttons stay hidden
     * even when pinch zoom is on. The useCache flag alone switches JavaScript, database and DOM
     * storage, while the cache mode stays LOAD_DEFAULT.
     */
    private void initWebViewSettings() {
	WebSettings webSettings = webView.getSettings();
	webSettings.setBuiltInZoomControls(builtInZoomControls);
	webSettings.setDisplayZoomControls(false);
	webSettings.setUseWideViewPort(useWideViewPort);
	webSettings.setJavaScriptEnabled(useCache);
	webSettings.setDatabaseEnabled(useCache);
	webSettings.setDomStorageEnabled(useCache);
	webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Copies the extras into fields. Missing extras leave loadUrl and title null and give
     * showTitle true, followWebTitle true, builtInZoomControls true, useCache true and
     * useWideViewPort false.
     */
    private void loadData() {
	Intent intent = getIntent();
	loadUrl = intent.getStringExtra("loadUrl");
	showTitle = intent.getBooleanExtra("showTitle", true);
	title = intent.getStringExtra("title");
	followWebTitle = intent.getBooleanExtra("followWebTitle", true);
	builtInZoomControls = intent.getBooleanExtra("builtInZoomControls", true);
	useCache = intent.getBooleanExtra("useCache", true);
	useWideViewPort = intent.getBooleanExtra("useWideViewPort", false);
    }

    /**
     * This override and the delegating members after it forward to a static helper, passing this
     * activity first; they keep no state of their own.
     */
    @Override
    public void addFragment(int containerId, Fragment fragment) {
	FragmentHelper.attachFragment(this, containerId, fragment);
    }

    @Override
    public void cancelTranslucentStatusBar() {
	StatusBarUtil.clearTranslucentStatusBar(this);
    }

    public void cancelTranslucentStatusBarAndHeight() {
	StatusBarUtil.cancelAllTranslucentStatusBar(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight() {
	StatusBarUtil.cancelStatusBarHeightView(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
	StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public boolean checkVerifyTips(Result2 result2) {
	return NavigationHelper.checkVerifyTips(this, result2);
    }

    @Override
    public void combineViewEnabled(View checkView, TextView... views) {
	ViewUtils.disableViews(this, checkView, views);
    }

    @Override
    public void combineViewEnabled(boolean whenEnabled, View checkView, TextView... views) {
	ViewUtils.bindEnableOnInput(this, whenEnabled, checkView, views);
    }

    @Override
    public int getBackgroundColor() {
	return StatusBarUtil.getWindowBackgroundColor(this);
    }

    @Override
    public ActivityNavigable getBaseThis() {
	return NavigationHelper.getBaseThis(this);
    }

    @Override
    public Context getContext() {
	return ActivityNav.getContextOf(this);
    }

    @Override
    public FrameLayout getFlTitle() {
	return StatusBarUtil.getTitleLayout(this);
    }

    @Override
    public ImageView getIvBack() {
	return StatusBarUtil.getBackButton(this);
    }

    @Override
    public int getLayoutId() {
	return LayoutIds.webActivityLayout;
    }

    @Override
    public int getNavigationBarColor() {
	return StatusBarUtil.getNoneColor(this);
    }

    @Override
    public int getR(String typeName, String resourceName) {
	return ResourceUtil.getResourceId(this, typeName, resourceName);
    }

    @Override
    public Context getRContext() {
	return ResourceUtil.asContext(this);
    }

    public int getRDrawable(String drawableResourceName) {
	return ResourceUtil.getDrawableId(this, drawableResourceName);
    }

    @Override
    public int getRId(String viewResourceName) {
	return ResourceUtil.getViewId(this, viewResourceName);
    }

    @Override
    public int getRLayout(String layoutResourceName) {
	return ResourceUtil.getLayoutId(this, layoutResourceName);
    }

    public int getRString(String textResourceName) {
	return ResourceUtil.getStringId(this, textResourceName);
    }

    @Override
    public int getStatusBarColor() {
	return StatusBarUtil.getNoneValue(this);
    }

    @Override
    public Toaster getToaster() {
	return ToasterProvider.getToaster(this);
    }

    @Override
    public TextView getTvTitle() {
	return StatusBarUtil.getTitleView(this);
    }

    public void hideFragment(Fragment fragment) {
	FragmentHelper.detachFragment(this, fragment);
    }

    @Override
    public void hideProgressDialog() {
	ProgressDialogHelper.hideProgress(this);
    }

    @Override
    public void hideProgressDialog(boolean withDoing) {
	ProgressDialogHelper.dismissProgressDialog(this, withDoing);
    }

    /**
     * Order matters here. loadData must fill the fields before the title logic and
     * initWebViewSettings read them, and both clients are attached before loadUrl so the first
     * page's callbacks reach them.
     */
    @Override
    public void initView() {
	setLightMode();
	loadData();
	webView = (WebView) findViewById(WebViewIds.webView);
	progressBar = (ProgressBar) findViewById(WebViewIds.progressBar);
	llLoadError = findViewById(WebViewIds.llLoadError);
	ivBack = findViewById(WebViewIds.ivBack);
	ivCancel = findViewById(WebViewIds.ivCancel);
	flVideo = (FrameLayout) findViewById(WebViewIds.flVideo);

	// A null title leaves the title bar text unchanged; followWebTitle may still fill it in once
	// the page finishes.
	if (showTitle) {
	    if (title != null) {
		setTitleTxt(title);
	    }
	} else {
	    // Hiding the title bar also makes onPageFinished skip the page title, because it checks
	    // showTitle.
	    findViewById(WebViewIds.titleBar).setVisibility(View.GONE);
	}
	initWebViewSettings();
	webView.setWebChromeClient(webChromeClient);
	webView.setWebViewClient(webViewClient);
	webView.loadUrl(loadUrl);
	// Reload reruns the page through onPageStarted, which clears any error state, and ivCancel
	// closes the activity; the throttled listener is bound to just these two ids, with this
	// activity acting as the ViewFinder.
	setViewsClickListener(new ThrottledClickListener() {
	    @Override
	    public void onThrottledClick(View view) {
		int id = view.getId();
		if (id == WebViewIds.btnReload) {
		    webView.reload();
		} else if (id == WebViewIds.ivCancel) {
		    finish();
		}
	    }
	}, this, WebViewIds.btnReload, WebViewIds.ivCancel);
    }

    @Override
    public boolean isApi35() {
	return StatusBarUtil.isTargetApi35(this);
    }

    public boolean isRtl() {
	return ViewUtils.isEnabledFlag(this);
    }

    @Override
    public void lifeLog() {
	LifeLogUtil.logLifeMethod(this);
    }

    public void lifeLog(Object param) {
	LifeLogUtil.logLifeMethodOf(this, param);
    }

    @Override
    public void lifeLog(Object obj, String msg) {
	LifeLogUtil.logDetail(this, obj, msg);
    }

    @Override
    public void lifeLog(String msg) {
	LifeLogUtil.logMessage(this, msg);
    }

    @Override
    public Intent newIntent(Context context, Class clazz, Bundle bundle) {
	return ActivityNav.createIntent(this, context, clazz, bundle);
    }

    /**
     * Back steps through the WebView history first and leaves the activity only when no earlier
     * page remains.
     */
    @Override
    public void onBackPressed() {
	if (webView.canGoBack()) {
	    webView.goBack();
	} else {
	    super.onBackPressed();
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// The null check covers a teardown that happens before initView has bound the WebView.
	if (webView != null) {
	    // Loading a blank page halts the current content, and detaching both clients keeps late
	    // callbacks from touching the views of a destroyed activity.
	    webView.loadUrl("about:blank");
	    webView.setWebViewClient(null);
	    webView.setWebChromeClient(null);
	    webView.removeAllViews();
	    // The WebView is detached from its parent before destroy, so the view hierarchy never
	    // holds a destroyed WebView.
	    if (webView.getParent() instanceof ViewGroup) {
		((ViewGroup) webView.getParent()).removeView(webView);
	    }
	    webView.destroy();
	}
    }

    public void removeFragment(Fragment fragment) {
	FragmentHelper.removeFragment(this, fragment);
    }

    @Override
    public void setDarkStatusBarText() {
	StatusBarUtil.setLightSystemUi(this);
    }

    @Override
    public void setLightMode() {
	StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    public void setLightMode(int color) {
	StatusBarUtil.setStatusBarColorCompat(this, color);
    }

    @Override
    public void setLightModeWithStatusBar(int color) {
	StatusBarUtil.setSystemBarLight(this, color);
    }

    public void setLightModeWithTitle(int statusBarColor, boolean setTitle) {
	StatusBarUtil.setStatusBarStyle(this, statusBarColor, setTitle);
    }

    @Override
    public void setSystemEdge() {
	StatusBarUtil.adjustSystemBarsColor(this);
    }

    @Override
    public void setTitleBackgroundColor(int color) {
	StatusBarUtil.setTitleBackgroundColor(this, color);
    }

    @Override
    public void setTitleTxt(int title) {
	StatusBarUtil.setTitleTextRes(this, title);
    }

    /**
     * Called by initView with the title extra and by onPageFinished with the page's own title.
     */
    @Override
    public void setTitleTxt(String title) {
	StatusBarUtil.setTitleText(this, title);
    }

    @Override
    public void setTranslucentStatusBar(boolean withTranslucent, boolean darkFont) {
	StatusBarUtil.applyStatusBarStyle(this, withTranslucent, darkFont);
    }

    public void setTranslucentStatusBarAndHeight() {
	StatusBarUtil.setTranslucentDefault(this);
    }

    @Override
    public void setTranslucentStatusBarAndHeight(boolean withTranslucent, boolean darkFont) {
	StatusBarUtil.setTranslucentWithHeight(this, withTranslucent, darkFont);
    }

    @Override
    public void setTranslucentStatusBarHeight() {
	StatusBarUtil.setStatusBarHeightView(this);
    }

    @Override
    public void setTranslucentStatusBarHeight(View heightView) {
	StatusBarUtil.applyStatusBarHeight(this, heightView);
    }

    public void setViewGroupSelectedWithChild(boolean checked, ViewGroup viewGroup) {
	ViewUtils.setChildrenSelected(this, checked, viewGroup);
    }

    @Override
    public void setViewSelected(boolean checked, View checkView) {
	ViewUtils.setSelectedIfChanged(this, checked, checkView);
    }

    @Override
    public void setViewSelected(boolean checked, View... views) {
	ViewUtils.setViewsSelected(this, checked, views);
    }

    @Override
    public void setViewShow(View firstView, boolean show) {
	ViewUtils.setViewVisibleSwapped(this, firstView, show);
    }

    @Override
    public void setViewShow(boolean show, View firstView) {
	ViewUtils.setViewVisible(this, show, firstView);
    }

    @Override
    public void setViewShow(boolean show, View... views) {
	ViewUtils.setViewsVisible(this, show, views);
    }

    /**
     * initView uses this overload, resolving the listed ids through the given ViewFinder.
     */
    @Override
    public void setViewsClickListener(View.OnClickListener listener, ViewFinder viewFinder, Object... ids) {
	ViewUtils.setClickListenersByIds(this, listener, viewFinder, ids);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener listener, View... views) {
	ViewUtils.setClickListeners(this, listener, views);
    }

    public void setViewsEnabled(boolean enabled, ViewFinder viewFinder, Object... ids) {
	ViewUtils.setViewsEnabled(this, enabled, viewFinder, ids);
    }

    /**
     * The page client uses this to swap the WebView and the error view.
     */
    @Override
    public void setVisibility(View view, int visibility) {
	ViewUtils.setViewVisibility(this, view, visibility);
    }

    public void showBack(boolean show) {
	StatusBarUtil.setBackVisible(this, show);
    }

    public void showFragment(int containerId, Fragment fragment) {
	FragmentHelper.showFragment(this, containerId, fragment);
    }

    @Override
    public boolean showLifeLog() {
	return LifeLogUtil.isLifeLogEnabled(this);
    }

    /**
     * The progress dialog overloads return the MessageDialog from the helper, so callers can keep
     * it and dismiss it later.
     */
    @Override
    public MessageDialog showProgressDialog() {
	return ProgressDialogHelper.showProgress(this);
    }

    @Override
    public MessageDialog showProgressDialog(boolean withInput) {
	return ProgressDialogHelper.createAndShowProgress(this, withInput);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask lifeTask) {
	return ProgressDialogHelper.showTaskProgress(this, lifeTask);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask lifeTask, DialogInterface.OnKeyListener keyListener) {
	return ProgressDialogHelper.showModalProgress(this, lifeTask, keyListener);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean withInput, LifeTask lifeTask) {
	return ProgressDialogHelper.showProgressWithTask(this, withInput, lifeTask);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean withInput, LifeTask lifeTask, DialogInterface.OnKeyListener keyListener) {
	return ProgressDialogHelper.showProgressWithKeyListener(this, withInput, lifeTask, keyListener);
    }

    /**
     * Each navigation overload returns the helper's boolean result unchanged.
     */
    @Override
    public boolean toActivity(int requestCode, Intent intent) {
	return ActivityNav.toActivityIntentForResult(this, requestCode, intent);
    }

    @Override
    public boolean toActivity(int requestCode, Class clazz) {
	return ActivityNav.toActivityForResult(this, requestCode, clazz);
    }

    @Override
    public boolean toActivity(int requestCode, Class clazz, Bundle bundle) {
	return ActivityNav.toActivityForResultWithExtras(this, requestCode, clazz, bundle);
    }

    public boolean toActivity(int requestCode, Module module, String routePath) {
	return NavigationHelper.toActivityForResult(this, requestCode, module, routePath);
    }

    @Override
    public boolean toActivity(int requestCode, Module module, String routePath, Bundle bundle) {
	return NavigationHelper.toActivityForResult(this, requestCode, module, routePath, bundle);
    }

    @Override
    public boolean toActivity(Intent intent) {
	return ActivityNav.toActivityIntent(this, intent);
    }

    @Override
    public boolean toActivity(Class clazz) {
	return ActivityNav.toActivity(this, clazz);
    }

    @Override
    public boolean toActivity(Class clazz, Bundle bundle) {
	return ActivityNav.toActivityWithExtras(this, clazz, bundle);
    }

    @Override
    public boolean toActivity(Module module, String routePath) {
	return NavigationHelper.toActivity(this, module, routePath);
    }

    @Override
    public boolean toActivity(Module module, String routePath, Bundle bundle) {
	return NavigationHelper.toActivity(this, module, routePath, bundle);
    }

    @Override
    public void toast(CharSequence content, int duration) {
	ToastUtils.showOnToaster(this, content, duration);
    }

    @Override
    public void toastl(int resId) {
	ToastUtils.toastResourceLong(this, resId);
    }

    @Override
    public void toastl(CharSequence content) {
	ToastUtils.toastTextLong(this, content);
    }

    @Override
    public void toasts(int resId) {
	ToastUtils.toastResourceShort(this, resId);
    }

    /**
     * The toast methods choose short or long duration by their name and take either a string
     * resource id or text.
     */
    @Override
    public void toasts(CharSequence content) {
	ToastUtils.toastTextShort(this, content);
    }
}
