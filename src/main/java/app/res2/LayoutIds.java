/*
 * Defines a fixed table of named int constants with no methods and no state that changes at run
 * time. Each field is a static final int set from a literal, so javac copies the number into every
 * class that reads it, and editing a value here reaches callers only once they are recompiled.
 * Many of these names, such as robotHandler, state and device, also occur in other classes of this
 * package with different numbers, so the class qualifier a caller writes decides which value it
 * gets.
 */
package app.res2;

public final class LayoutIds {
    /**
     * Values here run from 2130903042 (layout8) to 2130903397 (layout11) and no two fields share
     * one, so any value here maps back to exactly one name in this class.
     */
    public static final int robotHandler = 2130903052;
    public static final int layout1 = 2130903225;
    public static final int layout2 = 2130903202;
    public static final int notifyDialogShown = 2130903170;
    public static final int mapHandler = 2130903050;
    public static final int dialog = 2130903162;
    public static final int robotInitRunnable = 2130903145;
    public static final int mapRefreshRunnable = 2130903130;
    public static final int heartHandler = 2130903049;
    public static final int heartbeatRunnable = 2130903125;
    public static final int heartbeatCount = 2130903124;
    public static final int controlCallback = 2130903123;
    public static final int layout3 = 2130903300;
    public static final int layout4 = 2130903317;
    public static final int layout5 = 2130903344;
    public static final int layout6 = 2130903271;
    public static final int layout7 = 2130903358;
    public static final int layout8 = 2130903042;
    public static final int layout9 = 2130903396;
    public static final int layout10 = 2130903284;
    public static final int layout11 = 2130903397;
    public static final int running = 2130903063;
    public static final int layout12 = 2130903285;
    public static final int layout13 = 2130903043;
    public static final int idleColor = 2130903067;
    public static final int robotInfo = 2130903048;
    public static final int dataListener = 2130903122;
    public static final int savingHandler = 2130903120;
    public static final int deviceRemovedListener = 2130903112;
    public static final int device = 2130903047;
    public static final int mapChangeListener = 2130903108;
    public static final int foregroundListener = 2130903083;
    public static final int lastBackgroundTime = 2130903077;
    public static final int state = 2130903045;
    public static final int inBackground = 2130903076;
    public static final int errorListener = 2130903075;
    public static final int layout14 = 2130903070;
    public static final int layout15 = 2130903299;
    public static final int workingColor = 2130903069;
}
