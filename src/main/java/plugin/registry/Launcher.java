/*
 * Generic callback that launches something from a Context with typed data.
 */
package plugin.registry;

import android.content.Context;

public interface Launcher<T> {

    void launch(Context context, T data);
}
