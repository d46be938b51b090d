package pages;

import guide.GuideStepOneFragment;

/**
 * First page of the short onboarding guide.
 */
public class StepOnePageFragment extends GuideStepOneFragment {
}
