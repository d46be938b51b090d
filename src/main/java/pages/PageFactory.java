package pages;

import guide.GuideStepFragment;

/**
 * Makes the onboarding guide page of a step (1 to 3).
 */
public final class PageFactory {

    private PageFactory() {
    }

    public static GuideStepFragment createPage(int step) {
        return GuideStepFragment.newInstance(step);
    }
}
