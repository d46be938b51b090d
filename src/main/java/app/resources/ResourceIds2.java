package app.resources;

import com.brivinor.yuismart.R;

/** Resource id constants. */
public final class ResourceIds2 {
    /**
     * Every field here is final but gets its value in the static block below, not at its
     * declaration, so none is a compile-time constant. Callers read each value at run time instead
     * of copying it into their own class files. These fields cannot serve as switch case labels or
     * annotation element values. Reading any of them first runs the whole static block once.
     */
    public static final int smoldering;
    public static final int removing;
    public static final int absorbed;
    public static final int forwarded;
    public static final int receiving;
    public static final int sending;
    public static final int syncing;
    public static final int removing_bluetooth;
    public static final int collapsing_battery;
    public static final int validated;
    public static final int adding_wifi;
    public static final int absorbing_wifi;
    public static final int challenging;
    public static final int removing_sdcard;
    public static final int setting_selfcharge;
    public static final int destabilized;
    public static final int really_adding_wifi;
    public static final int charge_anyway;
    public static final int seeking_dock;
    public static final int really_removing_wifi;
    public static final int capturing;
    public static final int stimulated;
    public static final int inout_sdcard;
    public static final int setting_napping;
    public static final int phase_shifting;
    public static final int absorbing_delete;
    public static final int doing_search;
    public static final int entangled;
    public static final int delete;
    public static final int confirm_remove_wifi;
    public static final int calm;
    public static final int adding_userwifi;
    public static final int startCalibrate;
    public static final int endothermic;
    public static final int removing_userwifi;
    public static final int on;
    public static final int quantum_foaming;
    public static final int init_label;
    public static final int wakeup;
    public static final int sleep;
    public static final int start_label;
    public static final int prestop;
    public static final int light_sleep;
    /**
     * The hex suffix of each res_ name equals the value it is assigned. Here 0x7f0e0066 is
     * 2131624038. Keep the name and the value in step if either one changes.
     */
    public static final int res_7f0e0066;
    public static final int gesture;
    public static final int saving;
    public static final int res_7f0e008d;
    public static final int dnd;
    public static final int res_7f0e0063;
    public static final int res_7f0e008c;
    public static final int res_7f0e0086;
    public static final int res_7f0e0085;
    public static final int res_7f0e0062;
    public static final int res_7f0e0083;
    public static final int res_7f0e0081;
    public static final int res_7f0e0080;
    public static final int deep_sleep;
    public static final int zzz_many;
    public static final int schedule_remove;
    public static final int superdeep_sleep;
    /**
     * save_fail (2131624253) and save_failed (2131624183) are two separate ids with different
     * values.
     */
    public static final int save_fail;
    public static final int state;
    public static final int save_failed;
    public static final int battery;
    public static final int activateJob;
    public static final int prelight_sleep;
    public static final int wifi;
    public static final int current_version;
    public static final int standby;
    public static final int status;
    public static final int newversion;
    public static final int sleepy;
    public static final int map;
    public static final int download_start;
    public static final int quantum_sleep;
    public static final int cloud;
    public static final int percent;
    public static final int force_wakeup;
    public static final int font_ribot;
    public static final int title;
    public static final int escape_sleep;
    public static final int notice;
    public static final int receiving_snackbar;
    public static final int switch_dream;
    public static final int removing_sensor;
    public static final int sending_snackbar;
    public static final int stop_cleaning;
    public static final int changing;
    public static final int thisrobot;
    public static final int hardstop;
    public static final int clicking;
    public static final int schedule_cloud;
    public static final int allfiles;
    public static final int deep_wait;
    public static final int holding;
    public static final int title_boot;
    public static final int splash;
    public static final int expired_content_prompt;
    public static final int refreshing;
    public static final int previous_version;
    /**
     * This is a separate field from splash (2131624644). The digits belong to the name only.
     */
    public static final int splash_1111;
    public static final int res_7f0e0093;
    public static final int irregular_rhythm;
    public static final int fixing;
    public static final int changelog;
    public static final int signedkey;
    /**
     * This is a separate id from mapHolder (2131624226) and from LegacyResourceIds.MapHolder
     * (2131427412). At 2131624024 it is the lowest value in this class.
     */
    public static final int map_holder;
    public static final int onloading;
    public static final int adding;
    public static final int titlelist;
    public static final int hello;
    public static final int res_7f0e00a0;
    public static final int shutdown;
    public static final int adding_user;
    public static final int error_title;
    public static final int checked;
    public static final int map_recycler;
    public static final int res_7f0e00b2;
    public static final int removing_user;
    public static final int battery_challenger;
    public static final int unchecked;
    public static final int res_7f0e00a2;
    public static final int idle_mode;
    public static final int too_low;
    public static final int battery_critical;
    public static final int unlock;
    public static final int winding;
    public static final int hello_eng;
    public static final int battery_charging;
    public static final int lock;
    public static final int res_7f0e0059;
    public static final int playing;
    public static final int turnoff_selfcharge;
    public static final int really_delete;
    public static final int test;
    public static final int scanning;
    public static final int error_occur;
    public static final int really_format;
    public static final int snackbar_parent;
    public static final int waking;
    public static final int error_code;
    public static final int charging_robot;
    public static final int netlm15_fail;
    public static final int waiting;
    public static final int empty_cache;
    public static final int wait_see_dock;
    public static final int dllenerror;
    public static final int sending_data;
    public static final int format_sdcard;
    public static final int really_clear;
    public static final int xyz;
    public static final int res_7f0e0069;
    public static final int that;
    /**
     * heartbeatRunnable, heartbeatCount, dialog and state also exist in LegacyResourceIds with
     * different values. Importing both classes' members on demand makes those simple names
     * ambiguous, and any use of them then fails to compile. Qualify them with the class name.
     */
    public static final int heartbeatRunnable;
    public static final int res_7f0e007f;
    public static final int res_7f0e007e;
    public static final int res_7f0e007d;
    public static final int updated;
    public static final int background;
    public static final int res_7f0e005d;
    public static final int res_7f0e007c;
    public static final int res_7f0e007b;
    public static final int res_7f0e0079;
    public static final int res_7f0e005a;
    public static final int res_7f0e006d;
    public static final int res_7f0e006c;
    public static final int res_7f0e006b;
    public static final int dock;
    public static final int updateUserList;
    public static final int updateMapList;
    public static final int updateFWList;
    public static final int editMapName;
    public static final int notifyUpdateEvent;
    public static final int start;
    public static final int mask;
    public static final int deleteMap;
    public static final int startRepeatingCommand;
    public static final int stop;
    public static final int person;
    public static final int selectMap;
    public static final int forward_indicator;
    public static final int share;
    public static final int compatibility_list;
    public static final int createBundle;
    public static final int userBundle;
    public static final int download;
    public static final int version;
    public static final int res_7f0e00a3;
    public static final int res_7f0e006a;
    public static final int rotate;
    /**
     * This holds 2131624220 here but 2131427448 in LegacyResourceIds, so the two are not
     * interchangeable.
     */
    public static final int heartbeatCount;
    /**
     * Worked example of the suffix rule: 0x7f0e0000 is 2131623936, and 0x17c is 380, so the sum is
     * 2131624316.
     */
    public static final int res_7f0e017c;
    public static final int contact;
    public static final int main;
    public static final int userList;
    public static final int icon;
    public static final int email;
    public static final int forward;
    public static final int userMap;
    public static final int copy_link;
    public static final int offset;
    public static final int reverse;
    public static final int dialog;
    /**
     * This is a separate field from delete (2131624242), with its own value 2131624320.
     */
    public static final int delete_1110;
    public static final int update_guide;
    public static final int spotWipe;
    public static final int joystick;
    public static final int send;
    public static final int spotArea;
    /**
     * This is not the same id as map_holder, despite the similar name.
     */
    public static final int mapHolder;
    public static final int offset_Info;
    public static final int clean_mode_auto;
    public static final int clean_mode_paint;
    public static final int clean_mode_part;
    public static final int clean_mode_select;
    public static final int stop_reason_abnormal_stop;
    public static final int stop_reason_break_point;
    public static final int stop_reason_complete;
    public static final int stop_reason_handle_stop;
    public static final int stop_reason_low_power;
    public static final int clean_source_app;
    public static final int clean_source_breakpoint;
    public static final int clean_source_key;
    public static final int clean_source_remoter;
    public static final int clean_source_robot;
    public static final int clean_source_speaker;
    public static final int clean_source_timer;
    public static final int a8MaintainUrl;
    public static final int a8UserManualUrl;
    public static final int a8UrlParam;

