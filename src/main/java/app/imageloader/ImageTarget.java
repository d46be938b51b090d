/*
 * Defines how a request draws into its target and exposes per-tag expected and current view tags
 * plus target identity for matching.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageTarget {
	void setBitmap(Bitmap bitmap, boolean fromMemory);

	void setPlaceholder(Drawable placeHoder);

	boolean isSameTarget(ImageTarget callback);

	// 请求的tag
	Object getExpectedTag(int tag);

	Object getViewTag(int tag);

	void setDrawable(Drawable drawable);

	void setBitmapImmediate(Bitmap bitmap);
}
