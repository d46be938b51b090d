/*
 * Holds two kinds of int data for reading styled attributes: int arrays and small int indexes into
 * them. Each STYLEABLE_n constant lies between 0 and 10. The STYLEABLE_ARRAY_n arrays hold raw int
 * values, and several values recur across arrays at different positions. The named fields at the
 * end point at generated R.styleable arrays and their index fields, and each index belongs with
 * the array sharing its prefix. An index is only valid against an array longer than that index, so
 * an array and an index must be chosen together.
 */
package app.res4;

import com.brivinor.yuismart.R;

public final class StyleableIds {

  /**
   * STYLEABLE_1 to STYLEABLE_4 run 3, 4, 5, 6; an index n needs an array of at least n + 1 values,
   * so 6 needs seven or more.
   */
  public static final int STYLEABLE_1 = 3;

  public static final int STYLEABLE_2 = 4;

  public static final int STYLEABLE_3 = 5;

  public static final int STYLEABLE_4 = 6;

  /**
   * STYLEABLE_5 and STYLEABLE_6 are 0 and 1, which fit even a two-value array.
   */
  public static final int STYLEABLE_5 = 0;

  public static final int STYLEABLE_6 = 1;

  /**
   * STYLEABLE_7 to STYLEABLE_14 interleave two rising runs, 0, 2, 1, 3, 2, 4, 3, 4. Equal values
   * here are separate constants and need not index the same array.
   */
  public static final int STYLEABLE_7 = 0;

  public static final int STYLEABLE_8 = 2;

  public static final int STYLEABLE_9 = 1;

  public static final int STYLEABLE_10 = 3;

  public static final int STYLEABLE_11 = 2;

  public static final int STYLEABLE_12 = 4;

  public static final int STYLEABLE_13 = 3;

  public static final int STYLEABLE_14 = 4;

  /**
   * STYLEABLE_15 is 10, the largest index in the file, so it needs an array of at least eleven
   * values.
   */
  public static final int STYLEABLE_15 = 10;

  /**
   * STYLEABLE_16 to STYLEABLE_21 count 0 to 5 in order, so all six are in range only for arrays of
   * six or more values.
   */
  public static final int STYLEABLE_16 = 0;

  public static final int STYLEABLE_17 = 1;

  public static final int STYLEABLE_18 = 2;

  public static final int STYLEABLE_19 = 3;

  public static final int STYLEABLE_20 = 4;

  public static final int STYLEABLE_21 = 5;

  /**
   * STYLEABLE_22 to STYLEABLE_28 count 0 to 6, so the highest needs at least seven values.
   */
  public static final int STYLEABLE_22 = 0;

  public static final int STYLEABLE_23 = 1;

  public static final int STYLEABLE_24 = 2;

  public static final int STYLEABLE_25 = 3;

  public static final int STYLEABLE_26 = 4;

  public static final int STYLEABLE_27 = 5;

  public static final int STYLEABLE_28 = 6;

  /**
   * STYLEABLE_29 to STYLEABLE_32 interleave two runs, 0, 7, 1, 8; the 8 needs an array of nine or
   * more values.
   */
  public static final int STYLEABLE_29 = 0;

  public static final int STYLEABLE_30 = 7;

  public static final int STYLEABLE_31 = 1;

  public static final int STYLEABLE_32 = 8;

  /**
   * STYLEABLE_33 and STYLEABLE_34 are 0 and 2, skipping 1.
   */
  public static final int STYLEABLE_33 = 0;

  public static final int STYLEABLE_34 = 2;

  /**
   * STYLEABLE_35 to STYLEABLE_46 interleave again, reading 0, 1, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5.
   */
  public static final int STYLEABLE_35 = 0;

  public static final int STYLEABLE_36 = 1;

  public static final int STYLEABLE_37 = 0;

  public static final int STYLEABLE_38 = 1;

  public static final int STYLEABLE_39 = 1;

  public static final int STYLEABLE_40 = 2;

