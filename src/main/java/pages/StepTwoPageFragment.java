package pages;

import guide.GuideStepTwoFragment;

/**
 * Second page of the short onboarding guide.
 */
public class StepTwoPageFragment extends GuideStepTwoFragment {
}
