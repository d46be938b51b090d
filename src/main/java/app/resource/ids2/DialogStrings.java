/*
 * Gathers the string resource ids of the message and permission dialogs into constants, so callers
 * outside this package can refer to them by field name.
 */
package app.resource.ids2;

import com.brivinor.yuismart.R;

/**
 * String resources of the message and permission dialogs.
 */
public final class DialogStrings {
    public static final int backPressHint = R.string.dialog_back_press_hint;
    public static final int permissionMessage = R.string.permission_message;
    public static final int permissionSetting = R.string.permission_setting;
    /**
     * There is one reason string per permission group, from camera through media, plus the shared
     * message and setting texts above.
     */
    public static final int cameraReason = R.string.permission_reason_camera;
    public static final int audioReason = R.string.permission_reason_audio;
    public static final int contactsReason = R.string.permission_reason_contacts;
    public static final int locationReason = R.string.permission_reason_location;
    public static final int phoneReason = R.string.permission_reason_phone;
    public static final int storageReason = R.string.permission_reason_storage;
    public static final int mediaReason = R.string.permission_reason_media;
}
