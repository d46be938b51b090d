/*
 * Receives a permission request's code, the requested permissions and their grant results.
 */
package app.ui2;

public interface PermissionResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