  public static final int STYLEABLE_41 = 2;

  public static final int STYLEABLE_42 = 3;

  public static final int STYLEABLE_43 = 3;

  public static final int STYLEABLE_44 = 4;

  public static final int STYLEABLE_45 = 4;

  public static final int STYLEABLE_46 = 5;

  /**
   * STYLEABLE_47 and STYLEABLE_48 are both 0; STYLEABLE_48 to STYLEABLE_52 then count 0 to 4.
   */
  public static final int STYLEABLE_47 = 0;

  public static final int STYLEABLE_48 = 0;

  public static final int STYLEABLE_49 = 1;

  public static final int STYLEABLE_50 = 2;

  public static final int STYLEABLE_51 = 3;

  public static final int STYLEABLE_52 = 4;

  /**
   * STYLEABLE_53 to STYLEABLE_58 read 0, 0, 1, 0, 1, 2; only the zeros are valid against a
   * one-value array.
   */
  public static final int STYLEABLE_53 = 0;

  public static final int STYLEABLE_54 = 0;

  public static final int STYLEABLE_55 = 1;

  public static final int STYLEABLE_56 = 0;

  public static final int STYLEABLE_57 = 1;

  public static final int STYLEABLE_58 = 2;

  /**
   * Twenty-nine ascending values, indexes 0 to 28. STYLEABLE_ARRAY_5 reuses five of them, all but
   * 2130903116.
   */
  public static final int[] STYLEABLE_ARRAY_1 = {
      2130903089,
      2130903090,
      2130903091,
      2130903133,
      2130903134,
      2130903135,
      2130903136,
      2130903137,
      2130903138,
      2130903141,
      2130903146,
      2130903147,
      2130903171,
      2130903192,
      2130903193,
      2130903194,
      2130903195,
      2130903196,
      2130903203,
      2130903206,
      2130903249,
      2130903258,
      2130903277,
      2130903280,
      2130903281,
      2130903331,
      2130903334,
      2130903371,
      2130903380
  };
  /**
   * One value, so only index 0 is in range. The same value is also the first of STYLEABLE_ARRAY_20
   * and STYLEABLE_ARRAY_27.
   */
  public static final int[] STYLEABLE_ARRAY_2 = {16842931};
  /**
   * One value; index 0 is the only valid index.
   */
  public static final int[] STYLEABLE_ARRAY_3 = {16843071};
  /**
   * Empty: it has no valid index, and reading any element throws ArrayIndexOutOfBoundsException.
   */
  public static final int[] STYLEABLE_ARRAY_4 = {};
  /**
   * Six ascending values, so indexes 0 to 5 are in range.
   */
  public static final int[] STYLEABLE_ARRAY_5 = {2130903089, 2130903090, 2130903116, 2130903192, 2130903334, 2130903380};
  /**
   * Two values; only indexes 0 and 1 are valid.
   */
  public static final int[] STYLEABLE_ARRAY_6 = {2130903172, 2130903204};
  /**
   * Eight values; its first value also appears in STYLEABLE_ARRAY_59.
   */
  public static final int[] STYLEABLE_ARRAY_7 =
      {16842994, 2130903105, 2130903106, 2130903223, 2130903224, 2130903255, 2130903306, 2130903313};
  /**
   * Holds the same six values, in the same order, as STYLEABLE_ARRAY_52, but the two are separate
   * array objects, so a write into one does not show in the other.
   */
  public static final int[] STYLEABLE_ARRAY_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  /**
   * 16843161 appears here, in STYLEABLE_ARRAY_10 and in STYLEABLE_ARRAY_53. It sits at index 1
   * here but at index 0 in the other two, so a value's index depends on the array.
   */
  public static final int[] STYLEABLE_ARRAY_9 = {16842960, 16843161};
  public static final int[] STYLEABLE_ARRAY_10 = {16843161, 16843849, 16843850, 16843851};
  /**
   * This array and the next hold four values each, so their valid indexes are 0 to 3.
   */
  public static final int[] STYLEABLE_ARRAY_11 = {16843033, 2130903319, 2130903369, 2130903370};
  public static final int[] STYLEABLE_ARRAY_12 = {16843074, 2130903366, 2130903367, 2130903368};
  /**
   * Seven values; its first value is also the first of STYLEABLE_ARRAY_14.
   */
  public static final int[] STYLEABLE_ARRAY_13 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
  /**
   * Twenty-one ascending values. Its last four equal the last four of STYLEABLE_ARRAY_55, at
   * indexes 17 to 20 here but 12 to 15 there.
   */
  public static final int[] STYLEABLE_ARRAY_14 = {
      16842804,
      2130903084,
      2130903085,
      2130903086,
      2130903087,
      2130903088,
      2130903152,
      2130903153,
      2130903154,
      2130903155,
      2130903157,
      2130903158,
      2130903159,
      2130903160,
      2130903178,
      2130903180,
      2130903188,
      2130903208,
      2130903217,
      2130903346,
      2130903359
  };
  /**
   * The largest array, with 125 ascending values, so every index from 0 to 124 is in range,
   * including STYLEABLE_15's 10.
   */
  public static final int[] STYLEABLE_ARRAY_15 = {
      16842839,
      16842926,
      2130903040,
      2130903041,
      2130903042,
      2130903043,
      2130903044,
      2130903045,
      2130903046,
      2130903047,
      2130903048,
      2130903049,
      2130903050,
      2130903051,
      2130903052,
      2130903054,
      2130903055,
      2130903056,
      2130903057,
      2130903058,
      2130903059,
      2130903060,
      2130903061,
      2130903062,
      2130903063,
      2130903064,
      2130903065,
      2130903066,
      2130903067,
      2130903068,
      2130903069,
      2130903070,
      2130903073,
      2130903074,
      2130903075,
      2130903076,
      2130903077,
      2130903083,
      2130903097,
      2130903098,
      2130903099,
      2130903100,
      2130903101,
      2130903102,
      2130903108,
      2130903109,
      2130903112,
      2130903113,
      2130903120,
      2130903121,
      2130903122,
      2130903123,
      2130903124,
      2130903125,
      2130903126,
      2130903127,
      2130903128,
      2130903130,
      2130903139,
      2130903143,
      2130903144,
      2130903145,
      2130903149,
      2130903151,
      2130903162,
      2130903163,
      2130903168,
      2130903169,
      2130903170,
      2130903194,
      2130903202,
      2130903219,
      2130903220,
      2130903221,
      2130903222,
      2130903225,
      2130903226,
      2130903227,
      2130903228,
      2130903229,
      2130903230,
      2130903231,
      2130903232,
      2130903233,
      2130903270,
      2130903271,
      2130903272,
      2130903276,
      2130903278,
      2130903284,
      2130903285,
      2130903286,
      2130903287,
      2130903299,
      2130903300,
      2130903301,
      2130903302,
      2130903316,
      2130903317,
      2130903344,
      2130903347,
      2130903348,
      2130903349,
      2130903350,
      2130903351,
      2130903352,
      2130903353,
      2130903354,
      2130903355,
      2130903358,
      2130903396,
      2130903397,
      2130903398,
      2130903399,
      2130903405,
      2130903407,
      2130903408,
      2130903409,
      2130903410,
      2130903411,
      2130903412,
      2130903413,
      2130903414,
      2130903415,
      2130903416
  };
  /**
   * One value, index 0 only.
   */
  public static final int[] STYLEABLE_ARRAY_16 = {2130903078};
  /**
   * Three values; it starts with the same value as STYLEABLE_ARRAY_25.
   */
  public static final int[] STYLEABLE_ARRAY_17 = {16843173, 16843551, 2130903079};
  public static final int[] STYLEABLE_ARRAY_18 = {16843015, 2130903103, 2130903110, 2130903111};
  public static final int[] STYLEABLE_ARRAY_19 = {2130903207, 2130903328};
  /**
   * Seven values; it shares its first value with STYLEABLE_ARRAY_2.
   */
  public static final int[] STYLEABLE_ARRAY_20 =
      {16842931, 2130903211, 2130903212, 2130903213, 2130903214, 2130903215, 2130903216};
  public static final int[] STYLEABLE_ARRAY_21 =
      {2130903081, 2130903082, 2130903094, 2130903119, 2130903156, 2130903190, 2130903315, 2130903362};
  /**
   * Six values that rise by one each, from 2130903181 to 2130903186.
   */
  public static final int[] STYLEABLE_ARRAY_22 = {2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186};
  /**
   * Ten values, so the highest valid index is 9, one short of STYLEABLE_15's 10.
   */
  public static final int[] STYLEABLE_ARRAY_23 =
      {16844082, 16844083, 16844095, 16844143, 16844144, 2130903179, 2130903187, 2130903188, 2130903189, 2130903404};
  /**
   * Twelve ascending values, indexes 0 to 11.
   */
  public static final int[] STYLEABLE_ARRAY_24 = {
      16843165,
      16843166,
      16843169,
      16843170,
      16843171,
      16843172,
      16843265,
      16843275,
      16844048,
      16844049,
      16844050,
      16844051
  };
  public static final int[] STYLEABLE_ARRAY_25 = {16843173, 16844052};
  /**
   * Nine values; its first value is also the first of STYLEABLE_ARRAY_56.
   */
  public static final int[] STYLEABLE_ARRAY_26 = {
      16842927, 16842948, 16843046, 16843047, 16843048, 2130903147, 2130903150, 2130903253, 2130903304
  };
  /**
   * Four values; its first value is shared with STYLEABLE_ARRAY_2.
   */
  public static final int[] STYLEABLE_ARRAY_27 = {16842931, 16842996, 16842997, 16843137};
  public static final int[] STYLEABLE_ARRAY_28 = {16843436, 16843437};
  public static final int[] STYLEABLE_ARRAY_29 = {2130903095, 2130903096};
  public static final int[] STYLEABLE_ARRAY_30 = {2130903244};
  /**
   * STYLEABLE_ARRAY_30's single value followed by STYLEABLE_ARRAY_35's two values. As a result
   * 2130903245 sits at index 1 here but at index 0 in STYLEABLE_ARRAY_35.
   */
  public static final int[] STYLEABLE_ARRAY_31 = {2130903244, 2130903245, 2130903246};
  public static final int[] STYLEABLE_ARRAY_32 = {2130903164, 2130903165, 2130903166, 2130903167, 2130903218};
  public static final int[] STYLEABLE_ARRAY_33 = {2130903252};
  public static final int[] STYLEABLE_ARRAY_34 = {2130903261, 2130903262, 2130903263, 2130903264, 2130903265};
  public static final int[] STYLEABLE_ARRAY_35 = {2130903245, 2130903246};
  /**
   * Two values that carry on, one apart, from where STYLEABLE_ARRAY_31 ends.
   */
  public static final int[] STYLEABLE_ARRAY_36 = {2130903247, 2130903248};
  /**
   * Seven consecutive values, indexes 0 to 6.
   */
  public static final int[] STYLEABLE_ARRAY_37 =
      {2130903289, 2130903290, 2130903291, 2130903292, 2130903293, 2130903294, 2130903295};
  public static final int[] STYLEABLE_ARRAY_38 = {2130903307, 2130903308, 2130903309, 2130903310, 2130903311};
  /**
   * Twenty values: STYLEABLE_ARRAY_34, then STYLEABLE_ARRAY_38, then one extra value, then
   * STYLEABLE_ARRAY_41. For example, the first value of STYLEABLE_ARRAY_41 sits at index 11 here.
   */
  public static final int[] STYLEABLE_ARRAY_39 = {
      2130903261,
      2130903262,
      2130903263,
      2130903264,
      2130903265,
      2130903307,
      2130903308,
      2130903309,
      2130903310,
      2130903311,
      2130903312,
      2130903381,
      2130903382,
      2130903383,
      2130903384,
      2130903385,
      2130903386,
      2130903387,
      2130903388,
      2130903389
  };
  /**
   * Six consecutive values, indexes 0 to 5.
   */
  public static final int[] STYLEABLE_ARRAY_40 = {2130903336, 2130903337, 2130903338, 2130903339, 2130903340, 2130903341};
  public static final int[] STYLEABLE_ARRAY_41 =
      {2130903381, 2130903382, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387, 2130903388, 2130903389};
  /**
   * Six consecutive values that pick up right after STYLEABLE_ARRAY_41 ends.
   */
  public static final int[] STYLEABLE_ARRAY_42 = {2130903390, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395};
  /**
   * Six values; five also appear in STYLEABLE_ARRAY_44, but the sixth, 16843232, does not.
   */
  public static final int[] STYLEABLE_ARRAY_43 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
  /**
   * Twenty-three ascending values, indexes 0 to 22.
   */
  public static final int[] STYLEABLE_ARRAY_44 = {
      16842754,
      16842766,
      16842960,
      16843014,
      16843156,
      16843230,
      16843231,
      16843233,
      16843234,
      16843235,
      16843236,
      16843237,
      16843375,
      2130903053,
      2130903071,
      2130903072,
      2130903080,
      2130903132,
      2130903197,
      2130903198,
      2130903259,
      2130903303,
      2130903400
  };
  public static final int[] STYLEABLE_ARRAY_45 =
      {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903279, 2130903329};
  /**
   * Three values; its first value also appears in STYLEABLE_ARRAY_51, at index 1 there.
   */
  public static final int[] STYLEABLE_ARRAY_46 = {16843126, 16843465, 2130903260};
  public static final int[] STYLEABLE_ARRAY_47 = {2130903327};
  public static final int[] STYLEABLE_ARRAY_48 = {2130903266, 2130903269};
  /**
   * Eleven values, so 10, the value of STYLEABLE_15, is its last valid index.
   */
  public static final int[] STYLEABLE_ARRAY_49 = {
      16842948, 16842993, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903210, 2130903288, 2130903314, 2130903326
  };
  /**
   * Seventeen ascending values, indexes 0 to 16.
   */
  public static final int[] STYLEABLE_ARRAY_50 = {
      16842970,
      16843039,
      16843296,
      16843364,
      2130903115,
      2130903131,
      2130903142,
      2130903191,
      2130903199,
      2130903209,
      2130903282,
      2130903283,
      2130903297,
      2130903298,
      2130903330,
      2130903335,
      2130903406
  };
  /**
   * Five values; its last value also appears in STYLEABLE_ARRAY_1 and STYLEABLE_ARRAY_56.
   */
  public static final int[] STYLEABLE_ARRAY_51 = {16842930, 16843126, 16843131, 16843362, 2130903277};
  public static final int[] STYLEABLE_ARRAY_52 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  /**
   * One value, also found in STYLEABLE_ARRAY_9 and STYLEABLE_ARRAY_10.
   */
  public static final int[] STYLEABLE_ARRAY_53 = {16843161};
  /**
   * Fourteen ascending values, indexes 0 to 13.
   */
  public static final int[] STYLEABLE_ARRAY_54 = {
      16843044,
      16843045,
      16843074,
      2130903305,
      2130903318,
      2130903342,
      2130903343,
      2130903345,
      2130903363,
      2130903364,
      2130903365,
      2130903401,
      2130903402,
      2130903403
  };
  /**
   * Sixteen ascending values, indexes 0 to 15.
   */
  public static final int[] STYLEABLE_ARRAY_55 = {
      16842901,
      16842902,
      16842903,
      16842904,
      16842906,
      16842907,
      16843105,
      16843106,
      16843107,
      16843108,
      16843692,
      16844165,
      2130903180,
      2130903188,
      2130903346,
      2130903359
  };
  /**
   * Thirty ascending values, the second largest array after STYLEABLE_ARRAY_15.
   */
  public static final int[] STYLEABLE_ARRAY_56 = {
      16842927,
      16843072,
      2130903104,
      2130903117,
      2130903118,
      2130903133,
      2130903134,
      2130903135,
      2130903136,
      2130903137,
      2130903138,
      2130903249,
      2130903250,
      2130903251,
      2130903254,
      2130903256,
      2130903257,
      2130903277,
      2130903331,
      2130903332,
      2130903333,
      2130903371,
      2130903372,
      2130903373,
      2130903374,
      2130903375,
      2130903376,
      2130903377,
      2130903378,
      2130903379
  };
  public static final int[] STYLEABLE_ARRAY_57 = {16842752, 16842970, 2130903267, 2130903268, 2130903361};
  public static final int[] STYLEABLE_ARRAY_58 = {16842964, 2130903092, 2130903093};
  /**
   * Three values; the first is shared with STYLEABLE_ARRAY_9 and STYLEABLE_ARRAY_43, and the
   * second with STYLEABLE_ARRAY_7.
   */
  public static final int[] STYLEABLE_ARRAY_59 = {16842960, 16842994, 16842995};
  public static final int[] STYLEABLE_ARRAY_60 = {2130903148, 2130903236, 2130903356, 2130903357, 2130903360};

