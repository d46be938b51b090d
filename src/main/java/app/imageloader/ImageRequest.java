/*
 * Carries one image load: source url or file path, size, drawables and the target callback, with
 * source setters returning a RequestBuilder. Cache path and cache key are derived lazily and then
 * fixed, so size and source must be set before either is first read. submit passes the request to
 * the loader's dispatcher, and the queues call tagMatches and deliverBitmap to check and feed the
 * target.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.bitmap.BitmapCache;
import app.log.Logger2;

public class ImageRequest {

	private Bitmap.Config config = Bitmap.Config.RGB_565;
	// 图片url
	private String url;
	// 图片缩略图url
	private String thumbnailUrl;
	// 磁盘缓存文件路径
	private String filePath;
	// 包括URL和尺寸信息组成的缓存key
	private String cacheKey;
	private String cachePath;
	private int width;
	private int height;
	private boolean animate = true;
	private boolean cacheEnabled = true;
	private Drawable placeholder;
	private Drawable errorDrawable;
	private Bitmap bitmap;
	private ImageLoader loader;
	private Object target;
	private ImageTarget callback;

	ImageRequest(ImageLoader loader, Object target) {
		this.loader = loader;
		this.target = target;
	}

	int getWidth() {
		return width;
	}

	String getUrl() {
		return url;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * Draws the stored bitmap at once, otherwise the error drawable if set; with no callback it
	 * does nothing.
	 */
	void showResult() {
		if (callback == null) {
			return;
		}
		if (bitmap != null) {
			callback.setBitmapImmediate(bitmap);
			return;
		}
		if (errorDrawable != null) {
			callback.setDrawable(errorDrawable);
		}
	}

	void showPlaceholder() {
		if (callback == null) {
			return;
		}

		if (placeholder != null) {
			callback.setPlaceholder(placeholder);
		}
	}

	void setErrorDrawable(Drawable errorDrawable) {
		this.errorDrawable = errorDrawable;
	}

	/**
	 * Detaches the request so later deliveries are logged and dropped, and tagMatches returns
	 * false.
	 */
	void clear() {
		this.target = null;
		this.callback = null;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	String getCacheKey() {
		if (cacheKey == null) {
			// The key adds width and height to the cache path, so one file at two sizes gets two
			// memory-cache entries.
			cacheKey = BitmapCache.appendSizeParams(getCachePath(), width, height);
		}
		return cacheKey;
	}

	boolean isTarget(Object target) {
		return this.target == target;
	}

	int getHeight() {
		return height;
	}

	void setPlaceholderResource(int placeholderResId) {
		placeholder = loader.getContext().getResources().getDrawable(placeholderResId);
	}

	void setErrorResource(int errorResId) {
		setErrorDrawable(loader.getContext().getResources()
				.getDrawable(errorResId));
	}

	void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	void setCallback(ImageTarget callback) {
		this.callback = callback;
	}

	String getCachePath() {
		if (cachePath == null) {
			// An explicit file path wins; otherwise the path is derived from the url.
			cachePath = filePath == null ? ImageCacheFiles.getCachePath(
					loader.getContext(), url) : filePath;
		}

		return cachePath;
	}

	boolean tagMatches(int tag) {
		if (callback == null) {
			return false;
		}

		Object expectedTag = callback.getExpectedTag(tag);
		Object viewTag = callback.getViewTag(tag);
		// A missing tag on either side counts as a match; only two present, unequal tags fail.
		return expectedTag == null || viewTag == null
				|| expectedTag.equals(viewTag);
	}

	boolean isSameCallback(ImageRequest request) {
		return callback.isSameTarget(request.callback);
	}

	void deliverBitmap(Bitmap bitmap, boolean fromMemory) {
		if (callback == null) {
			Logger2.logMessage("bitmapCallback == null " + "任务执行完之前，页面就被销毁了");
			return;
		}
		// The fade is skipped for memory hits or when animate is false.
		callback.setBitmap(bitmap, fromMemory || !animate);
	}

	public Bitmap.Config getConfig() {
		return config;
	}

	void submit() {
		loader.getDispatcher().dispatch(this);
	}

	public RequestBuilder setUrl(String url) {
		this.url = url;
		return new RequestBuilder(this);
	}

	public RequestBuilder setFilePath(String filePath) {
		this.filePath = filePath;
		return new RequestBuilder(this);
	}

	public RequestBuilder setSource(String source) {
		// A null source or one not starting with http is treated as a file path.
		if (source != null && source.startsWith("http")) {
			return setUrl(source);
		}
		return setFilePath(source);
	}
}
