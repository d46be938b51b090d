/*
 * Holds one process-wide loader with the application context and a LoadDispatcher; load builds
 * requests from it, and cancel detaches a target from whichever load queues already exist.
 */
package app.imageloader;

import android.content.Context;

public class ImageLoader {
	private Context appContext;
	private static volatile ImageLoader instance;

	private ImageLoader(Context context) {
		// Only the first context passed to getInstance is kept, as its application context.
		this.appContext = context.getApplicationContext();
	}

	private final LoadDispatcher dispatcher = new LoadDispatcher();

	static ImageLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(context);
				}
			}
		}
		return instance;
	}

	// 实例通过context传入
	public static ImageRequest load(Context context, Object target) {
		return ImageLoader.getInstance(context).newRequest(target);
	}

	public static void cancel(Object target) {
		if (instance == null) {
			return;
		}
		// hasInstance avoids creating a queue just to cancel in it.
		if (NetworkLoadQueue.hasInstance()) {
			NetworkLoadQueue.getInstance().cancel(target);
		}
		if (DiskLoadQueue.hasInstance()) {
			DiskLoadQueue.getInstance().cancel(target);
		}
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	public Context getContext() {
		return appContext;
	}

	LoadDispatcher getDispatcher() {
		return dispatcher;
	}

	ImageRequest newRequest(Object target) {
		return new ImageRequest(this, target);
	}
}
