package app.api;

import android.app.Application;
import android.content.Context;

/**
 * SdkInitializer is the implementation used when the TUYA_UI module supplies none.
 */
public interface TuyaUiService {
    void attachContext(Context context);

    void startUp(Application application);

    void init(Application application);

    void destroy();

    void setTimeout(long timeout);

    /**
     * Same as startUp(application); run before the SDK is initialised.
     */
    default void preInit(Application application) {
        startUp(application);
    }

    /**
     * Releases the UI state kept for a home; same as destroy().
     */
    default void release(long homeId) {
        destroy();
    }

}
