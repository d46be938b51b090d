/*
 * Pairs int arrays attrSet1 to attrSet42 with int constants that each give a position inside one
 * of them, so a caller reads an entry as attrSetN[attrSetNIndexK] rather than with a bare number.
 * Every value is a literal; the arrays are built once, when the class initializes. Each array
 * lists its values in ascending order, so adding a value means inserting it in order and raising
 * each later index constant of that set by one. A constant is valid only against the array whose
 * number it carries.
 */
package app.res2;

/**
 * Attribute id sets and the positions of single attributes within them.
 * A field named attrSetNIndexK holds position K within attrSetN.
 */
public final class Styleable {
    /**
     * attrSet13 has seven entries and positions 0 to 6 are all named, so this constant points at
     * its last entry, 16843667. The constants of one set are scattered through this list, so
     * search by prefix before changing a set.
     */
    public static final int attrSet13Index6 = 6;
    /**
     * attrSet24 has nine entries, all named by positions 0 to 8; position 4 reads 16843048, and
     * position 5 holds the first of its larger values, 2130903147.
     */
    public static final int attrSet24Index4 = 4;
    /**
     * Position 11 of attrSet38 reads 16844165. attrSet38 names positions 0 to 5 and 10 to 15 but
     * not 6 to 9. Its entries 12 to 15 are the same four values that attrSet14 keeps at positions
     * 15, 16, 19 and 20, so a position has meaning only within its own set.
     */
    public static final int attrSet38Index11 = 11;
    public static final int attrSet24Index5 = 5;
    /**
     * attrSet32 has two entries, 2130903266 and 2130903269, and both positions are named.
     */
    public static final int attrSet32Index0 = 0;
    public static final int attrSet38Index12 = 12;
    /**
     * attrSet14 has 21 entries, but only positions 1 to 14, 17 and 18 are named; positions 0
     * (16842804), 15, 16, 19 and 20 have no constant. Position 17 reads 2130903208.
     */
    public static final int attrSet14Index1 = 1;
    public static final int attrSet24Index6 = 6;
    public static final int attrSet32Index1 = 1;
    public static final int attrSet38Index13 = 13;
    public static final int attrSet14Index2 = 2;
    public static final int attrSet24Index7 = 7;
    public static final int attrSet38Index14 = 14;
    public static final int attrSet14Index3 = 3;
    public static final int attrSet24Index8 = 8;
    /**
     * attrSet33 has 17 entries, all named by positions 0 to 16; position 16 reads its last value,
     * 2130903406.
     */
    public static final int attrSet33Index0 = 0;
    public static final int attrSet38Index15 = 15;
    public static final int attrSet14Index4 = 4;
    public static final int attrSet33Index1 = 1;
    public static final int attrSet14Index5 = 5;
    /**
     * attrSet25 has four entries, but only positions 0 and 3 are named, reading 16842931 and
     * 16843137.
     */
    public static final int attrSet25Index0 = 0;
    public static final int attrSet33Index2 = 2;
    /**
     * attrSet39 has 30 entries and every position except 1 is named, so attrSet39Index29 reaches
     * its last value, 2130903379.
     */
    public static final int attrSet39Index0 = 0;
    public static final int attrSet14Index6 = 6;
    public static final int attrSet25Index3 = 3;
    public static final int attrSet33Index3 = 3;
    public static final int attrSet39Index2 = 2;
    public static final int attrSet14Index7 = 7;
    public static final int attrSet33Index4 = 4;
    public static final int attrSet39Index3 = 3;
    public static final int attrSet14Index8 = 8;
    public static final int attrSet26Index0 = 0;
    public static final int attrSet33Index5 = 5;
    public static final int attrSet39Index4 = 4;
    public static final int attrSet14Index9 = 9;
    public static final int attrSet26Index1 = 1;
    public static final int attrSet33Index6 = 6;
    public static final int attrSet39Index5 = 5;
    public static final int attrSet14Index10 = 10;
    public static final int attrSet33Index7 = 7;
    public static final int attrSet39Index6 = 6;
    public static final int attrSet14Index11 = 11;
    public static final int attrSet27Index0 = 0;
    public static final int attrSet33Index8 = 8;
    public static final int attrSet39Index7 = 7;
    public static final int attrSet14Index12 = 12;
    public static final int attrSet27Index1 = 1;
    public static final int attrSet33Index9 = 9;
    public static final int attrSet39Index8 = 8;
    public static final int attrSet14Index13 = 13;
    /**
     * Worked lookup: attrSet1[attrSet1Index10] is attrSet1[10], which is 2130903146. attrSet1 has
     * 29 entries, and the named positions are 0 to 3, 7, 9, 10, 12 to 15, 17, 20, 22 and 25 to 28.
     */
    public static final int attrSet1Index10 = 10;
    /**
     * attrSet5 starts with the same two values as attrSet1, and its last value, 2130903380, sits
     * at position 5 here but at 28 in attrSet1. Positions 0 and 2 to 5 are named; position 1 is
     * not.
     */
    public static final int attrSet5Index4 = 4;
    public static final int attrSet5Index3 = 3;
    public static final int attrSet5Index2 = 2;
    public static final int attrSet33Index10 = 10;
    public static final int attrSet39Index9 = 9;
    public static final int attrSet1Index9 = 9;
    public static final int attrSet5Index0 = 0;
    public static final int attrSet1Index7 = 7;
    /**
     * attrSet2 and attrSet3 each hold one entry, so 0 is their only valid position; any larger
     * index throws ArrayIndexOutOfBoundsException when read.
     */
    public static final int attrSet3Index0 = 0;
    public static final int attrSet2Index0 = 0;
    public static final int attrSet14Index14 = 14;
    public static final int attrSet27Index2 = 2;
    public static final int attrSet33Index11 = 11;
    public static final int attrSet39Index10 = 10;
    public static final int attrSet14Index17 = 17;
    public static final int attrSet27Index3 = 3;
    public static final int attrSet33Index12 = 12;
    public static final int attrSet39Index11 = 11;
    public static final int attrSet14Index18 = 18;
    public static final int attrSet27Index4 = 4;
    public static final int attrSet33Index13 = 13;
    public static final int attrSet39Index12 = 12;
    public static final int attrSet27Index5 = 5;
    public static final int attrSet33Index14 = 14;
    public static final int attrSet39Index13 = 13;
    public static final int attrSet15Index0 = 0;
    public static final int attrSet33Index15 = 15;
    public static final int attrSet39Index14 = 14;
    public static final int attrSet15Index1 = 1;
    /**
     * attrSet28 has 23 entries, all named by positions 0 to 22; position 13, 2130903053, is the
     * first of its larger values.
     */
    public static final int attrSet28Index0 = 0;
    public static final int attrSet33Index16 = 16;
    public static final int attrSet39Index15 = 15;
    /**
     * attrSet15 is the largest set, with 125 entries, so valid positions run from 0 to 124. Only
     * 0, 1, 84 and 114 to 124 are named: 84 reads 2130903270, 114 reads 2130903405, and 124 is the
     * last entry, 2130903416.
     */
    public static final int attrSet15Index84 = 84;
    public static final int attrSet28Index1 = 1;
    public static final int attrSet39Index16 = 16;
    public static final int attrSet15Index114 = 114;
    public static final int attrSet28Index2 = 2;
    /**
     * attrSet34 has five entries, all named; position 4 holds 2130903277, which is also
     * attrSet1[22] and attrSet39[17].
     */
    public static final int attrSet34Index0 = 0;
    public static final int attrSet39Index17 = 17;
    public static final int attrSet15Index115 = 115;
    public static final int attrSet28Index3 = 3;
    public static final int attrSet34Index1 = 1;
    public static final int attrSet39Index18 = 18;
    public static final int attrSet15Index116 = 116;
    public static final int attrSet28Index4 = 4;
    public static final int attrSet34Index2 = 2;
    public static final int attrSet39Index19 = 19;
    public static final int attrSet15Index117 = 117;
    public static final int attrSet28Index5 = 5;
    public static final int attrSet34Index3 = 3;
    public static final int attrSet39Index20 = 20;
    /**
     * attrSet7 has eight entries, all named by positions 0 to 7; only position 0, 16842994, lies
     * below its other values, which start at 2130903105.
     */
    public static final int attrSet7Index1 = 1;
    public static final int attrSet15Index118 = 118;
    public static final int attrSet28Index6 = 6;
    public static final int attrSet34Index4 = 4;
    public static final int attrSet39Index21 = 21;
    public static final int attrSet7Index2 = 2;
    public static final int attrSet15Index119 = 119;
    public static final int attrSet28Index7 = 7;
    public static final int attrSet39Index22 = 22;
    public static final int attrSet7Index3 = 3;
    public static final int attrSet15Index120 = 120;
    public static final int attrSet28Index8 = 8;
    public static final int attrSet39Index23 = 23;
    public static final int attrSet5Index5 = 5;
    public static final int attrSet7Index4 = 4;
    public static final int attrSet15Index121 = 121;
    public static final int attrSet28Index9 = 9;
    public static final int attrSet39Index24 = 24;
    public static final int attrSet7Index5 = 5;
    public static final int attrSet15Index122 = 122;
    public static final int attrSet28Index10 = 10;
    /**
     * attrSet37 has 14 entries, all named by positions 0 to 13; its first three values, 16843044,
     * 16843045 and 16843074, come before its larger ones.
     */
    public static final int attrSet37Index0 = 0;
    public static final int attrSet39Index25 = 25;
    public static final int attrSet7Index6 = 6;
    public static final int attrSet15Index123 = 123;
    public static final int attrSet28Index11 = 11;
    public static final int attrSet37Index1 = 1;
    public static final int attrSet39Index26 = 26;
    public static final int attrSet1Index12 = 12;
    public static final int attrSet7Index7 = 7;
    public static final int attrSet15Index124 = 124;
    public static final int attrSet28Index12 = 12;
    public static final int attrSet37Index2 = 2;
    public static final int attrSet39Index27 = 27;
    public static final int attrSet28Index13 = 13;
    public static final int attrSet37Index3 = 3;
    public static final int attrSet39Index28 = 28;
    /**
     * attrSet16 holds a single value, 2130903078, and this is its only position.
     */
    public static final int attrSet16Index0 = 0;
    public static final int attrSet28Index14 = 14;
    public static final int attrSet37Index4 = 4;
    public static final int attrSet39Index29 = 29;
    public static final int attrSet1Index0 = 0;
    public static final int attrSet28Index15 = 15;
    public static final int attrSet37Index5 = 5;
    public static final int attrSet28Index16 = 16;
    public static final int attrSet37Index6 = 6;
    /**
     * attrSet40 has five entries, but only the first and last positions are named: 0 reads
     * 16842752 and 4 reads 2130903361.
     */
    public static final int attrSet40Index0 = 0;
    /**
     * attrSet11 names positions 1 to 3 of its four entries; position 0, 16843033, has no constant.
     */
    public static final int attrSet11Index1 = 1;
    public static final int attrSet18Index0 = 0;
    public static final int attrSet28Index17 = 17;
    public static final int attrSet37Index7 = 7;
    public static final int attrSet40Index4 = 4;
    public static final int attrSet11Index2 = 2;
    public static final int attrSet18Index1 = 1;
    public static final int attrSet28Index18 = 18;
    public static final int attrSet37Index8 = 8;
    public static final int attrSet11Index3 = 3;
    public static final int attrSet18Index2 = 2;
    public static final int attrSet28Index19 = 19;
    public static final int attrSet37Index9 = 9;
    public static final int attrSet41Index0 = 0;
    public static final int attrSet1Index13 = 13;
    public static final int attrSet1Index3 = 3;
    public static final int attrSet1Index28 = 28;
    public static final int attrSet1Index27 = 27;
    public static final int attrSet28Index20 = 20;
    public static final int attrSet37Index10 = 10;
    public static final int attrSet41Index1 = 1;
    public static final int attrSet1Index2 = 2;
    public static final int attrSet1Index26 = 26;
    public static final int attrSet1Index25 = 25;
    public static final int attrSet1Index22 = 22;
    public static final int attrSet1Index1 = 1;
    public static final int attrSet1Index20 = 20;
    public static final int attrSet1Index17 = 17;
    public static final int attrSet1Index15 = 15;
    public static final int attrSet12Index0 = 0;
    public static final int attrSet18Index3 = 3;
    public static final int attrSet28Index21 = 21;
    public static final int attrSet37Index11 = 11;
    public static final int attrSet41Index2 = 2;
    public static final int attrSet12Index1 = 1;
    public static final int attrSet28Index22 = 22;
    public static final int attrSet37Index12 = 12;
    public static final int attrSet12Index2 = 2;
    public static final int attrSet37Index13 = 13;
    public static final int attrSet42Index0 = 0;
    public static final int attrSet12Index3 = 3;
    /**
     * attrSet29 has nine entries, but only positions 1, 5, 7 and 8 are named, reading 16843052,
     * 16843056, 2130903279 and 2130903329.
     */
    public static final int attrSet29Index1 = 1;
    public static final int attrSet42Index1 = 1;
    public static final int attrSet29Index5 = 5;
    public static final int attrSet38Index0 = 0;
    public static final int attrSet42Index2 = 2;
    public static final int attrSet7Index0 = 0;
    public static final int attrSet1Index14 = 14;
    public static final int attrSet13Index0 = 0;
    public static final int attrSet29Index7 = 7;
    public static final int attrSet38Index1 = 1;
    public static final int attrSet13Index1 = 1;
    public static final int attrSet29Index8 = 8;
    public static final int attrSet38Index2 = 2;
    public static final int attrSet13Index2 = 2;
    public static final int attrSet24Index0 = 0;
    public static final int attrSet38Index3 = 3;
    public static final int attrSet13Index3 = 3;
    public static final int attrSet24Index1 = 1;
    /**
     * attrSet30 names positions 0 and 2 of its three entries, 16843126 and 2130903260; position 1
     * has no constant.
     */
    public static final int attrSet30Index0 = 0;
    public static final int attrSet38Index4 = 4;
    public static final int attrSet13Index4 = 4;
    public static final int attrSet24Index2 = 2;
    public static final int attrSet30Index2 = 2;
    public static final int attrSet38Index5 = 5;
    public static final int attrSet13Index5 = 5;
    public static final int attrSet24Index3 = 3;
    public static final int attrSet38Index10 = 10;
    /**
     * attrSet1Index28 fits these 29 entries but would be out of bounds against attrSet5, which has
     * six, so always pair a constant with the array of the same number.
     */
    public static final int[] attrSet1 = new int[]{2130903089, 2130903090, 2130903091, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903141, 2130903146, 2130903147, 2130903171, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903203, 2130903206, 2130903249, 2130903258, 2130903277, 2130903280, 2130903281, 2130903331, 2130903334, 2130903371, 2130903380};
    public static final int[] attrSet2 = new int[]{16842931};
    public static final int[] attrSet3 = new int[]{16843071};
    /**
     * An empty array has no valid position and no index constant; a loop over it runs zero times,
     * and any indexed read throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrSet4 = new int[0];
    public static final int[] attrSet5 = new int[]{2130903089, 2130903090, 2130903116, 2130903192, 2130903334, 2130903380};
    /**
     * No index constant names any position of sets 4, 6, 8, 9, 10, 17, 19 to 23, 31, 35 or 36.
     */
    public static final int[] attrSet6 = new int[]{2130903172, 2130903204};
    public static final int[] attrSet7 = new int[]{16842994, 2130903105, 2130903106, 2130903223, 2130903224, 2130903255, 2130903306, 2130903313};
    /**
     * attrSet8 and attrSet35 hold the same six values in the same order but are two separate
     * arrays, so editing one literal leaves the other unchanged.
     */
    public static final int[] attrSet8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrSet9 = new int[]{16842960, 16843161};
    public static final int[] attrSet10 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] attrSet11 = new int[]{16843033, 2130903319, 2130903369, 2130903370};
    public static final int[] attrSet12 = new int[]{16843074, 2130903366, 2130903367, 2130903368};
    public static final int[] attrSet13 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] attrSet14 = new int[]{16842804, 2130903084, 2130903085, 2130903086, 2130903087, 2130903088, 2130903152, 2130903153, 2130903154, 2130903155, 2130903157, 2130903158, 2130903159, 2130903160, 2130903178, 2130903180, 2130903188, 2130903208, 2130903217, 2130903346, 2130903359};
    public static final int[] attrSet15 = new int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903073, 2130903074, 2130903075, 2130903076, 2130903077, 2130903083, 2130903097, 2130903098, 2130903099, 2130903100, 2130903101, 2130903102, 2130903108, 2130903109, 2130903112, 2130903113, 2130903120, 2130903121, 2130903122, 2130903123, 2130903124, 2130903125, 2130903126, 2130903127, 2130903128, 2130903130, 2130903139, 2130903143, 2130903144, 2130903145, 2130903149, 2130903151, 2130903162, 2130903163, 2130903168, 2130903169, 2130903170, 2130903194, 2130903202, 2130903219, 2130903220, 2130903221, 2130903222, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903270, 2130903271, 2130903272, 2130903276, 2130903278, 2130903284, 2130903285, 2130903286, 2130903287, 2130903299, 2130903300, 2130903301, 2130903302, 2130903316, 2130903317, 2130903344, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352, 2130903353, 2130903354, 2130903355, 2130903358, 2130903396, 2130903397, 2130903398, 2130903399, 2130903405, 2130903407, 2130903408, 2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416};
    public static final int[] attrSet16 = new int[]{2130903078};
    public static final int[] attrSet17 = new int[]{16843173, 16843551, 2130903079};
    public static final int[] attrSet18 = new int[]{16843015, 2130903103, 2130903110, 2130903111};
    public static final int[] attrSet19 = new int[]{2130903081, 2130903082, 2130903094, 2130903119, 2130903156, 2130903190, 2130903315, 2130903362};
    public static final int[] attrSet20 = new int[]{2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186};
    public static final int[] attrSet21 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903179, 2130903187, 2130903188, 2130903189, 2130903404};
    public static final int[] attrSet22 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrSet23 = new int[]{16843173, 16844052};
    public static final int[] attrSet24 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903147, 2130903150, 2130903253, 2130903304};
    public static final int[] attrSet25 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] attrSet26 = new int[]{16843436, 16843437};
    public static final int[] attrSet27 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrSet28 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903072, 2130903080, 2130903132, 2130903197, 2130903198, 2130903259, 2130903303, 2130903400};
    public static final int[] attrSet29 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903279, 2130903329};
    public static final int[] attrSet30 = new int[]{16843126, 16843465, 2130903260};
    public static final int[] attrSet31 = new int[]{2130903327};
    public static final int[] attrSet32 = new int[]{2130903266, 2130903269};
    public static final int[] attrSet33 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903115, 2130903131, 2130903142, 2130903191, 2130903199, 2130903209, 2130903282, 2130903283, 2130903297, 2130903298, 2130903330, 2130903335, 2130903406};
    public static final int[] attrSet34 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903277};
    public static final int[] attrSet35 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * attrSet36's single value, 16843161, also ends attrSet9 and starts attrSet10.
     */
    public static final int[] attrSet36 = new int[]{16843161};
    public static final int[] attrSet37 = new int[]{16843044, 16843045, 16843074, 2130903305, 2130903318, 2130903342, 2130903343, 2130903345, 2130903363, 2130903364, 2130903365, 2130903401, 2130903402, 2130903403};
    public static final int[] attrSet38 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903180, 2130903188, 2130903346, 2130903359};
    public static final int[] attrSet39 = new int[]{16842927, 16843072, 2130903104, 2130903117, 2130903118, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903249, 2130903250, 2130903251, 2130903254, 2130903256, 2130903257, 2130903277, 2130903331, 2130903332, 2130903333, 2130903371, 2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903379};
    public static final int[] attrSet40 = new int[]{16842752, 16842970, 2130903267, 2130903268, 2130903361};
    public static final int[] attrSet41 = new int[]{16842964, 2130903092, 2130903093};
    /**
     * All three entries of attrSet42 are named; its first value, 16842960, is also attrSet9[0],
     * attrSet27[1] and attrSet28[2].
     */
    public static final int[] attrSet42 = new int[]{16842960, 16842994, 16842995};
}
