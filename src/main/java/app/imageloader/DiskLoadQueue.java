/*
 * Loads request bitmaps from the memory cache or local files on a pool thread, at most three at a
 * time, and hands results back on the main thread. enqueue queues a request and starts a task if a
 * slot is free; each task tries the memory cache, then the thumbnail file, then the cache file,
 * caching what it decodes. onLoaded delivers the result, shares a non-null bitmap with pending
 * requests for the same key, frees the slot and starts the next.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Iterator;

import app.bitmap.BitmapCache;
import app.bitmap.BitmapDecoder;
import app.log.Logger2;

// 从磁盘读取图像
public class DiskLoadQueue extends RequestQueue {
	private static volatile DiskLoadQueue instance;
	private BitmapCache bitmapCache = BitmapCache.getInstance();

	private DiskLoadQueue() {}

	public static DiskLoadQueue getInstance() {
		if (instance == null) {
			synchronized (DiskLoadQueue.class) {
				if (instance == null) {
					instance = new DiskLoadQueue();
				}
			}
		}
		return instance;
	}

	/**
	 * Removes every pending request whose cache key equals this one's; each removed request whose
	 * target differs gets the bitmap, while one aimed at the same target is dropped because
	 * request has already drawn it.
	 */
	private void deliverToSameKey(ImageRequest request, Bitmap bitmap) {
		if (pending.size() == 0) {
			return;
		}
		Iterator<ImageRequest> it = pending.iterator();
		while (it.hasNext()) {
			ImageRequest next = it.next();
			if (TextUtils.equals(request.getCacheKey(), next.getCacheKey())) {
				// 非同一个容器
				if (!next.isSameCallback(request)) {
					next.deliverBitmap(bitmap, false);
				}
				it.remove();
			}
		}
	}

	static boolean hasInstance() {
		return instance != null;
	}

	private void startNext() {
		final ImageRequest request = nextRequest(2);
		if (request == null) {
			return;
		}
		running.add(request);
		BitmapLoadTask task = new BitmapLoadTask(request, new BitmapCallback() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				DiskLoadQueue.this.onLoaded(request, bitmap);
			}
		});
		executor.execute(task);
	}

	/**
	 * Runs on the main thread, posted by BitmapLoadTask.postResult; a null bitmap still frees the
	 * slot so the queue keeps moving.
	 */
	private void onLoaded(ImageRequest request, Bitmap bitmap) {
		request.deliverBitmap(bitmap, false);
		if (bitmap != null) {
			deliverToSameKey(request, bitmap);
		}
		running.remove(request);
		startNext();
	}

	@Override
	int getMaxConcurrent() {
		return 3;
	}

	public void enqueue(ImageRequest request) {
		if (!request.tagMatches(2)) {
			return;
		}
		addPending(request);
		startNext();
	}

	private class BitmapLoadTask implements Runnable {
		private ImageRequest request;
		private BitmapCallback callback;

		public BitmapLoadTask(ImageRequest request, BitmapCallback callback) {
			this.request = request;
			this.callback = callback;
		}

		protected void postResult(final Bitmap result) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onBitmapLoaded(result);
				}
			});
		}

		@Override
		public void run() {
			// Runs on a pool thread; a view rebound to another key gets null, which still frees
			// the slot.
			if (!request.tagMatches(2)) {
				postResult(null);
				return;
			}
			Bitmap bitmap = bitmapCache.getBitmap(request.getCacheKey());
			if (bitmap == null) {
				String thumbnailUrl = request.getThumbnailUrl();
				if (thumbnailUrl != null) {
					bitmap = BitmapDecoder
							.decodeFile(thumbnailUrl, request.getConfig(), request.getWidth(), request
									.getHeight(), request.isCacheEnabled());
					Logger2.logMessage("读取缩略图:" + request.getThumbnailUrl());
				}
				// Also covers a thumbnail that is set but fails to decode, falling back to the
				// cache file.
				if (bitmap == null) {
					bitmap = BitmapDecoder.decodeFile(request.getCachePath(), request.getConfig(),
							request.getWidth(), request.getHeight(), request.isCacheEnabled());
					Logger2.logMessage("读取磁盘文件:" + request.getCachePath());
				}

				if (bitmap != null) {
					bitmapCache.putBitmap(request.getCacheKey(), bitmap);
				}
			}
			postResult(bitmap);
		}
	}

	private interface BitmapCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}
}
