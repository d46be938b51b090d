/*
 * Contract for hosts that style the status bar, navigation bar and title area and report
 * system-bar insets. Through it callers reach the window, the title views and the bar colors, and
 * they register InsetsListener callbacks with addWindowInsetsListener. BaseActivity accepts those
 * callbacks only when isApi35 is true.
 */
package com.brivinor.lib.livi.ui.base;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivinor.lib.basex.base.ViewFinder;

public interface StatusBarHost extends ViewFinder, ResourceProvider {

    void addWindowInsetsListener(InsetsListener listener);

    void cancelTranslucentStatusBar();

    void cancelTranslucentStatusBarHeight();

    void cancelTranslucentStatusBarHeight(View holderView);

    int getBackgroundColor();

    FrameLayout getFlTitle();

    ImageView getIvBack();

    int getNavigationBarColor();

    int getStatusBarColor();

    TextView getTvTitle();

    Window getWindow();

    boolean isApi35();

    void setDarkStatusBarText();

    void setLightMode(int statusBarColor);

    void setLightModeWithStatusBar(int darkStatusBar);

    void setSystemEdge();

    void setTitleBackgroundColor(int color);

    void setTranslucentStatusBar(boolean translucentStatusBar, boolean holderTopPadding);

    void setTranslucentStatusBarAndHeight(boolean translucentStatusBar, boolean holderTopPadding);

    void setTranslucentStatusBarHeight();

    void setTranslucentStatusBarHeight(View holderView);

    void titleBack(View holderView);

    interface InsetsListener {
        /**
         * As BaseActivity delivers them, heights are pixels from the first bounding rect of each
         * bar, and 0 when that bar reports none.
         */
        void onInsetsChanged(int statusBarHeight, int navigationBarHeight);
    }
}
