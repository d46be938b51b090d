/*
 * Holds layout resource ids as static ints. Ten fields take fixed integer literals and nine copy
 * R.layout entries, all assigned in the static block when the class initializes. Because they are
 * assigned there and not at declaration, none is a compile-time constant.
 */
package app.resource.ids;

import com.brivinor.yuismart.R;

public final class LayoutIds {

    /**
     * The literal-valued fields are declared in the same order as their assignments in the static
     * block.
     */
    public static final int ID_7F0B0090;

    public static final int ID_7F0B0071;

    public static final int ID_7F0B0083;

    public static final int ID_7F0B0082;

    public static final int ID_7F0B0059;

    public static final int ID_7F0B0097;

    public static final int ID_7F0B0070;

    public static final int ID_7F0B0098;

    public static final int ID_7F0B007E;

    public static final int ID_7F0B007B;
    /**
     * item_timer keeps the snake_case spelling of its R.layout name.
     */
    public static final int item_timer;
    /**
     * This is the only field here whose name differs from its resource: it copies
     * R.layout.timer_list, so search by timer_list to find the layout file.
     */
    public static final int timerList;
    public static final int filterLayout;
    public static final int filterOptionLayout;
    public static final int firmwareUpdate;
    public static final int infoItemLayout;
    public static final int infoLayout;
    public static final int timePicker;
    public static final int firmwareUpdateDialog;

    static {
        // These literals stay as written when R is regenerated, unlike the R.layout copies below.
        ID_7F0B0090 = 2131427472;
        ID_7F0B0071 = 2131427441;
        ID_7F0B0083 = 2131427459;
        ID_7F0B0082 = 2131427458;
        ID_7F0B0059 = 2131427417;
        ID_7F0B0097 = 2131427479;
        ID_7F0B0070 = 2131427440;
        ID_7F0B0098 = 2131427480;
        ID_7F0B007E = 2131427454;
        ID_7F0B007B = 2131427451;
        // Each R.layout copy is read once, when LayoutIds is first initialized.
        item_timer = R.layout.item_timer;
        timerList = R.layout.timer_list;
        filterLayout = R.layout.filterLayout;
        filterOptionLayout = R.layout.filterOptionLayout;
        firmwareUpdate = R.layout.firmwareUpdate;
        infoItemLayout = R.layout.infoItemLayout;
        infoLayout = R.layout.infoLayout;
        timePicker = R.layout.timePicker;
        firmwareUpdateDialog = R.layout.firmwareUpdateDialog;
    }
}
