package pages;

import guide.GuideStepOneFragment;

/**
 * Opening page of the onboarding pairing guide (step 1).
 */
public class IntroPageFragment extends GuideStepOneFragment {
}
