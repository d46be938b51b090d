/*
 * A fragment page with layout id 0, no view setup, and life logging switched off.
 */
package app.page;

import com.brivinor.lib.livi.ui.base.BaseUiFragment;

public class EmptyPage extends BaseUiFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public boolean showLifeLog() {
        return false;
    }
}