    static {
        // Each final field must be assigned exactly once in this block. Omitting an assignment or
        // repeating one is a compile error. The order of the assignments has no effect, because no
        // assignment reads another field.
        smoldering = 2131624140;
        // Declaration order does not follow numeric order: smoldering is 2131624140 and the next
        // field is 2131624228. Never infer a value from its neighbour.
        removing = 2131624228;
        absorbed = 2131624323;
        forwarded = 2131624141;
        receiving = 2131624231;
        sending = 2131624324;
        syncing = 2131624142;
        removing_bluetooth = 2131624233;
        collapsing_battery = 2131624325;
        validated = 2131624147;
        adding_wifi = 2131624234;
        absorbing_wifi = 2131624326;
        challenging = 2131624149;
        removing_sdcard = 2131624237;
        setting_selfcharge = 2131624327;
        destabilized = 2131624151;
        really_adding_wifi = 2131624238;
        charge_anyway = 2131624328;
        seeking_dock = 2131624153;
        really_removing_wifi = 2131624239;
        capturing = 2131624329;
        stimulated = 2131624154;
        inout_sdcard = 2131624240;
        setting_napping = 2131624330;
        phase_shifting = 2131624155;
        absorbing_delete = 2131624241;
        doing_search = 2131624331;
        entangled = 2131624156;
        delete = 2131624242;
        confirm_remove_wifi = 2131624332;
        calm = 2131624157;
        adding_userwifi = 2131624247;
        startCalibrate = 2131624333;
        endothermic = 2131624158;
        removing_userwifi = 2131624248;
        on = 2131624335;
        quantum_foaming = 2131624159;
        init_label = 2131624250;
        wakeup = 2131624408;
        sleep = 2131624162;
        start_label = 2131624251;
        prestop = 2131624409;
        light_sleep = 2131624163;
        res_7f0e0066 = 2131624038;
        gesture = 2131624082;
        saving = 2131624080;
        res_7f0e008d = 2131624077;
        dnd = 2131624416;
        res_7f0e0063 = 2131624035;
        res_7f0e008c = 2131624076;
        res_7f0e0086 = 2131624070;
        res_7f0e0085 = 2131624069;
        res_7f0e0062 = 2131624034;
        res_7f0e0083 = 2131624067;
        res_7f0e0081 = 2131624065;
        res_7f0e0080 = 2131624064;
        deep_sleep = 2131624181;
        zzz_many = 2131624252;
        schedule_remove = 2131624427;
        superdeep_sleep = 2131624182;
        save_fail = 2131624253;
        state = 2131624432;
        save_failed = 2131624183;
        battery = 2131624254;
        activateJob = 2131624434;
        prelight_sleep = 2131624184;
        wifi = 2131624255;
        current_version = 2131624435;
        standby = 2131624185;
        status = 2131624258;
        newversion = 2131624450;
        sleepy = 2131624186;
        map = 2131624261;
        download_start = 2131624544;
        quantum_sleep = 2131624187;
        cloud = 2131624262;
        percent = 2131624545;
        force_wakeup = 2131624188;
        font_ribot = 2131624263;
        title = 2131624624;
        escape_sleep = 2131624189;
        notice = 2131624265;
        receiving_snackbar = 2131624628;
        switch_dream = 2131624190;
        removing_sensor = 2131624266;
        sending_snackbar = 2131624629;
        stop_cleaning = 2131624195;
        changing = 2131624267;
        thisrobot = 2131624641;
        hardstop = 2131624103;
        clicking = 2131624196;
        schedule_cloud = 2131624274;
        allfiles = 2131624643;
        deep_wait = 2131624105;
        holding = 2131624197;
        title_boot = 2131624275;
        splash = 2131624644;
        expired_content_prompt = 2131624106;
        refreshing = 2131624198;
        previous_version = 2131624276;
        splash_1111 = 2131624645;
        res_7f0e0093 = 2131624083;
        irregular_rhythm = 2131624107;
        fixing = 2131624199;
        changelog = 2131624279;
        signedkey = 2131624650;
        map_holder = 2131624024;
        onloading = 2131624108;
        adding = 2131624201;
        titlelist = 2131624287;
        hello = 2131624652;
        res_7f0e00a0 = 2131624096;
        shutdown = 2131624113;
        adding_user = 2131624202;
        error_title = 2131624290;
        checked = 2131624660;
        map_recycler = 2131624040;
        res_7f0e00b2 = 2131624114;
        removing_user = 2131624203;
        battery_challenger = 2131624292;
        unchecked = 2131624661;
        res_7f0e00a2 = 2131624098;
        idle_mode = 2131624115;
        too_low = 2131624204;
        battery_critical = 2131624297;
        unlock = 2131624662;
        winding = 2131624117;
        hello_eng = 2131624205;
        battery_charging = 2131624298;
        lock = 2131624663;
        res_7f0e0059 = 2131624025;
        playing = 2131624119;
        turnoff_selfcharge = 2131624206;
        really_delete = 2131624299;
        test = 2131624665;
        scanning = 2131624120;
        error_occur = 2131624209;
        really_format = 2131624300;
        snackbar_parent = 2131624666;
        waking = 2131624121;
        error_code = 2131624211;
        charging_robot = 2131624301;
        netlm15_fail = 2131624679;
        waiting = 2131624122;
        empty_cache = 2131624212;
        wait_see_dock = 2131624302;
        dllenerror = 2131624680;
        sending_data = 2131624123;
        format_sdcard = 2131624214;
        really_clear = 2131624303;
        xyz = 2131624681;
        res_7f0e0069 = 2131624041;
        that = 2131624124;
        heartbeatRunnable = 2131624033;
        res_7f0e007f = 2131624063;
        res_7f0e007e = 2131624062;
        res_7f0e007d = 2131624061;
        updated = 2131624304;
        background = 2131624682;
        res_7f0e005d = 2131624029;
        res_7f0e007c = 2131624060;
        res_7f0e007b = 2131624059;
        res_7f0e0079 = 2131624057;
        res_7f0e005a = 2131624026;
        res_7f0e006d = 2131624045;
        res_7f0e006c = 2131624044;
        res_7f0e006b = 2131624043;
        dock = 2131624125;
        updateUserList = 2131624215;
        updateMapList = 2131624305;
        updateFWList = 2131624683;
        editMapName = 2131624128;
        notifyUpdateEvent = 2131624216;
        start = 2131624306;
        mask = 2131624684;
        deleteMap = 2131624129;
        startRepeatingCommand = 2131624217;
        stop = 2131624309;
        person = 2131624687;
        selectMap = 2131624130;
        forward_indicator = 2131624218;
        share = 2131624310;
        compatibility_list = 2131624691;
        createBundle = 2131624131;
        userBundle = 2131624219;
        download = 2131624312;
        version = 2131624692;
        res_7f0e00a3 = 2131624099;
        res_7f0e006a = 2131624042;
        rotate = 2131624132;
        heartbeatCount = 2131624220;
        res_7f0e017c = 2131624316;
        contact = 2131624693;
        main = 2131624133;
        userList = 2131624222;
        icon = 2131624318;
        email = 2131624694;
        // forward (2131624134), forwarded (2131624141) and forward_indicator (2131624218) are
        // three distinct ids.
        forward = 2131624134;
        userMap = 2131624223;
        copy_link = 2131624319;
        // At 2131624779 this and update_guide (2131624782) are the highest values here. Every
        // value in the class shares the high 16 bits 0x7f0e, from 0x7f0e0058 up to 0x7f0e034e.
        offset = 2131624779;
        reverse = 2131624137;
        dialog = 2131624224;
        delete_1110 = 2131624320;
        update_guide = 2131624782;
        spotWipe = 2131624138;
        joystick = 2131624225;
        send = 2131624321;
        spotArea = 2131624139;
        mapHolder = 2131624226;
        offset_Info = 2131624322;
        clean_mode_auto = R.string.clean_mode_auto;
        clean_mode_paint = R.string.clean_mode_paint;
        clean_mode_part = R.string.clean_mode_part;
        clean_mode_select = R.string.clean_mode_select;
        stop_reason_abnormal_stop = R.string.stop_reason_abnormal_stop;
        stop_reason_break_point = R.string.stop_reason_break_point;
        stop_reason_complete = R.string.stop_reason_complete;
        stop_reason_handle_stop = R.string.stop_reason_handle_stop;
        stop_reason_low_power = R.string.stop_reason_low_power;
        clean_source_app = R.string.clean_source_app;
        clean_source_breakpoint = R.string.clean_source_breakpoint;
        clean_source_key = R.string.clean_source_key;
        clean_source_remoter = R.string.clean_source_remoter;
        clean_source_robot = R.string.clean_source_robot;
        clean_source_speaker = R.string.clean_source_speaker;
        clean_source_timer = R.string.clean_source_timer;
        a8MaintainUrl = R.string.a8MaintainUrl;
        a8UserManualUrl = R.string.a8UserManualUrl;
        a8UrlParam = R.string.a8UrlParam;
    }
}
