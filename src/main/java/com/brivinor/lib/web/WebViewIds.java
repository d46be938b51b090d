/*
 * Holds the view ids that WebMainWebActivity passes to findViewById; btnReload and ivCancel also
 * receive its click handling.
 */
package com.brivinor.lib.web;

public final class WebViewIds {

    public static final int webView = 2131231277;
    public static final int progressBar = 2131231056;
    public static final int llLoadError = 2131230981;
    public static final int btnReload = 2131230806;
    public static final int flVideo = 2131230881;
    public static final int ivCancel = 2131230901;
    public static final int ivBack = 2131230898;
    public static final int titleBar = 2131230882;

}
