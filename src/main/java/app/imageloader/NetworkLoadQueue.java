/*
 * Downloads request images to their cache paths, at most two at a time, then hands them to
 * DiskLoadQueue for decoding. Each task first drops requests whose view tag 1 changed and skips
 * the download when the file already exists. Status 1 moves the request, and every pending request
 * with the same cache path, to the disk queue; status -1 shows the placeholder; both free the slot
 * and start the next request.
 */
package app.imageloader;

import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;

import app.log.Logger2;
import http.request.RequestParams;
import http.request.StatusListener;

public class NetworkLoadQueue extends RequestQueue {

	private static volatile NetworkLoadQueue instance;

	private NetworkLoadQueue() {}

	private void onFailed(ImageRequest request) {
		request.showPlaceholder();
		running.remove(request);
		startNext();
	}

	/**
	 * Pending requests sharing the downloaded file skip their own download and go straight to
	 * decoding.
	 */
	private void cancelSameUrl(ImageRequest request) {
		if (pending.size() == 0) {
			return;
		}
		Iterator<ImageRequest> it = pending.iterator();
		while (it.hasNext()) {
			ImageRequest next = it.next();
			if (TextUtils.equals(request.getCachePath(), next.getCachePath())) {
				DiskLoadQueue.getInstance().enqueue(next);
				it.remove();
			}
		}
	}

	private void onDownloaded(ImageRequest request) {
		DiskLoadQueue.getInstance().enqueue(request);
		cancelSameUrl(request);
		running.remove(request);
		startNext();
	}

	private void startNext() {
		final ImageRequest request = nextRequest(1);
		if (request == null) {
			return;
		}
		running.add(request);
		RequestParams params = new RequestParams();
		params.setValue(request.getCachePath());
		params.setKey(request.getUrl());
		params.setEnabled(false);

		DownloadTask downloadTask = new DownloadTask(handler, request, params,
				new StatusListener() {
					@Override
					public void onStatusChanged(int status, int code, int extra,
			String message) {
						switch (status) {
						case -1:
							onFailed(request);
							break;

						case 1:
							onDownloaded(request);
							break;
						default:
							break;
						}

					}
				});
		executor.execute(downloadTask);
	}

	// 下载前检查标记及文件是否已存在
	private static class DownloadTask extends app.http.DownloadTask {
		private ImageRequest request;

		public DownloadTask(Handler handler, ImageRequest request,
				RequestParams params, StatusListener listener) {
			super(handler, params, listener);
			this.request = request;
		}

		@Override
		public void run() {
			// Reports failure when the view has been rebound, so onFailed frees the slot.
			if (!request.tagMatches(1)) {
				notifyListener(-1, 0, 0, "标记已改变，取消下载");
				return;
			}

			File file = new File(task.getValue());
			// Reporting success here lets a file written by an earlier task go straight to the
			// disk queue.
			if (file.exists()) {
				notifyListener(1, 0, 0, "档案已存在，无需下载");
				return;
			}

			Logger2.logMessage("网络下载图片 :" + request.getUrl() + ", 保存至："
					+ request.getCachePath());
			super.run();
		}

	}

	static boolean hasInstance() {
		return instance != null;
	}

	public static NetworkLoadQueue getInstance() {
		if (instance == null) {
			synchronized (NetworkLoadQueue.class) {
				if (instance == null) {
					instance = new NetworkLoadQueue();
				}
			}
		}
		return instance;
	}

	@Override
	int getMaxConcurrent() {
		return 2;
	}

	public void enqueue(ImageRequest request) {
		// Requests whose view no longer expects this path are dropped before queuing.
		if (!request.tagMatches(1)) {
			return;
		}
		addPending(request);
		startNext();
	}

}
