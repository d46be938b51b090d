/*
 * Callbacks through which ViewUtils sends visibility, selection and combined-enable changes, so
 * each implementer decides how views are updated.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

public interface ViewStateController {

    void setVisibility(View view, int visibility);

    void setViewSelected(boolean selected, View view);

    void combineViewEnabled(boolean enabled_1, View view, TextView... views);

    void setViewShow(boolean show, View view);
}
