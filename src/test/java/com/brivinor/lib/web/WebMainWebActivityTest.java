package com.brivinor.lib.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivinor.yuismart.R;
import com.brivinor.yuismart.account.ui.AccountSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core2.AppContext;
import manual.ManualLauncher;

/**
 * The in-app web page, opened through ManualLauncher. Robolectric's WebView has no engine: the
 * page's events (progress, error, start, finish) are delivered to the page's own clients here.
 */
@RunWith(RobolectricTestRunner.class)
public class WebMainWebActivityTest {

    private static final String PAGE = "data:text/html;charset=utf-8,%3Ctitle%3EGuide%3C%2Ftitle%3EClean%20the%20brushes";

    @Before
    public void setUp() {
        // Each test has its own Application; the app keeps the first one it saw (once per process).
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /** A screen of the app asks ManualLauncher for the page; the page is started from its intent. */
    private static Activity openPage(String url, String title) {
        AccountSettingActivity host = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        ManualLauncher.launch(host, url, title);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WebMainWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebMainWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void showsTheTitleAndProgressAndOffersAReloadWhenThePageFails() {
        Activity page = openPage(PAGE, "User manual");
        WebView webView = page.findViewById(R.id.webView);
        ProgressBar progress = page.findViewById(R.id.progressBar);
        View error = page.findViewById(R.id.llLoadError);
        assertEquals("User manual", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, PAGE, null);
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        client.onPageFinished(webView, PAGE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        page.findViewById(R.id.btnReload).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageStarted(webView, PAGE, null);
        chrome.onProgressChanged(webView, 100);
        client.onPageFinished(webView, PAGE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The launcher fixes the title: the page's own title does not replace it.
        assertEquals("User manual", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
    }
}
