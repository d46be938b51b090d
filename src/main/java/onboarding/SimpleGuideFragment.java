/*
 * Two-page version of the pairing guide on the same layout. The step image follows the selected
 * page and always uses the Bluetooth images.
 */
package onboarding;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.brivinor.lib.basex.base.BaseFragment2;
import com.brivinor.lib.view.CustomViewPager;

import app.adapter.FragmentPagerListAdapter;
import app.res3.DimenIds;
import app.res3.LayoutIds;
import app.res3.StyleIds;
import app.res3.ViewIds;

import pages.StepOnePageFragment;
import pages.StepTwoPageFragment;

public class SimpleGuideFragment extends BaseFragment2 {

    private ImageView stepImage;
    private CustomViewPager viewPager;

    @Override
    public int getLayoutId() {
        return LayoutIds.pairingGuide;
    }

    @Override
    public void initView() {
        stepImage = (ImageView) findViewById(ViewIds.stepImageId);
        viewPager = (CustomViewPager) findViewById(ViewIds.viewPagerId);

        FragmentPagerListAdapter adapter = new FragmentPagerListAdapter(getChildFragmentManager());
        // The order of adding fixes the image mapping: position 0 is StepOnePageFragment and
        // position 1 is StepTwoPageFragment.
        adapter.add(new StepOnePageFragment());
        adapter.add(new StepTwoPageFragment());

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateStepImage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int value) {}
        });

        // Sets the image for the first page, since onPageSelected is not called for the page shown
        // at start.
        updateStepImage(0);
    }

    private void updateStepImage(int position) {
        // Only positions 0 and 1 exist here; any other value keeps the current image.
        switch (position) {
            case 0:
                stepImage.setImageResource(DimenIds.step0Bluetooth);
                break;
            case 1:
                stepImage.setImageResource(DimenIds.step1Bluetooth);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, StyleIds.pairingStyle);
    }
}
