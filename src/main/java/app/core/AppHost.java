package app.core;

import android.content.Context;

/**
 * An object that reads texts and resources through the application context.
 */
public interface AppHost {
    Context getAppContext();
}
