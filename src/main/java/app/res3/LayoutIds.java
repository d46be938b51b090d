/*
 * Re-exports layout IDs, plus two style IDs, as static int fields. Each field takes its value from
 * the generated R class once, when this class initializes, and holds nothing else.
 */
package app.res3;

/**
 * Layout resource IDs.
 */
public final class LayoutIds {

  /**
   * The numbers in the field names don't track the resource numbers. LAYOUT_3 is feature4 and
   * LAYOUT_4 is feature3, LAYOUT_5 and LAYOUT_6 are group2 and group1, and LAYOUT_13 to LAYOUT_15
   * run from entry_group3 down to entry_group1. Check the right-hand side before reusing one.
   */
  public static final int LAYOUT_1 = R.layout.feature1;
  public static final int LAYOUT_2 = R.layout.feature2;
  public static final int LAYOUT_3 = R.layout.feature4;
  public static final int LAYOUT_4 = R.layout.feature3;
  public static final int LAYOUT_5 = R.layout.group2;
  public static final int LAYOUT_6 = R.layout.group1;
  public static final int LAYOUT_7 = R.layout.dispatcher;
  /**
   * The basic layouts are scattered: LAYOUT_8 is basic3, LAYOUT_10 is basic1 and LAYOUT_20 is
   * basic2.
   */
  public static final int LAYOUT_8 = R.layout.basic3;
  public static final int LAYOUT_9 = R.layout.feature6;
  public static final int LAYOUT_10 = R.layout.basic1;
  public static final int LAYOUT_11 = R.layout.feature7;
  public static final int LAYOUT_12 = R.layout.feature5;
  public static final int LAYOUT_13 = R.layout.entry_group3;
  public static final int LAYOUT_14 = R.layout.entry_group2;
  public static final int LAYOUT_15 = R.layout.entry_group1;
  public static final int LAYOUT_16 = R.layout.entry;
  public static final int LAYOUT_17 = R.layout.enter1;
  public static final int LAYOUT_18 = R.layout.enter2;
  public static final int LAYOUT_19 = R.layout.enter3;
  public static final int LAYOUT_20 = R.layout.basic2;
  public static final int LAYOUT_21 = R.layout.entry_item;
  /**
   * LAYOUT_22 to LAYOUT_24 map to feature9, feature10 and feature8, in that order.
   */
  public static final int LAYOUT_22 = R.layout.feature9;
  public static final int LAYOUT_23 = R.layout.feature10;
  public static final int LAYOUT_24 = R.layout.feature8;
    /**
     * These three fields have short names that differ from their resources: fragment_device_home,
     * item_gallery_device and item_gallery_footer.
     */
    public static final int deviceHome = R.layout.fragment_device_home;
    public static final int itemLayout = R.layout.item_gallery_device;
    public static final int headerLayout = R.layout.item_gallery_footer;
    /**
     * The four upper-case fields match their resource names exactly.
     */
    public static final int ACTIVITY_GUIDE = R.layout.ACTIVITY_GUIDE;
    public static final int ACTIVITY_SELECT_BLUETOOTH = R.layout.ACTIVITY_SELECT_BLUETOOTH;
    public static final int LAYOUT_SAVED_NETWORK = R.layout.LAYOUT_SAVED_NETWORK;
    public static final int LAYOUT_SCAN_RESULT = R.layout.LAYOUT_SCAN_RESULT;
    public static final int activatorFail = R.layout.activatorFail;
    public static final int activityNoWifiLinkAp = R.layout.activityNoWifiLinkAp;
    public static final int activityYuiSelectModel = R.layout.activityYuiSelectModel;
    public static final int activity_device_ap_distribution = R.layout.activity_device_ap_distribution;
    public static final int activity_device_bluetooth_distribution = R.layout.activity_device_bluetooth_distribution;
    public static final int activity_device_setting_wifi = R.layout.activity_device_setting_wifi;
    public static final int apGuide = R.layout.apGuide;
    public static final int deviceSelectByAp = R.layout.deviceSelectByAp;
    public static final int guideDialog = R.layout.guideDialog;
    public static final int noWifiLayout = R.layout.noWifiLayout;
    public static final int pairingGuide = R.layout.pairingGuide;
    public static final int settingWifi = R.layout.settingWifi;
    public static final int deviceSelectModel = R.layout.deviceSelectModel;
    public static final int activity_a8_location_zone = R.layout.activity_a8_location_zone;
    /**
     * The field name is camel case, but the resource is device_setting_dialog.
     */
    public static final int deviceSettingDialog = R.layout.device_setting_dialog;
    /**
     * bottomDialogTheme, and dialogTheme further down, hold R.style IDs, not layout IDs, even
     * though they sit in this class.
     */
    public static final int bottomDialogTheme = R.style.bottomDialogTheme;
    public static final int activity_a8_maintenance_list = R.layout.activity_a8_maintenance_list;
    public static final int activity_device_maintenance_details = R.layout.activity_device_maintenance_details;
    public static final int activity_device_remote_control = R.layout.activity_device_remote_control;
    public static final int dialog_choose_point_area2 = R.layout.dialog_choose_point_area2;
    public static final int item_a8_maintenance_new = R.layout.item_a8_maintenance_new;
    /**
     * stepSelectView, and searchView below, are camel-case fields for the underscored resources
     * step_select_view and search_view.
     */
    public static final int stepSelectView = R.layout.step_select_view;
    public static final int activity_device_robot = R.layout.activity_device_robot;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int searchView = R.layout.search_view;
}
