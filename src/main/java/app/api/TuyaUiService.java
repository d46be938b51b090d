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

}
