/*
 * Lists twelve distinct int constants, layout1 to layout12, valued in ascending order of their
 * names; layout2 through layout11 form one unbroken run.
 */
package app.res2;

public final class LayoutResources {
    public static final int layout8 = 2131624466;
    public static final int layout7 = 2131624465;
    public static final int layout6 = 2131624464;
    public static final int layout1 = 2131624453;
    public static final int layout9 = 2131624467;
    public static final int layout2 = 2131624460;
    public static final int layout10 = 2131624468;
    public static final int layout4 = 2131624462;
    public static final int layout3 = 2131624461;
    public static final int layout5 = 2131624463;
    public static final int layout12 = 2131624473;
    public static final int layout11 = 2131624469;
}
