/*
 * Abstraction over anything that can request runtime permissions and report rationale state.
 * STORAGE_PERMISSION is READ_MEDIA_IMAGES when SdkCompat.isSdk33Available() is true, otherwise
 * WRITE_EXTERNAL_STORAGE.
 */
package app.ui2;

import android.Manifest;

import app.lifecycle.SdkCompat;

public interface PermissionRequester {
    void requestPermissions(String[] permissions, int requestCode);

    boolean shouldShowRequestPermissionRationale(String permission);

    boolean shouldShowRequestPermission(String permission);

    boolean checkPermissions(int requestCode, String... permissions);

    String STORAGE_PERMISSION = SdkCompat.isSdk33Available() ?
            Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
}
