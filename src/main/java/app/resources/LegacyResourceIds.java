/*
 * Holds a fixed table of int resource ids in static final fields. Some ids are written as
 * literals, and the rest are copied from the app's generated R class. Nothing here computes or
 * stores state at run time; callers read a field and pass it where Android expects a layout, style
 * or other resource id. The single static block at the bottom fills every field once, when the
 * class is first used, so each field has its value before any caller can read it.
 */
package app.resources;

import com.brivinor.yuismart.R;

/** Resource id constants. */
public final class LegacyResourceIds {
    /**
     * Each field is a blank final, so Java requires the static block to assign it exactly once,
     * and a declared field with no assignment there fails to compile. Because the value is not
     * given in the declaration, the field is not a compile-time constant. Other classes therefore
     * read it at run time rather than copying it into their own code, and it cannot be used as a
     * case label in a switch.
     */
    public static final int robotHandler;
    public static final int res_7f0b0081;
    public static final int res_7f0b0080;
    public static final int notifyDialogShown;
    public static final int mapHandler;
    public static final int dialog;
    public static final int robotInitRunnable;
    public static final int mapRefreshRunnable;
    /**
     * Despite names such as heartHandler, heartbeatCount, running or idleColor, these fields hold
     * only the int literals set in the static block. Nothing here changes them or ties them to any
     * object.
     */
    public static final int heartHandler;
    public static final int heartbeatRunnable;
    public static final int heartbeatCount;
    public static final int controlCallback;
    public static final int res_7f0b008d;
    public static final int res_7f0b008e;
    public static final int res_7f0b008f;
    public static final int res_7f0b0089;
    public static final int res_7f0b0091;
    public static final int MapHolder;
    public static final int res_7f0b0092;
    public static final int res_7f0b008a;
    public static final int res_7f0b0093;
    public static final int running;
    public static final int res_7f0b0099;
    public static final int res_7f0b008b;
    public static final int res_7f0b009b;
    public static final int res_7f0b00a0;
    public static final int res_7f0b0055;
    public static final int idleColor;
    public static final int robotInfo;
    public static final int dataListener;
    public static final int savingHandler;
    public static final int deviceRemovedListener;
    public static final int device;
    public static final int mapChangeListener;
    public static final int foregroundListener;
    public static final int lastBackgroundTime;
    public static final int state;
    public static final int inBackground;
    public static final int errorListener;
    public static final int res_7f0b0062;
    public static final int res_7f0b008c;
    public static final int workingColor;
    /**
     * From here down, each field takes its value from R.layout or R.style instead of a literal, so
     * it follows whatever id the build gives that resource.
     */
    public static final int DEVICE_ZONE_CLEAN_MODE_LAYOUT;
    public static final int DEVICE_ZONE_CLEAN_ORDER_LAYOUT;
    public static final int LAYOUT_DEVICE_FORBIDDEN_ZONE;
    public static final int activity_device_zone_edit;
    public static final int dialogZoneMap;
    public static final int footerLayout;
    public static final int itemMapLayout;
    public static final int layoutCreateMapLegacy;
    public static final int layoutCreateMapNew;
    public static final int layoutMapList;
    public static final int layoutTimerMap;
    public static final int layoutTimerSelect;
    public static final int layoutTip;
    public static final int mapItemLayout;
    public static final int timerSettingLayout;
    public static final int dialogTheme;
    public static final int activity_robot_setting;
    public static final int dialogModePicker;
    public static final int itemModePicker;
    public static final int itemVoiceSetting;
    public static final int item_robot_setting;
    public static final int layoutCleanRecord;
    public static final int layoutCleanRecordDetail;
    public static final int layoutCustomerService;
    public static final int layoutDeviceVacuumSetting;
    public static final int layoutDeviceVoiceSetting;
    public static final int layoutItem;
    public static final int itemImageChoice;
    public static final int bottomSheetTheme;
    public static final int BOTTOM_SHEET_STYLE;
    public static final int dialogSwitchGuide;
    public static final int recordLayout;
    public static final int dialogVoiceDownload;

