package app.res3;

/**
 * String resource IDs.
 */
public final class StringIds {

  /**
   * The suffixes follow declaration order, not resource names: STRING_30 is aggregate1 and
   * STRING_32 is action_result4.
   */
  public static final int STRING_01 = R.string.action_abuse;
  public static final int STRING_02 = R.string.action_image;
  public static final int STRING_03 = R.string.action_message;
  public static final int STRING_04 = R.string.action_name;
  /**
   * The abuse strings are spread out as STRING_01, STRING_05, STRING_21 and STRING_24; look them
   * up by resource, not by number.
   */
  public static final int STRING_05 = R.string.action_abuse_confirmation;
  public static final int STRING_06 = R.string.action_note;
  public static final int STRING_07 = R.string.action_add;
  public static final int STRING_08 = R.string.action_image_hint;
  public static final int STRING_09 = R.string.action_logo;
  public static final int STRING_10 = R.string.action_additional_details;
  /**
   * This is a string resource. ViewIds.VIEW_09 uses the same name as a view id, which is a
   * different value.
   */
  public static final int STRING_11 = R.string.action_content;
  public static final int STRING_12 = R.string.action_share_detail;
  public static final int STRING_13 = R.string.action_menu_zone;
  public static final int STRING_14 = R.string.action_repeat_photo;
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
   * aggregate1 and aggregate2 are the only entries without the action_ prefix.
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
}
