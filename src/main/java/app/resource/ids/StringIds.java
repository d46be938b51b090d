/*
 * Holds string resource ids as static ints that can be passed to string lookups such as
 * Context.getString. Fields named ID_ followed by hex digits take integer literals written into
 * this class, and the named fields copy R.string entries when the class first initializes. Both
 * kinds are blank finals set in the static block, so none is a compile-time constant and none can
 * serve as a switch case label.
 */
package app.resource.ids;

import com.brivinor.yuismart.R;

/**
 * Has only static members; callers read them as StringIds.name without an instance.
 */
public final class StringIds {

    /**
     * The literal-valued fields are declared in the same order as their assignments in the static
     * block. Each blank final must be assigned exactly once there, or the class does not compile.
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
    /**
     * From here each field has the same name as the R.string entry it copies, so a field can be
     * found by its resource name.
     */
    public static final int activatorError1006;
    /**
     * app_default_home_name and dps_publish_error keep the snake_case spelling of their R.string
     * names, while the other named fields are camelCase like their resources.
     */
    public static final int app_default_home_name;
    public static final int serverReconnected;
    public static final int noDays;
    public static final int allDays;
    public static final int weekdays;
    public static final int weekends;
    public static final int delete;
    public static final int deleteTimerTitle;
    public static final int timerTitle;
    /**
     * The fields ending in Label, from appVersionLabel to wifiLabel, are grouped alphabetically
     * apart from the entries after them. Keeping that order makes a missing name easier to find.
     */
    public static final int appVersionLabel;
    public static final int copiedMessage;
    public static final int currentVersionLabel;
    public static final int devIdLabel;
    public static final int hourUnit;
    public static final int ipLabel;
    public static final int macLabel;
    public static final int minuteUnit;
    public static final int modelLabel;
    public static final int newVersionLabel;
    public static final int snLabel;
    public static final int switchOffTitle;
    public static final int timezoneLabel;
    public static final int title;
    public static final int upgradeFailed;
    public static final int upgradeInProgress;
    public static final int upgradeSuccess;
    public static final int upgradeTimeout;
    public static final int upgradingDescription;
    public static final int upgradingLabel;
    public static final int uuidLabel;
    public static final int version1Label;
    public static final int version2Label;
    public static final int wifiLabel;
    /**
     * The fields from dps_publish_error onward are not in alphabetical order, so find one by name
     * rather than by position.
     */
    public static final int dps_publish_error;
    public static final int timeoutMessage;
    public static final int upgradeStart;
    public static final int deviceLabel;
    public static final int versionLabel;
    public static final int errorTitle;
    public static final int retryText;
    public static final int upgradeTip;
    public static final int upgradeText;
    public static final int upgradingTitle;
    public static final int upgradeWait;
    public static final int successTitle;
    public static final int doneText;
    public static final int installedLabel;

    static {
        // These literals stay as written when R is regenerated, unlike the R.string copies below.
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
        // R.string copies are evaluated when StringIds initializes, in the order written here.
        activatorError1006 = R.string.activatorError1006;
        app_default_home_name = R.string.app_default_home_name;
        serverReconnected = R.string.serverReconnected;
        noDays = R.string.noDays;
        allDays = R.string.allDays;
        weekdays = R.string.weekdays;
        weekends = R.string.weekends;
        delete = R.string.delete;
        deleteTimerTitle = R.string.deleteTimerTitle;
        timerTitle = R.string.timerTitle;
        appVersionLabel = R.string.appVersionLabel;
        copiedMessage = R.string.copiedMessage;
        currentVersionLabel = R.string.currentVersionLabel;
        devIdLabel = R.string.devIdLabel;
        hourUnit = R.string.hourUnit;
        ipLabel = R.string.ipLabel;
        macLabel = R.string.macLabel;
        minuteUnit = R.string.minuteUnit;
        modelLabel = R.string.modelLabel;
        newVersionLabel = R.string.newVersionLabel;
        snLabel = R.string.snLabel;
        switchOffTitle = R.string.switchOffTitle;
        timezoneLabel = R.string.timezoneLabel;
        title = R.string.title;
        upgradeFailed = R.string.upgradeFailed;
        upgradeInProgress = R.string.upgradeInProgress;
        upgradeSuccess = R.string.upgradeSuccess;
        upgradeTimeout = R.string.upgradeTimeout;
        upgradingDescription = R.string.upgradingDescription;
        upgradingLabel = R.string.upgradingLabel;
        uuidLabel = R.string.uuidLabel;
        version1Label = R.string.version1Label;
        version2Label = R.string.version2Label;
        wifiLabel = R.string.wifiLabel;
        dps_publish_error = R.string.dps_publish_error;
        timeoutMessage = R.string.timeoutMessage;
        upgradeStart = R.string.upgradeStart;
        deviceLabel = R.string.deviceLabel;
        versionLabel = R.string.versionLabel;
        errorTitle = R.string.errorTitle;
        retryText = R.string.retryText;
        upgradeTip = R.string.upgradeTip;
        upgradeText = R.string.upgradeText;
        upgradingTitle = R.string.upgradingTitle;
        upgradeWait = R.string.upgradeWait;
        successTitle = R.string.successTitle;
        doneText = R.string.doneText;
        // This is the last assignment. A new field needs both its declaration above and a line in
        // this block.
        installedLabel = R.string.installedLabel;
    }
}