    static {
        // This group gets fixed numbers written straight into the code. Unlike the R-backed group
        // below, these values stay the same whatever the build's resource table assigns, and no
        // two literals here are equal.
        robotHandler = 2131427421;
        res_7f0b0081 = 2131427457;
        res_7f0b0080 = 2131427456;
        notifyDialogShown = 2131427455;
        mapHandler = 2131427420;
        dialog = 2131427453;
        robotInitRunnable = 2131427452;
        mapRefreshRunnable = 2131427450;
        heartHandler = 2131427419;
        heartbeatRunnable = 2131427449;
        heartbeatCount = 2131427448;
        controlCallback = 2131427447;
        res_7f0b008d = 2131427469;
        res_7f0b008e = 2131427470;
        res_7f0b008f = 2131427471;
        res_7f0b0089 = 2131427465;
        res_7f0b0091 = 2131427473;
        MapHolder = 2131427412;
        res_7f0b0092 = 2131427474;
        res_7f0b008a = 2131427466;
        res_7f0b0093 = 2131427475;
        running = 2131427422;
        res_7f0b0099 = 2131427481;
        res_7f0b008b = 2131427467;
        res_7f0b009b = 2131427483;
        res_7f0b00a0 = 2131427488;
        res_7f0b0055 = 2131427413;
        idleColor = 2131427423;
        robotInfo = 2131427418;
        dataListener = 2131427434;
        savingHandler = 2131427433;
        deviceRemovedListener = 2131427432;
        device = 2131427416;
        mapChangeListener = 2131427431;
        foregroundListener = 2131427430;
        lastBackgroundTime = 2131427429;
        state = 2131427415;
        inBackground = 2131427428;
        errorListener = 2131427427;
        res_7f0b0062 = 2131427426;
        res_7f0b008c = 2131427468;
        workingColor = 2131427425;
        // Reading the R fields happens during this class's initialization, so each field keeps the
        // value the R class holds at that moment.
        DEVICE_ZONE_CLEAN_MODE_LAYOUT = R.layout.device_zone_clean_mode_layout;
        DEVICE_ZONE_CLEAN_ORDER_LAYOUT = R.layout.device_zone_clean_order_layout;
        LAYOUT_DEVICE_FORBIDDEN_ZONE = R.layout.layout_device_forbidden_zone;
        activity_device_zone_edit = R.layout.activity_device_zone_edit;
        dialogZoneMap = R.layout.dialog_zone_map;
        footerLayout = R.layout.footer_layout;
        itemMapLayout = R.layout.item_map_layout;
        layoutCreateMapLegacy = R.layout.layout_create_map_legacy;
        layoutCreateMapNew = R.layout.layout_create_map_new;
        layoutMapList = R.layout.layout_map_list;
        layoutTimerMap = R.layout.layout_timer_map;
        layoutTimerSelect = R.layout.layout_timer_select;
        layoutTip = R.layout.layout_tip;
        mapItemLayout = R.layout.map_item_layout;
        timerSettingLayout = R.layout.timer_setting_layout;
        // dialogTheme and bottomSheetTheme are the only fields read from R.style. Callers should
        // pass them where a style or theme is expected, not where a layout is inflated.
        dialogTheme = R.style.dialogTheme;
        activity_robot_setting = R.layout.activity_robot_setting;
        dialogModePicker = R.layout.dialogModePicker;
        itemModePicker = R.layout.itemModePicker;
        itemVoiceSetting = R.layout.itemVoiceSetting;
        item_robot_setting = R.layout.item_robot_setting;
        layoutCleanRecord = R.layout.layoutCleanRecord;
        layoutCleanRecordDetail = R.layout.layoutCleanRecordDetail;
        layoutCustomerService = R.layout.layoutCustomerService;
        layoutDeviceVacuumSetting = R.layout.layoutDeviceVacuumSetting;
        layoutDeviceVoiceSetting = R.layout.layoutDeviceVoiceSetting;
        layoutItem = R.layout.layoutItem;
        itemImageChoice = R.layout.item_image_choice;
        bottomSheetTheme = R.style.bottomSheetTheme;
        // Although its name says style, BOTTOM_SHEET_STYLE is read from R.layout, so it holds a
        // layout id, unlike bottomSheetTheme just above.
        BOTTOM_SHEET_STYLE = R.layout.BOTTOM_SHEET_STYLE;
        dialogSwitchGuide = R.layout.dialog_switch_guide;
        recordLayout = R.layout.recordLayout;
        // This is the last assignment, and a new field must be both declared above and assigned in
        // this block.
        dialogVoiceDownload = R.layout.dialog_voice_download;
    }
}
