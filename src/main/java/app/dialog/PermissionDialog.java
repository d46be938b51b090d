/*
 * Explains why a runtime permission is needed and offers a button that calls
 * BrowserLauncher.openAppSettings. The constructor formats the title from a shared message string,
 * filling in a reason text that getPermissionReason picks for the given permission.
 */
package app.dialog;

import android.Manifest;
import android.content.Context;
import android.view.View;

import app.resource.ids2.DialogStrings;
import app.ui.ThrottledClickListener;
import launcher.BrowserLauncher;

public class PermissionDialog extends MessageDialog2 {

    public PermissionDialog(Context context, String permission) {
        super(context);
        setTitle(context.getString(DialogStrings.permissionMessage, getPermissionReason(permission)));
        setPositiveButton(null, null);
        setNegativeButtonRes(DialogStrings.permissionSetting, new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                BrowserLauncher.openAppSettings(context);
            }
        });
    }

    /**
     * Related permissions share one reason, so both location permissions give locationReason. A
     * permission not listed returns an empty string, and the title is then formatted with no
     * reason text.
     */
    private String getPermissionReason(String permission) {
        int resId;
        switch (permission) {
            case Manifest.permission.CAMERA: {
                resId = DialogStrings.cameraReason;
                break;
            }
            case Manifest.permission.RECORD_AUDIO: {
                resId = DialogStrings.audioReason;
                break;
            }
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS: {
                resId = DialogStrings.contactsReason;
                break;
            }
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION: {
                resId = DialogStrings.locationReason;
                break;
            }
            case Manifest.permission.READ_PHONE_STATE: {
                resId = DialogStrings.phoneReason;
                break;
            }
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE: {
                resId = DialogStrings.storageReason;
                break;
            }
            case Manifest.permission.READ_MEDIA_IMAGES: {
                resId = DialogStrings.mediaReason;
                break;
            }
            default: {
                return "";
            }
        }
        return context.getString(resId);
    }
}
