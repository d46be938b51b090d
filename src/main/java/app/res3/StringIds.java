/*
 * Re-exports string resource IDs as static int fields so other code can reach them through this
 * class. Every value comes from the generated R.string class and is read once, when this class
 * initializes.
 */
package app.res3;

/**
 * String resource IDs.
 */
public final class StringIds {

  /**
   * The numbered fields STRING_01 to STRING_38 give no hint of their resource. For example,
   * STRING_05 is action_abuse_confirmation and STRING_30 is aggregate1, so check the right-hand
   * side before reusing one.
   */
  public static final int STRING_01 = R.string.action_abuse;
  public static final int STRING_02 = R.string.action_image;
  public static final int STRING_03 = R.string.action_message;
  public static final int STRING_04 = R.string.action_name;
  /**
   * The action_abuse entries are spread out: action_abuse, its confirmation, its description and
   * its title are STRING_01, STRING_05, STRING_21 and STRING_24.
   */
  public static final int STRING_05 = R.string.action_abuse_confirmation;
  public static final int STRING_06 = R.string.action_note;
  public static final int STRING_07 = R.string.action_add;
  public static final int STRING_08 = R.string.action_image_hint;
  public static final int STRING_09 = R.string.action_logo;
  public static final int STRING_10 = R.string.action_additional_details;
  public static final int STRING_11 = R.string.action_content;
  public static final int STRING_12 = R.string.action_share_detail;
  public static final int STRING_13 = R.string.action_menu_zone;
  public static final int STRING_14 = R.string.action_repeat_photo;
  /**
   * The stock entries are split up: action_stock_buy is STRING_15, action_stock_sell is STRING_17
   * and action_stock_unknown is STRING_19.
   */
  public static final int STRING_15 = R.string.action_stock_buy;
  public static final int STRING_16 = R.string.action_check;
  public static final int STRING_17 = R.string.action_stock_sell;
  public static final int STRING_18 = R.string.action_accept;
  public static final int STRING_19 = R.string.action_stock_unknown;
  public static final int STRING_20 = R.string.action_ignore;
  public static final int STRING_21 = R.string.action_abuse_description;
  public static final int STRING_22 = R.string.action_okay;
  public static final int STRING_23 = R.string.action_alternative;
  public static final int STRING_24 = R.string.action_abuse_title;
  public static final int STRING_25 = R.string.action_back;
  public static final int STRING_26 = R.string.action_reject;
  public static final int STRING_27 = R.string.action_retry;
  public static final int STRING_28 = R.string.action_retake;
  public static final int STRING_29 = R.string.action_cancel;
  /**
   * STRING_30 and STRING_31 point at aggregate resources, not action ones. STRING_32 is
   * action_result4, with no lower-numbered action_result field in this class.
   */
  public static final int STRING_30 = R.string.aggregate1;
  public static final int STRING_31 = R.string.aggregate2;
  public static final int STRING_32 = R.string.action_result4;
  public static final int STRING_33 = R.string.action_item_scores;
  public static final int STRING_34 = R.string.action_finish;
  public static final int STRING_35 = R.string.action_refresh;
  public static final int STRING_36 = R.string.action_reset;
  public static final int STRING_37 = R.string.action_window;
  public static final int STRING_38 = R.string.action_exit;
    /**
     * From here on each field name equals its resource name. Names that look close still point at
     * separate resource entries, so editing one entry's text leaves the others as they are.
     */
    public static final int offline = R.string.offline;
    public static final int online = R.string.online;
    public static final int removeDeviceTitle = R.string.removeDeviceTitle;
    public static final int removeDeviceMessage = R.string.removeDeviceMessage;
    public static final int removeShareTitle = R.string.removeShareTitle;
    public static final int removeShareMessage = R.string.removeShareMessage;
    public static final int removeSuccess = R.string.removeSuccess;
    public static final int unsupportedDevice = R.string.unsupportedDevice;
    public static final int BLUETOOTH_REQUIRED = R.string.BLUETOOTH_REQUIRED;
    /**
     * CANCEL, cancel and cancelLabel are three distinct resources, so a change to one string does
     * not reach the other two.
     */
    public static final int CANCEL = R.string.CANCEL;
    public static final int LOCATION_REQUIRED = R.string.LOCATION_REQUIRED;
    public static final int PERMISSION_DIALOG_TITLE = R.string.PERMISSION_DIALOG_TITLE;
    public static final int TITLE_SELECT_BLUETOOTH = R.string.TITLE_SELECT_BLUETOOTH;
    public static final int TITLE_STEP_1 = R.string.TITLE_STEP_1;
    public static final int TITLE_STEP_2 = R.string.TITLE_STEP_2;
    public static final int WIFI_SSID_TITLE = R.string.WIFI_SSID_TITLE;
    public static final int activityTitle = R.string.activityTitle;
    public static final int bluetoothNotEnabled = R.string.bluetoothNotEnabled;
    public static final int cancel = R.string.cancel;
    public static final int device_distribution_title = R.string.device_distribution_title;
    public static final int distribution_cancel_confirm = R.string.distribution_cancel_confirm;
    public static final int distribution_fail_confirm = R.string.distribution_fail_confirm;
    public static final int distribution_no_wifi_tip = R.string.distribution_no_wifi_tip;
    public static final int distribution_timeout = R.string.distribution_timeout;
    public static final int failManualName = R.string.failManualName;
    public static final int failManualUrl = R.string.failManualUrl;
    public static final int firstPageTitle = R.string.firstPageTitle;
    /**
     * goToSettings, go_setting, open_settings and open_wifi_setting are likewise four separate
     * entries.
     */
    public static final int goToSettings = R.string.goToSettings;
    public static final int go_setting = R.string.go_setting;
    public static final int guideTitleA = R.string.guideTitleA;
    public static final int guideTitleB = R.string.guideTitleB;
    public static final int help_content = R.string.help_content;
    public static final int help_title = R.string.help_title;
    public static final int linkApDescription = R.string.linkApDescription;
    public static final int linkApTipOther = R.string.linkApTipOther;
    public static final int linkApTipZero = R.string.linkApTipZero;
    /**
     * locationPermission, location_permission_tips and locationPermissionTip are three separate
     * entries. location_service_tips and locationServiceOff are another separate pair.
     */
    public static final int locationPermission = R.string.locationPermission;
    public static final int locationServiceOff = R.string.locationServiceOff;
    public static final int locationTitle = R.string.locationTitle;
    public static final int location_permission_tips = R.string.location_permission_tips;
    public static final int location_service_tips = R.string.location_service_tips;
    public static final int modelSelectTitle = R.string.modelSelectTitle;
    public static final int noWifiSettingTitle = R.string.noWifiSettingTitle;
    /**
     * no_wifi_confirm and no_wifi_message are distinct from the camel-case noWifiTip,
     * noWifiButton, noWifiMessage and noWifiButtonLabel below.
     */
    public static final int no_wifi_confirm = R.string.no_wifi_confirm;
    public static final int no_wifi_message = R.string.no_wifi_message;
    public static final int open_settings = R.string.open_settings;
    public static final int open_wifi_setting = R.string.open_wifi_setting;
    public static final int pageTitle = R.string.pageTitle;
    public static final int permissionTitle = R.string.permissionTitle;
    public static final int progressSearching = R.string.progressSearching;
    public static final int secondPageTitle = R.string.secondPageTitle;
    public static final int title_setting_wifi = R.string.title_setting_wifi;
    public static final int toastNotReady = R.string.toastNotReady;
    public static final int toastSearchTimeout = R.string.toastSearchTimeout;
    /**
     * wifiMismatchToast and wifiNotMatchToast point at different resources, so choose by the
     * resource on the right, not by how the field name reads.
     */
    public static final int wifiMismatchToast = R.string.wifiMismatchToast;
    public static final int wifi_band_unsupported = R.string.wifi_band_unsupported;
    public static final int wifi_disabled_tips = R.string.wifi_disabled_tips;
    public static final int manualName = R.string.manualName;
    public static final int manualUrl = R.string.manualUrl;
    public static final int noWifiTip = R.string.noWifiTip;
    public static final int noWifiButton = R.string.noWifiButton;
    public static final int locationPermissionTip = R.string.locationPermissionTip;
    public static final int cancelLabel = R.string.cancelLabel;
    public static final int locationServerTitle = R.string.locationServerTitle;
    public static final int bluetoothOffTip = R.string.bluetoothOffTip;
    public static final int wifiNotMatchToast = R.string.wifiNotMatchToast;
    public static final int noWifiMessage = R.string.noWifiMessage;
    public static final int noWifiButtonLabel = R.string.noWifiButtonLabel;
    /**
     * Fields starting with A8s_ and Public_ copy their resource names exactly, including mixed
     * case and underscores.
     */
    public static final int A8s_Set_ClsAreaLinkage1 = R.string.A8s_Set_ClsAreaLinkage1;
    public static final int A8s_Set_ClsAreaLinkage2 = R.string.A8s_Set_ClsAreaLinkage2;
    public static final int A8s_Set_ClsAreaLinkage_PromptTxt = R.string.A8s_Set_ClsAreaLinkage_PromptTxt;
    public static final int A8s_Set_ClsAreaLinkage_TxtCount = R.string.A8s_Set_ClsAreaLinkage_TxtCount;
    public static final int A8s_Set_ClsAreaLinkage_TxtTips = R.string.A8s_Set_ClsAreaLinkage_TxtTips;
    public static final int Public_AddCleanArea = R.string.Public_AddCleanArea;
    public static final int Public_NotSave = R.string.Public_NotSave;
    public static final int Public_Save = R.string.Public_Save;
    public static final int Public_SaveChangesTip = R.string.Public_SaveChangesTip;
    public static final int hint_location_limit_bit_value = R.string.hint_location_limit_bit_value;
    public static final int A8s_Set_MCDustLife_PromptTxt = R.string.A8s_Set_MCDustLife_PromptTxt;
    public static final int A8s_Set_MCLifeRemain_PromptTxt = R.string.A8s_Set_MCLifeRemain_PromptTxt;
    public static final int A8s_Set_MCSensorRemain_PromptTxt = R.string.A8s_Set_MCSensorRemain_PromptTxt;
    public static final int USubUI_Maintenance = R.string.USubUI_Maintenance;
    public static final int device_offline = R.string.device_offline;
    public static final int dustbag_unit = R.string.dustbag_unit;
    public static final int sensor_reset = R.string.sensor_reset;
}
