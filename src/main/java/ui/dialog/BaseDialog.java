package ui.dialog;

import android.content.Context;
import android.view.Window;

import com.brivinor.lib.basex.base.BaseActivity;
import com.brivinor.lib.basex.base.PageLayoutHelper;
import com.brivinor.lib.basex.base.Resettable;
import com.brivinor.lib.basex.base.ViewFinder;

import android.app.Dialog;

import app.util.DimenUtil;

public class BaseDialog extends Dialog implements ViewFinder, Resettable {

    private int layoutId;
    protected Context context;

    /**
     * initView runs inside this constructor, so subclass overrides of getLayoutRes or
     * registerWithBridge run before subclass fields are assigned.
     */
    public BaseDialog(Context context, int themeResId, int layoutRes) {
        super(context, themeResId);
        this.context = context;
        this.layoutId = layoutRes;
        initView();
    }

    /**
     * init View
     * setContentView
     * registerWithBridge
     */
    private void initView() {
        setContentView(getLayoutRes());
        registerWithBridge();
    }

    /**
     * Dismiss and unregister back interceptor
     */
    @Override
    public void dismiss() {
        // Exceptions from the platform dismiss are only printed, so the back interceptor is still
        // unregistered afterwards.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a BaseActivity host takes part in back interception; other contexts skip this step.
        if (context != null && context instanceof BaseActivity) {
            // Unregister
            ((BaseActivity) context).unRegisterBackInterceptor(this);
        }
    }

    /**
     * Dismiss the dialog if it is showing
     */
    @Override
    public void reset() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Returns whether the dialog is currently showing
     */
    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * Dismiss the dialog if it is showing; returns whether it was dismissed
     */
    @Override
    public boolean isReset() {
        // Same as reset, but reports true only when a showing dialog was actually dismissed.
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Set the dialog width to the screen width
     */
    public void setWidthFromScreen(Context context) {
        Window win = getWindow();
        int maxWidth = DimenUtil.getInstance(context).getScreenWidth();
        win.getAttributes().width = maxWidth; //占满宽度
    }

    /**
     * Initialize the default views of the dialog
     */
    public void registerWithBridge() {
        PageLayoutHelper.initDefaultView(this);
    }

    /**
     * Returns the layout resource of the dialog
     */
    public int getLayoutRes() {
        return layoutId;
    }

    /**
     * Display the dialog and register back interceptor
     */
    @Override
    public void show() {
        // Exceptions from the platform show are only printed, so the interceptor is registered
        // even if showing failed.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null && context instanceof BaseActivity) {
            // Register
            ((BaseActivity) context).registerBackInterceptor(this);
        }
    }
}
