package app.resource.ids;

/**
 * Names are the values in hex: 0x7F0F00B7 = 2131689655, 0x7F0F00BD = 2131689661.
 */
public final class StyleIds {

    public static final int ID_7F0F00B7;

    public static final int ID_7F0F00BD;

    static {
        ID_7F0F00B7 = 2131689655;
        ID_7F0F00BD = 2131689661;
    }
}
