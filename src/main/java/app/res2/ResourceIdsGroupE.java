/*
 * Holds twelve int constants whose names all also occur in ResourceIdsGroupB, each with its own
 * value here; state, for example, is 2131099670 in this class but 2131230761 in ResourceIdsGroupD.
 */
package app.res2;

public final class ResourceIdsGroupE {
    public static final int robotHandler = 2131099703;
    public static final int mapHandler = 2131099702;
    public static final int heartHandler = 2131099690;
    public static final int res1 = 2131099657;
    public static final int running = 2131099773;
    public static final int res2 = 2131099658;
    public static final int idleColor = 2131099774;
    public static final int robotInfo = 2131099689;
    public static final int device = 2131099671;
    public static final int state = 2131099670;
    public static final int res3 = 2131099777;
    public static final int workingColor = 2131099776;
}
