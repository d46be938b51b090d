/*
 * Maps an image url to a file path under the app cache's bitmap directory, resolving and creating
 * that directory once and keeping it in static fields.
 */
package app.imageloader;

import android.content.Context;

import java.io.File;

import app.asset.FileUtils;
import app.crypto.UrlHasher;

public class ImageCacheFiles {

	private static String cacheDir;
	private static String bitmapDir;

	private static String getBitmapDir(Context context) {
		if (bitmapDir == null) {
			bitmapDir = getCacheDir(context) + File.separator + "bitmap";
			FileUtils.createDirectory(bitmapDir);
		}
		return bitmapDir;
	}

	private static String getCacheDir(Context context) {
		if (cacheDir == null) {
			cacheDir = context.getCacheDir().getPath();
		}
		return cacheDir;
	}
	// 根据url获取获取图片的本地路径
	public static String getCachePath(Context context, String url) {
		String ext = "";
		// Checks .jpg before .png by substring, so a url containing both ends in .jpg; with
		// neither, the file name has no extension.
		if (url.contains(".jpg")) {
			ext = ".jpg";
		} else if (url.contains(".png")) {
			ext = ".png";
		}
		return getBitmapDir(context) + File.separator + UrlHasher.hash(url)
				+ ext;
	}
}
