package app.res3;

/**
 * View resource IDs.
 */
public final class ViewIds {

  /**
   * These view ids are numbered in declaration order, not by screen, so related views are
   * scattered across the list.
   */
  public static final int VIEW_01 = R.id.action;
  public static final int VIEW_02 = R.id.name;
  public static final int VIEW_03 = R.id.title;
  /**
   * message, messageView (VIEW_36) and message_box (VIEW_50) are three separate ids.
   */
  public static final int VIEW_04 = R.id.message;
  public static final int VIEW_05 = R.id.logo;
  /**
   * featured_label differs from feature_label1 and feature_label2 by one letter and is a separate
   * id.
   */
  public static final int VIEW_06 = R.id.featured_label;
  public static final int VIEW_07 = R.id.feature_label1;
  public static final int VIEW_08 = R.id.feature_label2;
  /**
   * This is a view id. StringIds.STRING_11 uses the same name as a string, which is a different
   * value.
   */
  public static final int VIEW_09 = R.id.action_content;
  public static final int VIEW_10 = R.id.entry_points;
  public static final int VIEW_11 = R.id.feature_primary;
  public static final int VIEW_12 = R.id.feature_score;
  public static final int VIEW_13 = R.id.highlight;
  public static final int VIEW_14 = R.id.icon;
  /**
   * The input_view ids are VIEW_15, 17, 19, 21, 23, 25 and 52.
   */
  public static final int VIEW_15 = R.id.input_view;
  public static final int VIEW_16 = R.id.overlay;
  public static final int VIEW_17 = R.id.input_view_button;
  public static final int VIEW_18 = R.id.accept;
  public static final int VIEW_19 = R.id.input_view_back;
  public static final int VIEW_20 = R.id.featured_button;
  public static final int VIEW_21 = R.id.input_view_container;
  public static final int VIEW_22 = R.id.bottom_options;
  public static final int VIEW_23 = R.id.input_view_message;
  public static final int VIEW_24 = R.id.lableed_switch;
  public static final int VIEW_25 = R.id.input_view_aux_signal;
  public static final int VIEW_26 = R.id.layout_pending;
  public static final int VIEW_27 = R.id.item_detail_zone;
  public static final int VIEW_28 = R.id.no_benefits;
  public static final int VIEW_29 = R.id.no_results;
  public static final int VIEW_30 = R.id.prefs_screen_enable_sensitive;
  public static final int VIEW_31 = R.id.prefs_screen_bg_select;
  public static final int VIEW_32 = R.id.prefs_screen_language_select;
  public static final int VIEW_33 = R.id.bg_panel;
  public static final int VIEW_34 = R.id.skip_button;
  public static final int VIEW_35 = R.id.verify;
  public static final int VIEW_36 = R.id.messageView;
  public static final int VIEW_37 = R.id.name_field;
  /**
   * The graph ids are VIEW_38, 41, 42 and 44. The trace1 ids are VIEW_51, 54 and 55.
   */
  public static final int VIEW_38 = R.id.graphCaptionText;
  public static final int VIEW_39 = R.id.account_email;
  public static final int VIEW_40 = R.id.description_field;
  public static final int VIEW_41 = R.id.graphValueText;
  public static final int VIEW_42 = R.id.graphIntroText;
  public static final int VIEW_43 = R.id.altAction;
  public static final int VIEW_44 = R.id.graphWordFrequency;
  public static final int VIEW_45 = R.id.detailContainer;
  public static final int VIEW_46 = R.id.contents;
  public static final int VIEW_47 = R.id.textAction;
  public static final int VIEW_48 = R.id.textResult;
  public static final int VIEW_49 = R.id.textScoreTitle;
  public static final int VIEW_50 = R.id.message_box;
  public static final int VIEW_51 = R.id.trace1ValueText;
  public static final int VIEW_52 = R.id.input_view_gather_later;
  public static final int VIEW_53 = R.id.exchange_logo;
  public static final int VIEW_54 = R.id.trace1Seekbar;
  public static final int VIEW_55 = R.id.trace1CaptionText;
    public static final int addDeviceButton = R.id.addDeviceButton;
    public static final int addDeviceEmptyButton = R.id.addDeviceEmptyButton;
    public static final int myDeviceView = R.id.myDeviceView;
    public static final int noDataStub = R.id.noDataStub;
    public static final int recyclerView = R.id.recyclerView;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int positionTag = R.id.positionTag;
    public static final int thumbnail = R.id.thumbnail;
    public static final int title = R.id.title;
    public static final int subtitle = R.id.subtitle;
    public static final int BLUETOOTH_MODE_BUTTON = R.id.BLUETOOTH_MODE_BUTTON;
    public static final int DEVICES_VIEW = R.id.DEVICES_VIEW;
    public static final int DEVICE_LIST = R.id.DEVICE_LIST;
    public static final int GUIDE_IMAGE = R.id.GUIDE_IMAGE;
    public static final int GUIDE_PAGER = R.id.GUIDE_PAGER;
    public static final int ICON_VIEW = R.id.ICON_VIEW;
    public static final int NEXT_BUTTON = R.id.NEXT_BUTTON;
    public static final int NO_DEVICES_VIEW = R.id.NO_DEVICES_VIEW;
    public static final int START_SCAN_BUTTON = R.id.START_SCAN_BUTTON;
    public static final int TITLE_VIEW = R.id.TITLE_VIEW;
    public static final int WAITING_VIEW = R.id.WAITING_VIEW;
    public static final int altButton = R.id.altButton;
    public static final int btn_guide = R.id.btn_guide;
    public static final int btn_help = R.id.btn_help;
    public static final int btn_no_wifi = R.id.btn_no_wifi;
    public static final int btn_quick_connect = R.id.btn_quick_connect;
    public static final int btn_wifi_setting = R.id.btn_wifi_setting;
    public static final int confirmButton = R.id.confirmButton;
    public static final int deviceListView = R.id.deviceListView;
    public static final int deviceRecycler = R.id.deviceRecycler;
    public static final int done_button = R.id.done_button;
    public static final int et_pwd = R.id.et_pwd;
    public static final int et_wifi_name = R.id.et_wifi_name;
    public static final int failMessage = R.id.failMessage;
    public static final int feedbackButton = R.id.feedbackButton;
    public static final int guideLink = R.id.guideLink;
    public static final int guidePager = R.id.guidePager;
    public static final int guideView = R.id.guideView;
    public static final int helpLink = R.id.helpLink;
    public static final int inputTag = R.id.inputTag;
    public static final int linkApDesc = R.id.linkApDesc;
    public static final int linkApTip = R.id.linkApTip;
    public static final int manualButton = R.id.manualButton;
    public static final int modelMax = R.id.modelMax;
    public static final int modelPlus = R.id.modelPlus;
    public static final int modelS7 = R.id.modelS7;
    public static final int nextButton = R.id.nextButton;
    public static final int nextLink = R.id.nextLink;
    public static final int noDevicesView = R.id.noDevicesView;
    public static final int passwordInput = R.id.passwordInput;
    public static final int progress_bar = R.id.progress_bar;
    public static final int progress_text = R.id.progress_text;
    public static final int retryLink = R.id.retryLink;
    public static final int settingsButton = R.id.settingsButton;
    public static final int ssidInput = R.id.ssidInput;
    public static final int stepImageId = R.id.stepImageId;
    public static final int step_bind = R.id.step_bind;
    public static final int step_done = R.id.step_done;
    public static final int step_find = R.id.step_find;
    public static final int tag_length = R.id.tag_length;
    public static final int tipText = R.id.tipText;
    public static final int titleText = R.id.titleText;
    public static final int tv_tips = R.id.tv_tips;
    public static final int viewPagerId = R.id.viewPagerId;
    public static final int waitView = R.id.waitView;
    public static final int wifiIcon = R.id.wifiIcon;
    public static final int wifiSettingsButton = R.id.wifiSettingsButton;
}