  /**
   * From here each int[] field refers to the same array object as its R.styleable counterpart
   * rather than a copy. Final fixes only the reference, so the elements stay writable for every
   * reader.
   */
  public static final int[] TitledListView = com.brivinor.yuismart.R.styleable.TitledListView;
  /**
   * Each TitledListView_ int is an index into the TitledListView array, following the generated
   * naming of array name, underscore, attribute name.
   */
  public static final int TitledListView_titleHeight = com.brivinor.yuismart.R.styleable.TitledListView_titleHeight;
  public static final int TitledListView_titleBackground = com.brivinor.yuismart.R.styleable.TitledListView_titleBackground;
  public static final int TitledListView_titleTextSize = com.brivinor.yuismart.R.styleable.TitledListView_titleTextSize;
  public static final int TitledListView_titleTextColor = com.brivinor.yuismart.R.styleable.TitledListView_titleTextColor;
  public static final int TitledListView_titlePadding = com.brivinor.yuismart.R.styleable.TitledListView_titlePadding;
  public static final int TitledListView_titlePaddingLeft = com.brivinor.yuismart.R.styleable.TitledListView_titlePaddingLeft;
  public static final int TitledListView_titlePaddingTop = com.brivinor.yuismart.R.styleable.TitledListView_titlePaddingTop;
  public static final int TitledListView_titlePaddingRight = com.brivinor.yuismart.R.styleable.TitledListView_titlePaddingRight;
  public static final int TitledListView_titlePaddingBottom = com.brivinor.yuismart.R.styleable.TitledListView_titlePaddingBottom;
  public static final int[] ROUND_PROGRESS_BAR = com.brivinor.yuismart.R.styleable.RoundProgressBar;
  /**
   * The ROUND_PROGRESS_BAR_ indexes belong with ROUND_PROGRESS_BAR only.
   */
  public static final int ROUND_PROGRESS_BAR_ROUND_WIDTH = com.brivinor.yuismart.R.styleable.RoundProgressBar_roundWidth;
  public static final int ROUND_PROGRESS_BAR_ROUND_COLOR = com.brivinor.yuismart.R.styleable.RoundProgressBar_roundColor;
  public static final int ROUND_PROGRESS_BAR_PROGRESS_WIDTH = com.brivinor.yuismart.R.styleable.RoundProgressBar_progressWidth;
  public static final int ROUND_PROGRESS_BAR_PROGRESS_COLOR = com.brivinor.yuismart.R.styleable.RoundProgressBar_progressColor;
  public static final int ROUND_PROGRESS_BAR_START_ANGLE = com.brivinor.yuismart.R.styleable.RoundProgressBar_startAngle;
  public static final int ROUND_PROGRESS_BAR_MAX_PROGRESS = com.brivinor.yuismart.R.styleable.RoundProgressBar_maxProgress;
  public static final int ROUND_PROGRESS_BAR_PROGRESS = com.brivinor.yuismart.R.styleable.RoundProgressBar_progress;
    /**
     * hintAttrs goes with the five hint*Attr indexes that follow, all taken from SidebarHintView.
     */
    public static final int[] hintAttrs = R.styleable.SidebarHintView;
    public static final int hintWidthAttr = R.styleable.SidebarHintView_hintWidth;
    public static final int hintHeightAttr = R.styleable.SidebarHintView_hintHeight;
    public static final int hintTextSizeAttr = R.styleable.SidebarHintView_hintTextSize;
    public static final int hintTextColorAttr = R.styleable.SidebarHintView_hintTextColor;
    public static final int hintBackgroundAttr = R.styleable.SidebarHintView_hintBackground;
    public static final int[] MAX_HEIGHT_SCROLL_VIEW = R.styleable.MaxHeightScrollView;
    /**
     * Indexes MAX_HEIGHT_SCROLL_VIEW, the array declared just above.
     */
    public static final int MAX_HEIGHT_SCROLL_VIEW_MAX_HEIGHT = R.styleable.MaxHeightScrollView_maxScrollHeight;
    /**
     * viewAttrs, widthAttr and heightAttr all come from OpView; their names do not show that they
     * belong together.
     */
    public static final int[] viewAttrs = R.styleable.OpView;
    public static final int widthAttr = R.styleable.OpView_opWidth;
    public static final int heightAttr = R.styleable.OpView_opHeight;
    public static final int[] CLEAR_EDIT_TEXT = R.styleable.ClearEditText;
    /**
     * This and CLEAR_ICON both come from a clearIcon attribute but index different arrays,
     * CLEAR_EDIT_TEXT and CLEAR_PWD_EDIT_TEXT, so each must be read from its own array.
     */
    public static final int CLEAR_EDIT_TEXT_ICON = R.styleable.ClearEditText_clearIcon;
    public static final int[] CLEAR_PWD_EDIT_TEXT = R.styleable.ClearPwdEditText;
    /**
     * SHOW_ICON, HIDE_ICON and CLEAR_ICON index CLEAR_PWD_EDIT_TEXT.
     */
    public static final int SHOW_ICON = R.styleable.ClearPwdEditText_showIcon;
    public static final int HIDE_ICON = R.styleable.ClearPwdEditText_hideIcon;
    public static final int CLEAR_ICON = R.styleable.ClearPwdEditText_clearIcon;
    public static final int[] LINE_VIEW = R.styleable.LineView;
    /**
     * The LINE_VIEW_ indexes belong with LINE_VIEW only.
     */
    public static final int LINE_VIEW_COLOR = R.styleable.LineView_lineColor;
    public static final int LINE_VIEW_LEFT = R.styleable.LineView_lineLeft;
    public static final int LINE_VIEW_TOP = R.styleable.LineView_lineTop;
    public static final int LINE_VIEW_RIGHT = R.styleable.LineView_lineRight;
    public static final int LINE_VIEW_BOTTOM = R.styleable.LineView_lineBottom;
    public static final int[] CIRCLE_IMAGE_VIEW = R.styleable.CircleImageView;
    /**
     * The CIRCLE_IMAGE_VIEW_ indexes belong with CIRCLE_IMAGE_VIEW only.
     */
    public static final int CIRCLE_IMAGE_VIEW_BORDER_WIDTH = R.styleable.CircleImageView_borderWidth;
    public static final int CIRCLE_IMAGE_VIEW_BORDER_COLOR = R.styleable.CircleImageView_borderColor;
}
