/*
 * Builds one guide page whose step number comes from the arguments set by newInstance, or from a
 * subclass that overrides getStep. initView turns that number into one of three texts.
 */
package guide;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinor.lib.basex.base.BaseFragment;
import com.brivinor.yuismart.R;

/**
 * One page of a pairing guide: the text of its step (1 to 3, from the "step" argument).
 */
public class GuideStepFragment extends BaseFragment {

    public static GuideStepFragment newInstance(int step) {
        GuideStepFragment fragment = new GuideStepFragment();
        Bundle args = new Bundle();
        args.putInt("step", step);
        fragment.setArguments(args);
        return fragment;
    }

    protected int getStep() {
        Bundle args = getArguments();
        // Missing arguments or a missing key both fall back to step 1.
        return args == null ? 1 : args.getInt("step", 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pairing_guide_page;
    }

    @Override
    public void initView() {
        int step = getStep();
        TextView text = findViewById(R.id.guideStepText);
        // Any step other than 1 or 2, for example 0 or 4, shows the third text.
        text.setText(step == 1 ? R.string.guide_step_1 : step == 2 ? R.string.guide_step_2 : R.string.guide_step_3);
    }
}
