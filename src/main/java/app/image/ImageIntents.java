/*
 * Builds and launches system intents for picking an image document, taking a photo and cropping an
 * image. Each goes through an ImagePickerHost, which starts the activity and supplies the context
 * and file URIs. The camera and crop launchers return false instead of throwing when the intent
 * cannot be built or started. The camera launcher also returns false when host.checkPermissions
 * fails for the camera permission. On Android 7.0 (API 24) and above, files are shared as
 * FileProvider content URIs and receiving apps are granted access; older releases use plain file
 * URIs.
 */
package app.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.core2.AppContext;
import app.log.Logger2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class ImageIntents {

    public static void startImagePick(ImagePickerHost host, int requestCode) {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        host.startActivityForResult(intent, requestCode);
    }

    /** 启动相机功能 */
    public static boolean startCamera(ImagePickerHost host, int requestCode, Uri uri) {
        // Stops before any intent is built when the check fails; the same requestCode is handed to
        // the check.
        if (!host.checkPermissions(requestCode, Manifest.permission.CAMERA)) {
            return false;
        }

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            }
            // EXTRA_OUTPUT asks the camera app to write the photo to uri instead of returning a
            // small bitmap in the result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            host.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorObjects(e.toString(), " ", Arrays.toString(e.getStackTrace()));
            return false;
        }
        return true;
    }

    /**
     * Returns the host itself if it is an Activity, the fragment's context if it is a Fragment
     * (null while the fragment is detached), and otherwise the application context.
     */
    public static Context getContextOf(ImagePickerHost pickerHost) {

        Context context;
        if (pickerHost instanceof Activity) {
            context = (Activity) pickerHost;

        } else if (pickerHost instanceof Fragment) {
            context = ((Fragment) pickerHost).getContext();
        } else {
            context = AppContext.getApplication();
        }

        return context;
    }

    /**
     * The authority is the package name plus ".Fileprovider", so a provider with exactly that
     * authority must be declared; for example, package com.example.app gives
     * com.example.app.Fileprovider. FileProvider.getUriForFile throws IllegalArgumentException for
     * a path outside the provider's configured paths.
     */
    public static Uri getFileUriFor(ImagePickerHost pickerHost, String path) {

        Context context = pickerHost.getContext2();
        boolean hasFileProvider = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        //获取FileProviderUri
        Uri outputCamera;
        File file = new File(path);
        if (hasFileProvider) {
            //Android7.0以上,使用FileProvider获取Uri,切记要在AndroidManifest.xml中设置 Provider信息
            String authority = context.getPackageName() + ".Fileprovider";
            outputCamera = FileProvider.getUriForFile(context, authority, file);
        } else {

            outputCamera = Uri.fromFile(file);
        }

        return outputCamera;
    }

    /**
     * Crop ratio is aspectX:aspectY and the saved size is outputWidth by outputHeight; for example
     * 1, 1, 300, 300 asks for a square 300 by 300 image. Any exception, including no activity for
     * this string action, makes it return false.
     */
    public static boolean startCrop(ImagePickerHost pickerHost, int requestCode, Uri inputFileUri, String outputFilePath, int aspectX, int aspectY, int outputWidth, int outputHeight) {

        // This context serves both the package manager query and the URI grants below.
        Context context = pickerHost.getContext2();

        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            }

            intent.setDataAndType(inputFileUri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", outputWidth);
            intent.putExtra("outputY", outputHeight);

            // The host chooses how the output path becomes a URI, so it decides between content
            // and file URIs for the crop result.
            Uri uri = pickerHost.getFileUri(outputFilePath);

            //兼容Android 7.0及以上,需要临时添加URI授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // Grants read and write access on the output URI to every package whose activity
                // matches the intent, because the crop app writes its result there.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    int flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;
                    context.grantUriPermission(packageName, uri, flags);
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // return-data 设置成 false 图片保存到指定路径
            intent.putExtra("return-data", false);
            // The format travels as the enum constant's name string, "JPEG".
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);

            pickerHost.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Unlike startCamera, failures here are only printed to stderr before returning false.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
