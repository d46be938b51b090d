/*
 * Four distinct int constants, style1 to style4, ascending in the order of their names.
 */
package app.res2;

public final class StyleResources {
    public static final int style1 = 2131689486;
    public static final int style2 = 2131689780;
    public static final int style4 = 2131689793;
    public static final int style3 = 2131689792;
}
