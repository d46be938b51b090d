package app.resource.ids;

import com.brivinor.yuismart.R;

/**
 * String IDs. Each field name is its value in hex, so 0x7F0E00A4 = 0x7F0E0000 + 164 = 2131624100.
 * Changing a value without renaming its field breaks that match.
 */
public final class StringIds {

    /**
     * Fields are not in numeric order, and no value depends on another, so they can be reordered.
     */
    public static final int ID_7F0E00A4;

    public static final int ID_7F0E0142;

    public static final int ID_7F0E0140;

    public static final int ID_7F0E0138;

    public static final int ID_7F0E01CF;

    public static final int ID_7F0E01D0;

    public static final int ID_7F0E01DA;

    public static final int ID_7F0E0178;

    public static final int ID_7F0E02B4;

    public static final int ID_7F0E005B;

    public static final int ID_7F0E02B5;

    public static final int ID_7F0E0177;

    public static final int ID_7F0E0179;

    public static final int ID_7F0E02B7;

    public static final int ID_7F0E00A5;

    public static final int ID_7F0E02B8;

    public static final int ID_7F0E017A;

    public static final int ID_7F0E02B9;

    public static final int ID_7F0E02C0;

    public static final int ID_7F0E005F;

    public static final int ID_7F0E02C1;

    public static final int ID_7F0E02E4;

    public static final int ID_7F0E0174;

    public static final int ID_7F0E02F1;

    public static final int ID_7F0E02F6;

    public static final int ID_7F0E00AE;

    public static final int ID_7F0E0080;

    public static final int ID_7F0E0137;

    public static final int ID_7F0E012B;

    public static final int ID_7F0E0104;

    public static final int ID_7F0E0075;

    public static final int ID_7F0E0101;

    public static final int ID_7F0E00E5;

    public static final int ID_7F0E0173;

    public static final int ID_7F0E00D8;

    public static final int ID_7F0E0074;

    public static final int ID_7F0E00D6;

    public static final int ID_7F0E00D4;

    public static final int ID_7F0E00C7;

    public static final int ID_7F0E017B;

    public static final int ID_7F0E00BE;

    public static final int ID_7F0E009A;

    public static final int ID_7F0E0168;

    public static final int ID_7F0E0161;

    public static final int ID_7F0E0160;

    public static final int ID_7F0E0099;
    public static final int activatorError1006;
    public static final int app_default_home_name;
    public static final int serverReconnected;
    public static final int noDays;
    public static final int allDays;
    public static final int weekdays;
    public static final int weekends;

    static {
        // The values are set in this static block, not in the declarations, so these fields are
        // not constant variables. Other classes read them at run time instead of copying them in
        // at compile time, and they cannot be used as switch case labels.
        ID_7F0E00A4 = 2131624100;
        ID_7F0E0142 = 2131624258;
        ID_7F0E0140 = 2131624256;
        ID_7F0E0138 = 2131624248;
        ID_7F0E01CF = 2131624399;
        ID_7F0E01D0 = 2131624400;
        ID_7F0E01DA = 2131624410;
        ID_7F0E0178 = 2131624312;
        ID_7F0E02B4 = 2131624628;
        ID_7F0E005B = 2131624027;
        ID_7F0E02B5 = 2131624629;
        ID_7F0E0177 = 2131624311;
        ID_7F0E0179 = 2131624313;
        ID_7F0E02B7 = 2131624631;
        ID_7F0E00A5 = 2131624101;
        ID_7F0E02B8 = 2131624632;
        ID_7F0E017A = 2131624314;
        ID_7F0E02B9 = 2131624633;
        ID_7F0E02C0 = 2131624640;
        ID_7F0E005F = 2131624031;
        ID_7F0E02C1 = 2131624641;
        ID_7F0E02E4 = 2131624676;
        ID_7F0E0174 = 2131624308;
        ID_7F0E02F1 = 2131624689;
        ID_7F0E02F6 = 2131624694;
        ID_7F0E00AE = 2131624110;
        ID_7F0E0080 = 2131624064;
        ID_7F0E0137 = 2131624247;
        ID_7F0E012B = 2131624235;
        ID_7F0E0104 = 2131624196;
        ID_7F0E0075 = 2131624053;
        ID_7F0E0101 = 2131624193;
        ID_7F0E00E5 = 2131624165;
        ID_7F0E0173 = 2131624307;
        ID_7F0E00D8 = 2131624152;
        ID_7F0E0074 = 2131624052;
        ID_7F0E00D6 = 2131624150;
        ID_7F0E00D4 = 2131624148;
        ID_7F0E00C7 = 2131624135;
        ID_7F0E017B = 2131624315;
        ID_7F0E00BE = 2131624126;
        ID_7F0E009A = 2131624090;
        ID_7F0E0168 = 2131624296;
        ID_7F0E0161 = 2131624289;
        ID_7F0E0160 = 2131624288;
        ID_7F0E0099 = 2131624089;
        activatorError1006 = R.string.activatorError1006;
        app_default_home_name = R.string.app_default_home_name;
        serverReconnected = R.string.serverReconnected;
        noDays = R.string.noDays;
        allDays = R.string.allDays;
        weekdays = R.string.weekdays;
        weekends = R.string.weekends;
    }
}
