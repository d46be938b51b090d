/*
 * Gathers string resource identifiers from R.string into public int constants, so other code can
 * refer to the upgrade-screen labels through this one class. The constants form four blank-line
 * groups, but nothing in the class depends on that grouping. Each value is just the matching
 * R.string field.
 */
package app.ids;

public final class StringResIds {

    /**
     * Each constant only aliases an R.string entry; renaming or removing that resource breaks
     * compilation here rather than at the use sites.
     */
    public static final int typeDescLabel = R.string.preference_upgrade_simple_type_description;
    public static final int typeLabel = R.string.preference_upgrade_simple_type;
    public static final int upgradeTypeLabel = R.string.preference_upgrade_upgrade;
    public static final int descLabel = R.string.preference_desc_label;
    public static final int lastUpgradeLabel = R.string.preference_upgrade_last_time;

    public static final int statusLabel = R.string.preference_status_label;
    public static final int deployTimeLabel = R.string.preference_upgrade_firmware_deploy_time;

    public static final int timeoutLabel = R.string.preference_upgrade_timeout;
    public static final int versionLabel = R.string.preference_current_version_label;
    public static final int deviceLabel = R.string.preference_upgrade_device_type;
    public static final int upgradeVersionLabel = R.string.preference_upgrade_version;

    public static final int downloadingLabel = R.string.preference_download;
    public static final int upgradingLabel = R.string.preference_upgrade;
    public static final int controlTypeLabel = R.string.preference_upgrade_type;
    public static final int fileSizeLabel = R.string.preference_upgrade_file_size;


}
