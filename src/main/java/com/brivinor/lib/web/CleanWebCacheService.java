/*
 * Clears the WebView cache once each time the service is created. onCreate builds a temporary
 * WebView and clears its cache, including disk files. Half a second later it destroys that
 * WebView, broadcasts the completion action and stops itself.
 */
package com.brivinor.lib.web;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebView;

import app.log.Logger2;

public class CleanWebCacheService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
	// Returning null refuses binding, so the service can only be started, not bound.
	return null;
    }

    @Override
    public void onCreate() {
	super.onCreate();
	Logger2.logMessage("ClearWebCacheService onCreate");
	final WebView webView = new WebView(this);
	webView.clearCache(true);
	// Notify listeners shortly after the cache is cleared, then stop the service
	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
	    public void run() {
		webView.destroy();
		sendBroadcast(new Intent("com.brivinor.lib.web.CleanWebCacheBroadcast"));
		stopSelf();
	    }
	}, 500);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	Logger2.logMessage("ClearWebCacheService onDestroy");
    }
}
