/*
 * The screen ImageIntents works through: it starts activities, maps paths to URIs, supplies a
 * Context, and checks permissions.
 */
package app.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ui2.PermissionRequester;

public interface ImagePickerHost extends PermissionRequester {

    void startActivityForResult(Intent intent, int requestCode);

    Uri getFileUri(String path);

    Context getContext2();
}
