/*
 * Defines another table of int constants that reuses most names from LayoutIds and adds numbered
 * res1 to res22 entries, each holding a value of its own. The constants are inlined at compile
 * time, so callers keep the old number until they are rebuilt. A shared name never carries a
 * shared value: robotHandler is 2131165300 here but 2130903052 in LayoutIds, and swapping one
 * class for another in a reference still compiles while yielding a different number.
 */
package app.res2;

public final class ResourceIdsGroupB {
    /**
     * Values in this class run from 2131165290 (res8) to 2131165374 (res20), with no value
     * repeated.
     */
    public static final int robotHandler = 2131165300;
    public static final int res1 = 2131165356;
    public static final int res2 = 2131165355;
    public static final int notifyDialogShown = 2131165354;
    public static final int mapHandler = 2131165299;
    public static final int dialog = 2131165348;
    public static final int robotInitRunnable = 2131165347;
    public static final int mapRefreshRunnable = 2131165346;
    public static final int heartHandler = 2131165298;
    public static final int heartbeatRunnable = 2131165345;
    public static final int heartbeatCount = 2131165344;
    public static final int controlCallback = 2131165333;
    public static final int res3 = 2131165361;
    public static final int res4 = 2131165363;
    public static final int res5 = 2131165364;
    public static final int res6 = 2131165357;
    public static final int res7 = 2131165365;
    public static final int res8 = 2131165290;
    public static final int res9 = 2131165366;
    public static final int res10 = 2131165358;
    public static final int res11 = 2131165367;
    public static final int running = 2131165305;
    public static final int res12 = 2131165368;
    public static final int res13 = 2131165359;
    public static final int res14 = 2131165369;
    public static final int res15 = 2131165370;
    public static final int res16 = 2131165292;
    public static final int res17 = 2131165371;
    public static final int res18 = 2131165372;
    public static final int res19 = 2131165373;
    public static final int res20 = 2131165374;
    public static final int idleColor = 2131165306;
    public static final int robotInfo = 2131165297;
    public static final int dataListener = 2131165321;
    public static final int savingHandler = 2131165320;
    public static final int deviceRemovedListener = 2131165319;
    public static final int device = 2131165294;
    public static final int mapChangeListener = 2131165317;
    public static final int foregroundListener = 2131165316;
    public static final int lastBackgroundTime = 2131165314;
    public static final int state = 2131165293;
    public static final int inBackground = 2131165311;
    public static final int errorListener = 2131165310;
    /**
     * res22 is declared before res21, but Java resolves each constant by its name, so declaration
     * order has no bearing on any value or lookup.
     */
    public static final int res22 = 2131165309;
    public static final int res21 = 2131165360;
    public static final int workingColor = 2131165307;
}
