/*
 * Static status bar and title bar helpers that act on a StatusBarHost. They read and change its
 * window, find title views by resource name, size a placeholder view to the status bar height, and
 * on Android 15 targets add colored bar views inside the content frame. The steps call back into
 * the host's own methods for lookups and for the next step, so a host can override any stage. The
 * second group of methods near the end only forwards to the first.
 */
package com.brivinor.lib.livi.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.AppContext;
import app.util.DimenUtil;

public final class StatusBarUtil {

    public static int getNoneColor(StatusBarHost host) {
        // Returns white for any host. Through getNavigationBarColor it is the default navigation
        // bar color that adjustSystemBarsColor compares with the background.
        return Color.WHITE;
    }

    public static ImageView getBackButton(StatusBarHost host) {
        // Looks up the view named ivBack. A missing view comes back as null through the cast, and
        // a view of another type throws ClassCastException.
        int ivBack = host.getRId("ivBack");
        View back = host.findViewById(ivBack);
        return (ImageView) back;
    }


    public static void setBackVisible(StatusBarHost host, boolean visible) {
        // Goes through host.getIvBack so a host can supply another view. With no view, nothing
        // changes.
        View back = host.getIvBack();
        if (back != null)
            back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 将占位view的高度设为系统状态栏高度
     */
    public static void applyStatusBarHeight(StatusBarHost host, View target) {
        // A null target is skipped. The view must already have layout params, which means it was
        // inflated inside a parent, or the next assignment throws.
        if (target == null) return;
        ViewGroup.LayoutParams statusBarLayoutParams = target.getLayoutParams();
        // The height is in pixels and takes effect on the layout pass that requestLayout
        // schedules.
        int height = DimenUtil.getStatusBarHeight();
        statusBarLayoutParams.height = height;
        target.requestLayout();
    }

    public static void setStatusBarHeightView(StatusBarHost host) {
        //第一步
        //虚拟状态栏
        int AVLoadingIndicator = host.getRId("virtualStatusBar");
        // If no view is named virtualStatusBar, the host still receives null; the View overload
        // here returns early on null.
        final View virtualStatusBar = host.findViewById(AVLoadingIndicator);
        //第二步
        //虚拟状态栏的高度通过以下方法从系统获取
        host.setTranslucentStatusBarHeight(virtualStatusBar);
    }

    public static FrameLayout getTitleLayout(StatusBarHost host) {
        int flTitle = host.getRId("flTitle");
        View layout = host.findViewById(flTitle);
        return (FrameLayout) layout;
    }

    public static void setTranslucentWithHeight(StatusBarHost host, boolean isTranslucentStatusBar, boolean hasFitsSystemWindow) {
        // The window style is applied first, then the placeholder is given its height.
        host.setTranslucentStatusBar(isTranslucentStatusBar, hasFitsSystemWindow);
        host.setTranslucentStatusBarHeight();
    }

    public static void setTranslucentDefault(StatusBarHost host) {
        // Same as host.setTranslucentStatusBarAndHeight(true, true).
        host.setTranslucentStatusBarAndHeight(true, true);
    }

    public static void applyStatusBarStyle(StatusBarHost host, boolean isTranslucentStatusBar, boolean hasFitsSystemWindow) {
        // For Android 15 targets, no window flags are touched and isTranslucentStatusBar is
        // ignored. Only hasFitsSystemWindow matters, and it asks for dark status bar text.
        if (host.isApi35()) {
            if (hasFitsSystemWindow) {
                host.setDarkStatusBarText();
            }
        } else {
            Window window = host.getWindow();
            // 设置是否全屏并渲染虚拟状态栏高度
            if (isTranslucentStatusBar) {
                // FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
                // added because setStatusBarColor has no effect otherwise. The layout flags let
                // content draw under the bar, and the placeholder then fills that gap.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The second flag adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons.
                // setSystemUiVisibility replaces whatever flags were set before.
                window.getDecorView().setSystemUiVisibility(hasFitsSystemWindow ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // The non-translucent branch only adds the translucent flag and leaves the status
                // bar color and the system UI flags as they were.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public static void clearTranslucentStatusBar(StatusBarHost host) {
        Window window = host.getWindow();
        // Only the two window flags are cleared; the status bar color and the system UI visibility
        // stay as they were.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//清除绘制系统栏背景标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除半透明状态标志
    }


    public static int getNoneValue(StatusBarHost host) {
        // -1 is the same int as Color.WHITE, which is 0xFFFFFFFF.
        return -1;
    }

    public static void cancelAllTranslucentStatusBar(StatusBarHost host) {
        // The window flags are reverted first, then the placeholder is collapsed.
        host.cancelTranslucentStatusBar();
        host.cancelTranslucentStatusBarHeight();
    }


    public static TextView getTitleView(StatusBarHost host) {
        int tvTitle = host.getRId("tvTitle");
        View title = host.findViewById(tvTitle);
        return (TextView) title;
    }


    public static int getWindowBackgroundColor(StatusBarHost host) {
        // 0 is returned when the host has no context or when any step of the lookup fails.
        int color = 0;
        Context context = host.getRContext();
        if (context == null) return color;
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = null;
        try {
            // The TypedArray is recycled in the finally block, even when getColor throws.
            typedArray = theme.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int windowBackgroundId = typedArray.getResourceId(0, 0);
            // The theme's windowBackground must be a color resource. An id of 0 makes getColor
            // throw Resources.NotFoundException, and the catch below then keeps the 0.
            color = context.getResources().getColor(windowBackgroundId);
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return color;
    }

    public static void setTitleText(StatusBarHost host, String title) {
        TextView tvTitle = host.getTvTitle();
        // A host without a title view makes this a no-op.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }


    public static void setTitleTextRes(StatusBarHost host, int title) {
        TextView tvTitle = host.getTvTitle();
        if (tvTitle != null) {
            // This int overload is TextView.setText(int), so the value must be a string resource
            // id.
            tvTitle.setText(title);
        }
    }


    public static void setTitleBackgroundColor(StatusBarHost host, int color) {
        View flTitle = host.getFlTitle();
        if (flTitle != null) {
            flTitle.setBackgroundColor(color);
        }
    }

    /**
     * 收缩状态栏占位高度为0，不占用任何空间
     *
     * @param statusBarView target
     */
    public static void collapseStatusBarView(StatusBarHost host, final View statusBarView) {
        if (statusBarView == null) return;
        // Same precondition as applyStatusBarHeight: a height of 0 makes the placeholder take no
        // space, and the view needs layout params.
        ViewGroup.LayoutParams statusBarLayoutParams = statusBarView.getLayoutParams();
        statusBarLayoutParams.height = 0;
        statusBarView.requestLayout();
    }

    public static void adjustSystemBarsColor(StatusBarHost host) {
        // Does nothing unless isApi35 is true, and also nothing if the content view is not a
        // FrameLayout.
        if (host.isApi35()) {
            Window w = host.getWindow();
            // android.R.id.content is the frame that holds the activity's layout.
            View view = w.findViewById(android.R.id.content);
            if (view instanceof FrameLayout) {
                FrameLayout contentView = (FrameLayout) view;
                for (int i = 0; i < contentView.getChildCount(); i++) {
                    // Only the children present now are set; bar views the listener adds later are
                    // not.
                    contentView.getChildAt(i).setFitsSystemWindows(true);
                }

                // Read once here and captured by the listener below. A later color change only
                // takes effect after another call.
                int statusBarColor = host.getStatusBarColor();  // 自定义状态栏颜色
                int navigationBarColor = host.getNavigationBarColor();  // 自定义底部导航栏颜色
                int backgroundColor = host.getBackgroundColor();  // 背景颜色

                // Example: the defaults -1 and Color.WHITE against a white window background (also
                // -1) are equal, so no listener is added. A black background (0xFF000000) differs
                // from both, so both bars are added.
                if (statusBarColor != backgroundColor || navigationBarColor != backgroundColor) {

                    host.addWindowInsetsListener((statusBarHeight, navigationBarHeight) -> {
                        // Each insets callback looks for the child tagged statusBar and resizes it
                        // instead of adding another. The color is set only when the view is first
                        // created.
                        if (statusBarColor != backgroundColor) {
                            // 设置顶部状态栏颜色
                            View statusBar = null;
                            for (int i = 0; i < contentView.getChildCount(); i++) {
                                View v = contentView.getChildAt(i);
                                if ("statusBar".equals(v.getTag())) {
                                    statusBar = v;
                                    break;
                                }
                            }
                            if (statusBar == null) {
                                statusBar = new View(host.getRContext());
                                statusBar.setBackgroundColor(statusBarColor);
                                statusBar.setTag("statusBar");
                                // Default FrameLayout gravity puts it at the top; the height in
                                // pixels comes from the insets callback.
                                contentView.addView(statusBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
                            } else {
                                statusBar.getLayoutParams().height = statusBarHeight;
                                statusBar.requestLayout();
                            }
                        }

                        if (navigationBarColor != backgroundColor) {
                            // 设置底部导航栏颜色
                            View navigationBar = null;
                            for (int i = 0; i < contentView.getChildCount(); i++) {
                                View v = contentView.getChildAt(i);
                                if ("navigationBar".equals(v.getTag())) {
                                    navigationBar = v;
                                    break;
                                }
                            }
                            if (navigationBar == null) {
                                navigationBar = new View(host.getRContext());
                                navigationBar.setBackgroundColor(navigationBarColor);
                                navigationBar.setTag("navigationBar");
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight);
                                // Bottom gravity pins the bar to the foot of the content frame.
                                params.gravity = Gravity.BOTTOM;
                                contentView.addView(navigationBar, params);
                            } else {
                                navigationBar.getLayoutParams().height = navigationBarHeight;
                                navigationBar.requestLayout();
                            }
                        }
                    });
                }
            }
        }
    }


    public static void setStatusBarStyle(StatusBarHost host, int statusBarColor, boolean darkText) {
        // Sets the status bar color through the host, then paints the title background the same
        // color, then switches to dark text if asked.
        host.setLightMode(statusBarColor);
        host.setTitleBackgroundColor(statusBarColor);
        if (darkText)
            host.setDarkStatusBarText();
    }


    public static void setSystemBarLight(StatusBarHost host, int mainColor) {
        host.setLightMode(mainColor);
        // The color is set first, then dark text, then the Android 15 edge handling.
        host.setDarkStatusBarText();
        host.setSystemEdge();
    }

    public static void cancelStatusBarHeightView(StatusBarHost host) {
        //第一步
        //虚拟状态栏
        int AVLoadingIndicator = host.getRId("virtualStatusBar");
        // As with setStatusBarHeightView, a missing virtualStatusBar view reaches the host as
        // null.
        final View virtualStatusBar = host.findViewById(AVLoadingIndicator);
        //第二步
        //取消虚拟状态栏的高度
        host.cancelTranslucentStatusBarHeight(virtualStatusBar);
    }

    //Android 6.0及以上版本，设置状态栏颜色
    public static void setStatusBarColorCompat(StatusBarHost host, int statusColor) {
        // Below Android 6.0 nothing happens. Both flag changes are needed for setStatusBarColor to
        // take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = host.getWindow();
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //清除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            window.setStatusBarColor(statusColor);
        }
    }

    //设置亮色模式，状态栏颜色为白色
    public static void setLightStatusBar(StatusBarHost host) {
        // Uses white as the main color for the whole setLightModeWithStatusBar sequence.
        host.setLightModeWithStatusBar(Color.WHITE);
    }


    //状态栏使用深色字体和图标
    public static void setLightSystemUi(StatusBarHost host) {
        // Replaces the entire system UI visibility with this one flag. For example,
        // LAYOUT_FULLSCREEN and LAYOUT_STABLE set earlier by applyStatusBarStyle are cleared.
        host.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 检查是否为 Android 15 (API 35) 及以上，且 targetSdkVersion 不低于 35
     */
    public static boolean isTargetApi35(StatusBarHost host) {
        // Both the device and the app target must be at 35 or above. For example, a device on 35
        // with targetSdkVersion 34 returns false and takes the window flag path.
        return Build.VERSION.SDK_INT >= 35 &&
                AppContext.getApplication().getApplicationInfo().targetSdkVersion >= 35;
    }

    // The names the screens call, each doing what its counterpart above does.

    public static void cancelTranslucentStatusBar(StatusBarHost host) {
        clearTranslucentStatusBar(host);
    }

    public static void cancelTranslucentStatusBarAndHeight(StatusBarHost host) {
        cancelAllTranslucentStatusBar(host);
    }

    public static void cancelTranslucentStatusBarHeight(StatusBarHost host) {
        cancelStatusBarHeightView(host);
    }

    public static void cancelTranslucentStatusBarHeight(StatusBarHost host, View view) {
        collapseStatusBarView(host, view);
    }

    public static int getBackgroundColor(StatusBarHost host) {
        return getWindowBackgroundColor(host);
    }

    public static FrameLayout getFlTitle(StatusBarHost host) {
        return getTitleLayout(host);
    }

    public static ImageView getIvBack(StatusBarHost host) {
        return getBackButton(host);
    }

    public static int getNavigationBarColor(StatusBarHost host) {
        return getNoneColor(host);
    }

    public static int getStatusBarColor(StatusBarHost host) {
        // The default status bar color is -1, which compares equal to white in
        // adjustSystemBarsColor.
        return getNoneValue(host);
    }

    public static TextView getTvTitle(StatusBarHost host) {
        return getTitleView(host);
    }

    public static boolean isApi35(StatusBarHost host) {
        return isTargetApi35(host);
    }

    public static void setDarkStatusBarText(StatusBarHost host) {
        setLightSystemUi(host);
    }

    /**
     * Without a color, this runs the full white light-mode sequence. With a color, the overload
     * below only sets the status bar color.
     */
    public static void setLightMode(StatusBarHost host) {
        setLightStatusBar(host);
    }

    public static void setLightMode(StatusBarHost host, int color) {
        setStatusBarColorCompat(host, color);
    }

    public static void setLightModeWithStatusBar(StatusBarHost host, int color) {
        setSystemBarLight(host, color);
    }

    public static void setLightModeWithTitle(StatusBarHost host, int color, boolean darkText) {
        setStatusBarStyle(host, color, darkText);
    }

    public static void setSystemEdge(StatusBarHost host) {
        adjustSystemBarsColor(host);
    }

    public static void setTitleTxt(StatusBarHost host, int resId) {
        setTitleTextRes(host, resId);
    }

    public static void setTitleTxt(StatusBarHost host, String title) {
        setTitleText(host, title);
    }

    public static void setTranslucentStatusBar(StatusBarHost host, boolean translucent, boolean darkText) {
        // darkText is passed as hasFitsSystemWindow, which in applyStatusBarStyle is what asks for
        // dark status bar icons.
        applyStatusBarStyle(host, translucent, darkText);
    }

    public static void setTranslucentStatusBarAndHeight(StatusBarHost host) {
        setTranslucentDefault(host);
    }

    public static void setTranslucentStatusBarAndHeight(StatusBarHost host, boolean translucent, boolean darkText) {
        setTranslucentWithHeight(host, translucent, darkText);
    }

    public static void setTranslucentStatusBarHeight(StatusBarHost host) {
        setStatusBarHeightView(host);
    }

    public static void setTranslucentStatusBarHeight(StatusBarHost host, View view) {
        applyStatusBarHeight(host, view);
    }

    public static void showBack(StatusBarHost host, boolean visible) {
        setBackVisible(host, visible);
    }
}
