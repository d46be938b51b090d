/*
 * Re-exports R.dimen and R.drawable IDs as static ints, so other code can reach them through this
 * class.
 */
package app.res3;

/**
 * Dimension resource IDs.
 */
public final class DimenIds {

  /**
   * The numbers in the field names don't follow the resource names: DIMEN_3 is size3, while
   * DIMEN_4, DIMEN_5 and DIMEN_6 are size0, size1 and size2.
   */
  public static final int DIMEN_1 = R.dimen.log_view_max_height;
  public static final int DIMEN_2 = R.dimen.center_size;
  public static final int DIMEN_3 = R.dimen.size3;
  public static final int DIMEN_4 = R.dimen.size0;
  public static final int DIMEN_5 = R.dimen.size1;
  public static final int DIMEN_6 = R.dimen.size2;
  public static final int DIMEN_7 = R.dimen.size4;
  public static final int DIMEN_8 = R.dimen.size5;
    /**
     * From here on the fields hold drawable IDs, not dimensions. Each keeps its resource name
     * except placeholder, which maps to gallery_placeholder.
     */
    public static final int placeholder = R.drawable.gallery_placeholder;
    public static final int ICON_PRIMARY = R.drawable.ICON_PRIMARY;
    public static final int ICON_SECONDARY = R.drawable.ICON_SECONDARY;
    public static final int IMAGE_STEP1 = R.drawable.IMAGE_STEP1;
    public static final int IMAGE_STEP1_BT = R.drawable.IMAGE_STEP1_BT;
    public static final int IMAGE_STEP2 = R.drawable.IMAGE_STEP2;
    public static final int IMAGE_STEP2_BT = R.drawable.IMAGE_STEP2_BT;
    public static final int IMAGE_STEP3 = R.drawable.IMAGE_STEP3;
    public static final int guideImageFirst = R.drawable.guideImageFirst;
    public static final int guideImageSecond = R.drawable.guideImageSecond;
    public static final int step0 = R.drawable.step0;
    public static final int step0Bluetooth = R.drawable.step0Bluetooth;
    public static final int step1 = R.drawable.step1;
    public static final int step1Bluetooth = R.drawable.step1Bluetooth;
    public static final int step2 = R.drawable.step2;
}
