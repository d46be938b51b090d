package app.res3;

/**
 * Layout resource IDs.
 */
public final class LayoutIds {

  /**
   * The numbering does not follow resource names, so check each id before reuse.
   */
  public static final int LAYOUT_1 = R.layout.feature1;
  public static final int LAYOUT_2 = R.layout.feature2;
  /**
   * LAYOUT_3 points to feature4 and LAYOUT_4 to feature3.
   */
  public static final int LAYOUT_3 = R.layout.feature4;
  public static final int LAYOUT_4 = R.layout.feature3;
  /**
   * The group layouts run in reverse order: LAYOUT_5 is group2 and LAYOUT_6 is group1.
   */
  public static final int LAYOUT_5 = R.layout.group2;
  public static final int LAYOUT_6 = R.layout.group1;
  public static final int LAYOUT_7 = R.layout.dispatcher;
  public static final int LAYOUT_8 = R.layout.basic3;
  public static final int LAYOUT_9 = R.layout.feature6;
  public static final int LAYOUT_10 = R.layout.basic1;
  public static final int LAYOUT_11 = R.layout.feature7;
  public static final int LAYOUT_12 = R.layout.feature5;
  /**
   * The entry groups run in reverse: LAYOUT_13 is entry_group3 and LAYOUT_15 is entry_group1.
   */
  public static final int LAYOUT_13 = R.layout.entry_group3;
  public static final int LAYOUT_14 = R.layout.entry_group2;
  public static final int LAYOUT_15 = R.layout.entry_group1;
  public static final int LAYOUT_16 = R.layout.entry;
  public static final int LAYOUT_17 = R.layout.enter1;
  public static final int LAYOUT_18 = R.layout.enter2;
  public static final int LAYOUT_19 = R.layout.enter3;
  public static final int LAYOUT_20 = R.layout.basic2;
  public static final int LAYOUT_21 = R.layout.entry_item;
  public static final int LAYOUT_22 = R.layout.feature9;
  public static final int LAYOUT_23 = R.layout.feature10;
  public static final int LAYOUT_24 = R.layout.feature8;
}
