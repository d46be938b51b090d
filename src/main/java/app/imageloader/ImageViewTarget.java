/*
 * Draws request results into an ImageView, stamping the view with two tags on creation so late
 * results for a rebound view can be ignored. Tag 1 pairs with the url argument and tag 2 with the
 * key.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.core2.ImageResIds;

public class ImageViewTarget implements ImageTarget {

	private ImageView imageView;
	private String url;
	private String key;

	public ImageViewTarget(ImageView imageView, String url, String key) {
		this.imageView = imageView;
		this.url = url;
		this.key = key;
		// A later ImageViewTarget on the same view overwrites these tags, which makes earlier
		// targets' tag checks fail.
		imageView.setTag(ImageResIds.secondImageRes, url);
		imageView.setTag(ImageResIds.firstImageRes, key);
	}

	public Animation createFadeAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(300);
		return animation;
	}

	@Override
	public void setBitmap(Bitmap bitmap, boolean fromMemory) {
		// 视图的tag与请求不一致时忽略
		if (bitmap == null) {
			return;
		}

		if (!getExpectedTag(2).equals(getViewTag(2))) {
			return;
		}
		imageView.setImageBitmap(bitmap);
		// Loads not served from memory fade in over 300 ms.
		if (!fromMemory) {
			imageView.startAnimation(createFadeAnimation());
		}
	}

	@Override
	public void setPlaceholder(Drawable placeHoder) {
		if (!getExpectedTag(1).equals(getViewTag(1))) {
			return;
		}
		imageView.setImageDrawable(placeHoder);
	}

	@Override
	public boolean isSameTarget(ImageTarget target) {
		// The same key tag and the very same ImageView instance make two targets equal; another
		// ImageTarget type never matches.
		if (!getExpectedTag(2).equals(target.getExpectedTag(2))) {
			return false;
		}

		if (!(target instanceof ImageViewTarget)) {
			return false;
		}

		return imageView != null && imageView == ((ImageViewTarget) target).imageView;
	}

	@Override
	public Object getExpectedTag(int tag) {
		// Any tag other than 1 yields the key.
		if (tag == 1) {
			return url;
		}
		return key;
	}

	@Override
	public Object getViewTag(int tag) {
		if (tag == 1) {
			return imageView.getTag(ImageResIds.secondImageRes);
		}
		return imageView.getTag(ImageResIds.firstImageRes);
	}

	@Override
	public void setDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	@Override
	public void setBitmapImmediate(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
