/*
 * Declares twenty int constants, id1 to id20, whose values rise strictly with the number in each
 * name. No two share a value, so any pair can be told apart by an equality test or a switch.
 */
package app.res2;

public final class IdResources {
    public static final int id1 = 2131427328;
    public static final int id9 = 2131427343;
    public static final int id2 = 2131427330;
    public static final int id10 = 2131427344;
    public static final int id5 = 2131427339;
    /**
     * id20 sits 159 above id19, while the other neighbouring values differ by only 1 to 6.
     */
    public static final int id20 = 2131427514;
    public static final int id19 = 2131427355;
    public static final int id18 = 2131427353;
    public static final int id4 = 2131427333;
    public static final int id17 = 2131427352;
    public static final int id16 = 2131427351;
    public static final int id15 = 2131427350;
    public static final int id3 = 2131427331;
    public static final int id14 = 2131427349;
    public static final int id13 = 2131427347;
    public static final int id12 = 2131427346;
    public static final int id11 = 2131427345;
    public static final int id8 = 2131427342;
    public static final int id7 = 2131427341;
    public static final int id6 = 2131427340;
}
