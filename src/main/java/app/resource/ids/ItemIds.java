/*
 * Holds item ids as static ints for lookups. Fields named ID_ followed by hex digits take integer
 * literals written into this class, and the other fields copy R.id entries once, when the class is
 * first initialized. Both kinds are blank finals assigned in the static block, so none of them is
 * a compile-time constant: they are read at run time and cannot serve as switch case labels.
 */
package app.resource.ids;

import com.brivinor.yuismart.R;

/**
 * Has only static members, so callers read them as ItemIds.name without creating an instance.
 */
public final class ItemIds {

    /**
     * Each literal-valued field is declared in the same order as its assignment in the static
     * block. A blank static final left unassigned there is a compile error, so adding a
     * declaration always needs a matching assignment.
     */
    public static final int ID_7F0800C7;

    public static final int ID_7F08013A;

    public static final int ID_7F080138;

    public static final int ID_7F080137;

    public static final int ID_7F0801D7;

    public static final int ID_7F0801DB;

    public static final int ID_7F0801DD;

    public static final int ID_7F080193;

    public static final int ID_7F0801DF;

    public static final int ID_7F080046;

    public static final int ID_7F0801E2;

    public static final int ID_7F080190;

    public static final int ID_7F08019E;

    public static final int ID_7F0801E8;

    public static final int ID_7F0800D5;

    public static final int ID_7F0801ED;

    public static final int ID_7F0801B4;

    public static final int ID_7F0801EE;

    public static final int ID_7F08020E;

    public static final int ID_7F080047;

    public static final int ID_7F08020F;

    public static final int ID_7F080210;

    public static final int ID_7F08015F;

    public static final int ID_7F080214;

    public static final int ID_7F080216;

    public static final int ID_7F08021A;

    public static final int ID_7F0800F0;

    public static final int ID_7F08021D;

    public static final int ID_7F0800B0;

    public static final int ID_7F08012C;

    public static final int ID_7F08012A;

    public static final int ID_7F080128;

    public static final int ID_7F08008C;

    public static final int ID_7F08015B;

    public static final int ID_7F080127;

    public static final int ID_7F080115;

    public static final int ID_7F080114;

    public static final int ID_7F080052;

    public static final int ID_7F080110;

    public static final int ID_7F08010C;

    public static final int ID_7F080108;

    public static final int ID_7F080231;

    public static final int ID_7F080232;

    public static final int ID_7F0801C8;

    public static final int ID_7F0800C2;

    public static final int ID_7F0800F6;

    public static final int ID_7F080153;

    public static final int ID_7F080152;

    public static final int ID_7F08014F;

    public static final int ID_7F0800B9;
    /**
     * From here on each field has the same name as the R.id entry it copies, so a field can be
     * found by its resource name.
     */
    public static final int addButton;
    public static final int emptyView;
    public static final int listView;
    /**
     * The ll_, sw_ and tv_ prefixes are kept exactly as the R.id names spell them.
     */
    public static final int ll_timer_item;
    public static final int sw_timer;
    public static final int tv_timer_info;
    public static final int tv_timer_time;
    public static final int tv_timer_zone;
    /**
     * The entries from actionArea to valueView are in alphabetical order, which makes a missing or
     * duplicated name easy to spot.
     */
    public static final int actionArea;
    public static final int autoUpgradeContainer;
    public static final int autoUpgradeHint;
    public static final int autoUpgradeSwitch;
    public static final int cancelButton;
    public static final int checkView;
    public static final int confirmButton;
    public static final int contentView;
    public static final int copyButton;
    public static final int currentVersion;
    public static final int description;
    public static final int deviceImage;
    public static final int deviceName;
    public static final int divider;
    public static final int errorText;
    public static final int filterBar;
    public static final int hourWheel;
    public static final int infoList;
    public static final int labelView;
    public static final int loadingView;
    public static final int minuteWheel;
    public static final int nameView;
    public static final int newVersion;
    public static final int progressView;
    public static final int recyclerView;
    public static final int titleView;
    public static final int upgradeButton;
    public static final int valueView;
    /**
     * The fields ending in Id copy R.id entries that also end in Id. These are separate R entries
     * from similar names such as titleView or confirmButton, so the two must not be swapped.
     */
    public static final int titleId;
    public static final int contentId;
    public static final int deviceNameId;
    public static final int versionId;
    public static final int descriptionId;
    public static final int tagId;
    public static final int progressId;
    public static final int progressContainerId;
    public static final int actionGroupId;
    public static final int confirmGroupId;
    public static final int confirmButtonId;
    public static final int upgradeButtonId;
    public static final int footerId;

