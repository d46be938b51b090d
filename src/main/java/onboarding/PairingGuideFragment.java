/*
 * Shows a swipeable pairing guide in which the image above the pager follows the selected page.
 * initView reads the bluetoothMode argument before anything else, because that flag decides both
 * how many pages the pager gets and which step images appear.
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

import pages.IntroPageFragment;
import pages.PageFactory;

public class PairingGuideFragment extends BaseFragment2 {

    private ImageView stepImage;
    private CustomViewPager viewPager;
    private boolean bluetoothMode;

    @Override
    public int getLayoutId() {
        return LayoutIds.pairingGuide;
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing bundle or a missing key leaves the mode false, which gives three pages.
            bluetoothMode = arguments.getBoolean("bluetoothMode", false);
        }

        stepImage = (ImageView) findViewById(ViewIds.stepImageId);
        viewPager = (CustomViewPager) findViewById(ViewIds.viewPagerId);
        // Keeps up to two pages alive on each side, so with at most three pages none is destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(2);

        FragmentPagerListAdapter adapter = new FragmentPagerListAdapter(getChildFragmentManager());
        adapter.add(new IntroPageFragment());
        adapter.add(PageFactory.createPage(2));

        if (!bluetoothMode) {
            // The third page is added only outside Bluetooth mode, so position 2 can be reached
            // only then.
            adapter.add(PageFactory.createPage(3));
        }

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

        // The listener fires only on later page changes, so the first page's image has to be set
        // here.
        updateStepImage(0);
    }

    private void updateStepImage(int position) {
        switch (position) {
            case 0:
                // Positions 0 and 1 choose a Bluetooth variant when the mode is on; position 2 has
                // a single image; any other position leaves the image unchanged.
                stepImage.setImageResource(bluetoothMode ? DimenIds.step0Bluetooth : DimenIds.step0);
                break;
            case 1:
                stepImage.setImageResource(bluetoothMode ? DimenIds.step1Bluetooth : DimenIds.step1);
                break;
            case 2:
                stepImage.setImageResource(DimenIds.step2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, StyleIds.pairingStyle);
    }
}
