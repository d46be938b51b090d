package app.imageloader;

import android.widget.ImageView;

public class RequestBuilder {
	private ImageRequest request;

	RequestBuilder(ImageRequest request) {
		this.request = request;
	}

	void dispatch() {
		request.submit();
	}

	// 显示图片
	public void into(ImageView imageView) {
		// The cache path and key are fixed here, so size must be set before into.
		String url = request.getCachePath();
		String key = request.getCacheKey();
		intoTarget(new ImageViewTarget(imageView, url, key));
	}

	// 设置图片尺寸
	public RequestBuilder size(int size) {
		request.setSize(size, size);
		return this;
	}

	public RequestBuilder placeholder(int resId) {
		request.setPlaceholderResource(resId);
		return this;
	}

	/**
	 * Display option from image.ImageOptions (DEFAULT_OPTIONS, AVATAR, DEVICE_ICON); every option
	 * is drawn the same way by this loader.
	 */
	public RequestBuilder options(int options) {
		return this;
	}

	public RequestBuilder error(int resId) {
		request.setErrorResource(resId);
		return this;
	}

	/**
	 * Dispatch runs on the caller's thread. On a memory hit, the bitmap is set before this
	 * returns.
	 */
	public void intoTarget(ImageTarget target) {
		request.setCallback(target);
		dispatch();
	}

}