    static {
        // Literal assignments: these values stay as written here and do not change when R is
        // regenerated, unlike the R.id copies further down.
        ID_7F0800C7 = 2131230919;
        ID_7F08013A = 2131231034;
        ID_7F080138 = 2131231032;
        ID_7F080137 = 2131231031;
        ID_7F0801D7 = 2131231191;
        ID_7F0801DB = 2131231195;
        ID_7F0801DD = 2131231197;
        ID_7F080193 = 2131231123;
        ID_7F0801DF = 2131231199;
        ID_7F080046 = 2131230790;
        ID_7F0801E2 = 2131231202;
        ID_7F080190 = 2131231120;
        ID_7F08019E = 2131231134;
        ID_7F0801E8 = 2131231208;
        ID_7F0800D5 = 2131230933;
        ID_7F0801ED = 2131231213;
        ID_7F0801B4 = 2131231156;
        ID_7F0801EE = 2131231214;
        ID_7F08020E = 2131231246;
        ID_7F080047 = 2131230791;
        ID_7F08020F = 2131231247;
        ID_7F080210 = 2131231248;
        ID_7F08015F = 2131231071;
        ID_7F080214 = 2131231252;
        ID_7F080216 = 2131231254;
        ID_7F08021A = 2131231258;
        ID_7F0800F0 = 2131230960;
        ID_7F08021D = 2131231261;
        ID_7F0800B0 = 2131230896;
        ID_7F08012C = 2131231020;
        ID_7F08012A = 2131231018;
        ID_7F080128 = 2131231016;
        ID_7F08008C = 2131230860;
        ID_7F08015B = 2131231067;
        ID_7F080127 = 2131231015;
        ID_7F080115 = 2131230997;
        ID_7F080114 = 2131230996;
        ID_7F080052 = 2131230802;
        ID_7F080110 = 2131230992;
        ID_7F08010C = 2131230988;
        ID_7F080108 = 2131230984;
        ID_7F080231 = 2131231281;
        ID_7F080232 = 2131231282;
        ID_7F0801C8 = 2131231176;
        ID_7F0800C2 = 2131230914;
        ID_7F0800F6 = 2131230966;
        ID_7F080153 = 2131231059;
        ID_7F080152 = 2131231058;
        ID_7F08014F = 2131231055;
        ID_7F0800B9 = 2131230905;
        // R.id copies: each value is taken from R at class initialization, so it matches the R
        // class compiled with the app.
        addButton = R.id.addButton;
        emptyView = R.id.emptyView;
        listView = R.id.listView;
        ll_timer_item = R.id.ll_timer_item;
        sw_timer = R.id.sw_timer;
        tv_timer_info = R.id.tv_timer_info;
        tv_timer_time = R.id.tv_timer_time;
        tv_timer_zone = R.id.tv_timer_zone;
        actionArea = R.id.actionArea;
        autoUpgradeContainer = R.id.autoUpgradeContainer;
        autoUpgradeHint = R.id.autoUpgradeHint;
        autoUpgradeSwitch = R.id.autoUpgradeSwitch;
        cancelButton = R.id.cancelButton;
        checkView = R.id.checkView;
        confirmButton = R.id.confirmButton;
        contentView = R.id.contentView;
        copyButton = R.id.copyButton;
        currentVersion = R.id.currentVersion;
        description = R.id.description;
        deviceImage = R.id.deviceImage;
        deviceName = R.id.deviceName;
        divider = R.id.divider;
        errorText = R.id.errorText;
        filterBar = R.id.filterBar;
        hourWheel = R.id.hourWheel;
        infoList = R.id.infoList;
        labelView = R.id.labelView;
        loadingView = R.id.loadingView;
        minuteWheel = R.id.minuteWheel;
        nameView = R.id.nameView;
        newVersion = R.id.newVersion;
        progressView = R.id.progressView;
        recyclerView = R.id.recyclerView;
        titleView = R.id.titleView;
        upgradeButton = R.id.upgradeButton;
        valueView = R.id.valueView;
        titleId = R.id.titleId;
        contentId = R.id.contentId;
        deviceNameId = R.id.deviceNameId;
        versionId = R.id.versionId;
        descriptionId = R.id.descriptionId;
        tagId = R.id.tagId;
        progressId = R.id.progressId;
        progressContainerId = R.id.progressContainerId;
        actionGroupId = R.id.actionGroupId;
        confirmGroupId = R.id.confirmGroupId;
        confirmButtonId = R.id.confirmButtonId;
        upgradeButtonId = R.id.upgradeButtonId;
        // This is the last assignment. A new field needs both its declaration above and an
        // assignment in this block, or the class will not compile.
        footerId = R.id.footerId;
    }
}
