package guide;

/**
 * Second page of a pairing guide.
 */
public class GuideStepTwoFragment extends GuideStepFragment {

    @Override
    protected int getStep() {
        return 2;
    }
}
