package app.resources;

import com.brivinor.yuismart.R;

/**
 * The bool resources that switch robot screen items on or off.
 */
public final class BoolResources {
    public static final int showDeviceNameRow = R.bool.showDeviceNameRow;
    public static final int showUploadBtn = R.bool.showUploadBtn;
    public static final int show_customer_service = R.bool.show_customer_service;
    public static final int show_user_manual = R.bool.show_user_manual;
    public static final int ENABLE_DIALOG = R.bool.ENABLE_DIALOG;
}
