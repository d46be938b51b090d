package app.resource.ids;

/**
 * Each name is its value in hex: 0x7F050046 = 2131034182.
 */
public final class ColorIds {

    public static final int ID_7F050046;

    public static final int ID_7F05005A;

    public static final int ID_7F05005D;

    static {
        ID_7F050046 = 2131034182;
        ID_7F05005A = 2131034202;
        ID_7F05005D = 2131034205;
    }
}
