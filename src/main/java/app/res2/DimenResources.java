/*
 * Holds eight int constants, dimen1 to dimen8, whose values form two unbroken runs: dimen1 and
 * dimen2, then dimen3 through dimen8.
 */
package app.res2;

public final class DimenResources {
    public static final int dimen8 = 2131034137;
    public static final int dimen7 = 2131034136;
    public static final int dimen6 = 2131034135;
    public static final int dimen1 = 2131034118;
    public static final int dimen2 = 2131034119;
    public static final int dimen5 = 2131034134;
    public static final int dimen4 = 2131034133;
    public static final int dimen3 = 2131034132;
}
