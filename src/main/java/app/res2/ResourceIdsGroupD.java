/*
 * Defines a further table of int constants that repeats the shared names from LayoutIds and
 * ResourceIdsGroupB alongside numbered res1 to res18 entries. Being compile-time constants, the
 * values are inlined at each use, so a change here needs every reader rebuilt. Equal names across
 * classes do not imply equal numbers: robotHandler is 2131230773 here against 2131165300 in
 * ResourceIdsGroupB, and res8 is 2131230759 here against 2131165290 there.
 */
package app.res2;

public final class ResourceIdsGroupD {
    /**
     * Values in this class run from 2131230759 (res8) to 2131231145 (res15), and each value is
     * used by only one field.
     */
    public static final int robotHandler = 2131230773;
    public static final int res1 = 2131231087;
    public static final int res2 = 2131231086;
    public static final int notifyDialogShown = 2131231085;
    public static final int mapHandler = 2131230771;
    public static final int dialog = 2131231084;
    public static final int robotInitRunnable = 2131231083;
    public static final int mapRefreshRunnable = 2131231082;
    public static final int heartHandler = 2131230767;
    public static final int heartbeatRunnable = 2131231079;
    public static final int heartbeatCount = 2131231078;
    public static final int controlCallback = 2131231077;
    public static final int res3 = 2131231099;
    public static final int res4 = 2131231107;
    public static final int res5 = 2131231108;
    public static final int res6 = 2131231088;
    public static final int res7 = 2131231136;
    public static final int res8 = 2131230759;
    public static final int res9 = 2131231137;
    public static final int res10 = 2131231089;
    public static final int res11 = 2131231140;
    public static final int running = 2131230774;
    public static final int res12 = 2131231141;
    public static final int res13 = 2131231092;
    public static final int res14 = 2131231142;
    public static final int res15 = 2131231145;
    public static final int res16 = 2131230760;
    public static final int idleColor = 2131230781;
    public static final int robotInfo = 2131230765;
    public static final int dataListener = 2131231050;
    public static final int savingHandler = 2131231039;
    public static final int deviceRemovedListener = 2131230885;
    public static final int device = 2131230764;
    public static final int mapChangeListener = 2131230839;
    public static final int foregroundListener = 2131230832;
    public static final int lastBackgroundTime = 2131230830;
    public static final int state = 2131230761;
    public static final int inBackground = 2131230829;
    public static final int errorListener = 2131230828;
    public static final int res17 = 2131230827;
    public static final int res18 = 2131231098;
    public static final int workingColor = 2131230814;
}
