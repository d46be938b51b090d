/*
 * Shared base for the load queues: pending and running lists, a pooled executor for work and a
 * main-thread Handler for results. Subclasses cap the running size through getMaxConcurrent.
 */
package app.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ThreadPoolExecutor;

import app.executor2.CachedThreadPool;

public abstract class RequestQueue {
	protected LinkedList<ImageRequest> pending = new LinkedList<ImageRequest>();
	protected LinkedList<ImageRequest> running = new LinkedList<ImageRequest>();

	protected ThreadPoolExecutor executor = CachedThreadPool.getInstance();
	protected Handler handler = new Handler(Looper.getMainLooper());

	protected void addPending(ImageRequest request) {
		Iterator<ImageRequest> it = pending.iterator();
		while (it.hasNext()) {
			ImageRequest next = it.next();
			// A pending request for the same target with the same key already covers this one, so
			// it is not added twice.
			if (next.isSameCallback(request)) {
				return;
			}
		}
		pending.add(request);
	}

	abstract int getMaxConcurrent();

	public void cancel(Object target) {
		Iterator<ImageRequest> it = pending.iterator();
		while (it.hasNext()) {
			ImageRequest next = it.next();
			if (next.isTarget(target)) {
				next.clear();
				it.remove();
			}
		}
		// Running requests stay listed until their task finishes; clearing them only stops
		// delivery.
		for (ImageRequest request : running) {
			if (request.isTarget(target)) {
				request.clear();
			}
		}
	}

	protected ImageRequest nextRequest(int tag) {
		if (running.size() >= getMaxConcurrent()) {
			return null;
		}

		if (pending.size() == 0) {
			return null;
		}

		// With nothing running, the head is taken without a tag check.
		if (running.size() == 0) {
			return pending.removeFirst();
		}

		Iterator<ImageRequest> it = pending.iterator();
		while (it.hasNext()) {
			ImageRequest next = it.next();
			// Drops pending requests whose tag no longer matches, and returns the first whose
			// cache key differs from at least one running request's.
			if (!next.tagMatches(tag)) {
				it.remove();
				continue;
			}
			for (ImageRequest request : running) {
				if (!TextUtils.equals(request.getCacheKey(), next.getCacheKey())) {
					it.remove();
					return next;
				}
			}
		}
		return null;
	}
}
