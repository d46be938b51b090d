package guide;

/**
 * First page of a pairing guide.
 */
public class GuideStepOneFragment extends GuideStepFragment {

    @Override
    protected int getStep() {
        return 1;
    }
}
