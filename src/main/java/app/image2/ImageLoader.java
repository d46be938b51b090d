/*
 * Starts image loads through app.imageloader.ImageLoader and ties each request's source object to
 * a LifeManager. The LifeManager's releaser calls app.imageloader.ImageLoader.cancel with that
 * object when it is released. load resolves a Context, registers obj with the lifecycle watcher
 * and then delegates. The lazily created singleton holds the one LifeManager.
 */
package app.image2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core2.AppContext;
import app.imageloader.ImageRequest;
import com.brivinor.lib.base.life.LifeManager;

public class ImageLoader {

    private static volatile ImageLoader instance;

    private LifeManager.Releaser callback = new LifeManager.Releaser() {
        @Override
        public void release(Object lifeOwner) {
            app.imageloader.ImageLoader.cancel(lifeOwner);
        }
    };
    private LifeManager lifeManager = new LifeManager(callback);


    private ImageLoader() {
    }

    /**
     * Only derives a Context while the underlying loader is uninitialised, preferring the
     * application and then obj's own Context. Once the loader is initialised, this returns null
     * and load passes that on.
     */
    private Context getContext3(Object obj) {
        Context context = null;
        if (!app.imageloader.ImageLoader.isInitialized()) {
            context = AppContext.getApplication();
            if (context == null) {
                if (obj instanceof Context) {
                    context = (Context) obj;
                } else if (obj instanceof androidx.fragment.app.Fragment) {
                    context = ((androidx.fragment.app.Fragment) obj).getContext();
                } else if (obj instanceof android.app.Fragment) {
                    context = ((android.app.Fragment) obj).getActivity();
                } else if (obj instanceof View) {
                    context = ((View) obj).getContext();
                }
            }
            if (context == null) {
                throw new RuntimeException("BaseGlid初始化失败，请确保首次调用with前已初始化过Context，例如在Application执行BaseApp.init(this)，这个上下文是用于加载等待图用的");
            }
        }
        return context;
    }

    static ImageLoader getInstance() {
        // Double-checked locking on a volatile field creates one instance even under concurrent
        // first calls.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static ImageRequest load(Object obj) {
        ImageLoader instance = getInstance();
        Context context = instance.getContext3(obj);
        instance.lifeManager.watch(obj);
        return app.imageloader.ImageLoader.load(context, obj);
    }


}
