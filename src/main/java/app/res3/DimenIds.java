package app.res3;

/**
 * Dimension resource IDs.
 */
public final class DimenIds {

  /**
   * The suffixes do not match resource names: DIMEN_3 is size3, DIMEN_4 is size0, and DIMEN_7 is
   * size4.
   */
  public static final int DIMEN_1 = R.dimen.log_view_max_height;
  public static final int DIMEN_2 = R.dimen.center_size;
  public static final int DIMEN_3 = R.dimen.size3;
  public static final int DIMEN_4 = R.dimen.size0;
  public static final int DIMEN_5 = R.dimen.size1;
  public static final int DIMEN_6 = R.dimen.size2;
  public static final int DIMEN_7 = R.dimen.size4;
  public static final int DIMEN_8 = R.dimen.size5;
}
