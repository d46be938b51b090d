/*
 * A bottom sheet for choosing two levels: a "first" row built from MapResources icon levels and a
 * "second" row from main levels. Each row shows an ImageChoiceAdapter grid and a StepSelectBar
 * that are kept in step with each other. Callers chain setMode, setFirstSteps and/or
 * setSecondSteps, setSelection, enableHint and setSelectListener, then call show().
 * registerWithBridge looks up the views, and the setters use them, so it must have run before they
 * are called. show() applies the preset clamped to the current mode's steps and starts observing
 * the selected device. Every change runs refreshSteps, which recomputes the allowed second-row
 * range [minStep, maxStep]. Confirm reports a CleanMethod with suction from the second row and
 * spray from the first.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.CleanMethod;
import app.bean.ValueHolder;
import app.device.DeviceUtils;
import app.device2.DeviceBean2;
import observer.DataObserver;
import app.res3.LayoutIds;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import app.util.StepSelectUtils;
import com.brivinor.lib.livi.device.api.CleanConfig;
import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.a8.view.StepSelectBar;
import com.brivinor.lib.livi.map.helper.MapResources;
import ui.dialog.BottomSheetDialog;

import java.util.Observable;

public class StepSelectView extends BottomSheetDialog implements ViewStateController {

    public interface OnSelectListener {
        void onSelected(CleanMethod method);
    }

    /**
     * refreshSteps handles 2, 1 and every other value differently, and applySelection always
     * clamps the preset when the value is 0.
     */
    private int mode = 0;
    private OnSelectListener selectListener;
    /**
     * Set only by setFirstSteps; firstAdapter stays null until then, so every first-row access is
     * guarded by this flag or a null check.
     */
    private boolean firstStepEnabled;
    private boolean secondEnabled;
    private boolean showHint;

    /**
     * Preset read by applySelection on each show(); when it is null both rows start from value 0.
     */
    private CleanMethod selection;
    /**
     * minStep and maxStep are the allowed positions in the second adapter. Integer.MAX_VALUE means
     * there is no upper bound, so the "above maxStep" clamp can never fire in that case.
     */
    private int maxStep;
    private int minStep;

    private TextView summaryView;

    private View secondGroup;
    private TextView secondLabel;
    private RecyclerView secondRecycler;
    private ImageChoiceAdapter secondAdapter;
    private StepSelectBar secondStepBar;
    private View firstGroup;
    private TextView firstLabel;
    private RecyclerView firstRecycler;
    private ImageChoiceAdapter firstAdapter;
    private StepSelectBar firstStepBar;
    private TextView hintView;

    /**
     * Captured in show(). The observer only replaces it while it is already non-null, so a device
     * that was absent at show time never gets tracked.
     */
    private DeviceBean2 currentRobot;

    private DataObserver<DeviceBean2> robotObserver = new DataObserver<DeviceBean2>() {

        @Override
        public void onChanged(Observable observable, DeviceBean2 data) {
            if (data != null && currentRobot != null) {
                currentRobot = data;
                refreshSteps();
            }
        }
    };

    public StepSelectView(Context context) {
        super(context, LegacyResourceIds.bottomSheetTheme, LayoutIds.stepSelectView);
    }

    /**
     * Takes a position, then selects by the item's kind, because the adapter selects by kind and
     * not by index.
     */
    private void selectFirstStep(int position) {
        ValueHolder holder = firstAdapter.getItemAt(position);
        firstLabel.setText(holder.getLabel());
        firstAdapter.selectById(holder.getKind());
    }

    /**
     * With nothing selected the label shows the empty-step text instead of staying stale.
     */
    private void updateFirstLabel() {
        if (firstStepEnabled) {
            ValueHolder holder = firstAdapter.getSelectedItem();
            if (holder != null) {
                firstLabel.setText(holder.getLabel());
            } else {
                firstLabel.setText(ResourceIds2.emptyStepText);
            }
        }
    }

    private void updateSecondLabel() {
        if (secondEnabled) {
            ValueHolder holder = secondAdapter.getSelectedItem();
            if (holder != null) {
                secondLabel.setText(holder.getLabel());
            } else {
                secondLabel.setText(ResourceIds2.emptyStepText);
            }
        }
    }

    /**
     * Recomputes the second row's range from the mode and the first row, then moves a second
     * selection that fell outside that range onto the nearest bound. Mode 2: a first kind above 1
     * limits the second row to [0, endMode], a kind of 1 or less gives [startMode, unbounded), and
     * no first selection leaves it fully open with no clamp. For example, with startMode 2, first
     * kind 1 and second at position 0, the range becomes [2, MAX] and the item at position 2 is
     * selected.
     */
    private void refreshSteps() {
        int i = mode;
        if (i == 2) {
            if (!firstStepEnabled) {
                minStep = 0;
                maxStep = Integer.MAX_VALUE;
            } else {
                firstLabel.setTextColor(getContext().getResources().getColor(ResourceIds.colorEnabled));
                firstStepBar.setAlpha(1.0f);
                updateFirstLabel();
                firstAdapter.setRange(0, Integer.MAX_VALUE);
                CleanConfig.ModeInfo modeInfo = CleanConfigProvider.getInstance().getCurrentModeInfo();
                ValueHolder holder = firstAdapter.getSelectedItem();
                if (holder == null) {
                    minStep = 0;
                    maxStep = Integer.MAX_VALUE;
                    updateSecondLabel();
                    secondStepBar.setStepRange(minStep, maxStep);
                    secondAdapter.setRange(minStep, maxStep);
                } else {
                    if (holder.getKind() > 1) {
                        minStep = 0;
                        maxStep = modeInfo.getEndMode();
                    } else {
                        minStep = modeInfo.getStartMode();
                        maxStep = Integer.MAX_VALUE;
                    }
                    secondStepBar.setStepRange(minStep, maxStep);
                    secondAdapter.setRange(minStep, maxStep);
                    int position = secondAdapter.getSelectedPosition();
                    if (position < minStep) {
                        holder = secondAdapter.getItemAt(minStep);
                        secondLabel.setText(holder.getLabel());
                        secondAdapter.selectById(holder.getKind());
                    } else if (position > maxStep) {
                        holder = secondAdapter.getItemAt(maxStep);
                        secondLabel.setText(holder.getLabel());
                        secondAdapter.selectById(holder.getKind());
                    }
                }
            }
        } else if (i != 1) {
            // Other modes depend on the device's haveRag flag. Without it the first row is dimmed
            // and given the range (-1, -1), and the second row is held to startMode or above.
            boolean haveRag = DeviceUtils.getRobotApi().getRobotInfo(currentRobot).isHaveRag();
            firstStepBar.setEnabled(haveRag);
            if (!firstStepEnabled) {
                minStep = 0;
                maxStep = Integer.MAX_VALUE;
            } else if (haveRag) {
                firstLabel.setTextColor(getContext().getResources().getColor(ResourceIds.colorEnabled));
                firstLabel.setText(firstAdapter.getSelectedItem() != null ? firstAdapter.getSelectedItem().getLabel() : "");
                firstStepBar.setAlpha(1.0f);
                CleanConfig.ModeInfo modeInfo = CleanConfigProvider.getInstance().getCurrentModeInfo();
                // No first selection is treated like kind 0 or 1, giving a lower bound of
                // startMode.
                if (firstAdapter.getSelectedItem() == null || firstAdapter.getSelectedItem().getKind() <= 1) {
                    minStep = modeInfo.getStartMode();
                    maxStep = Integer.MAX_VALUE;
                } else {
                    minStep = 0;
                    maxStep = modeInfo.getEndMode();
                }
                firstAdapter.setRange(0, Integer.MAX_VALUE);
            } else {
                firstLabel.setTextColor(getContext().getResources().getColor(ResourceIds.colorDisabled));
                firstLabel.setText(ResourceIds2.notSupportedText);
                firstStepBar.setAlpha(0.5f);
                firstAdapter.setRange(-1, -1);
                minStep = CleanConfigProvider.getInstance().getCurrentModeInfo().getStartMode();
                maxStep = Integer.MAX_VALUE;
            }
            secondStepBar.setStepRange(minStep, maxStep);
            secondAdapter.setRange(minStep, maxStep);
            // A negative position, which is how this class reads "nothing selected" in its >= 0
            // tests, is below any minStep of 0 or more, so it also gets the item at minStep.
            int position = secondAdapter.getSelectedPosition();
            if (position < minStep) {
                ValueHolder holder = secondAdapter.getItemAt(minStep);
                secondLabel.setText(holder.getLabel());
                secondAdapter.selectById(holder.getKind());
            } else if (position > maxStep) {
                ValueHolder holder = secondAdapter.getItemAt(maxStep);
                secondLabel.setText(holder.getLabel());
                secondAdapter.selectById(holder.getKind());
            }
        } else {
            firstLabel.setTextColor(getContext().getResources().getColor(ResourceIds.colorEnabled));
            firstStepBar.setAlpha(1.0f);
            updateSecondLabel();
            updateFirstLabel();
            minStep = 0;
            maxStep = Integer.MAX_VALUE;
            if (firstStepEnabled) {
                firstStepBar.setStepRange(0, Integer.MAX_VALUE);
                firstAdapter.setRange(0, Integer.MAX_VALUE);
            }
            secondStepBar.setStepRange(0, Integer.MAX_VALUE);
            secondAdapter.setRange(minStep, maxStep);
        }

        // The hint turns the enabled color once either row has a selection, and the disabled color
        // otherwise.
        if (showHint) {
            if ((firstStepEnabled && firstAdapter.getSelectedPosition() >= 0) || secondAdapter.getSelectedPosition() >= 0) {
                hintView.setTextColor(getContext().getResources().getColor(ResourceIds.colorEnabled));
            } else {
                hintView.setTextColor(getContext().getResources().getColor(ResourceIds.colorDisabled));
            }
        }
    }

    public StepSelectView setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    @Override
    public void combineViewEnabled(boolean enable, View target, final TextView... controls) {
        ViewUtils.bindEnableOnInput(this, enable, target, controls);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DeviceManager.getInstance().removeSelectedDeviceObserver(robotObserver);
    }

    public StepSelectView setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void setViewsVisible(boolean visible, View... views) {
        ViewUtils.setViewsVisible(this, visible, views);
    }

    /**
     * Tapping the hint resets both rows to kind 0. Each bar moves to the resulting position, or to
     * 0 when no item has that kind.
     */
    public StepSelectView enableHint() {
        showHint = true;
        hintView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (firstStepEnabled) {
                    firstAdapter.selectById(0);
                    firstStepBar.setSelectedStep(Math.max(firstAdapter.getSelectedPosition(), 0), true);
                }
                secondAdapter.selectById(0);
                secondStepBar.setSelectedStep(Math.max(secondAdapter.getSelectedPosition(), 0), true);
                refreshSteps();
            }
        });
        return this;
    }

    /**
     * Each argument is an index into MapResources.getIconLevels(). The grid gets one column per
     * step and the bar one stop per step. Both the bar and a tap on the grid go through
     * selectFirstStep and then refreshSteps; the grid path also moves the bar.
     */
    public StepSelectView setFirstSteps(int... steps) {
        firstStepEnabled = true;
        firstAdapter = new ImageChoiceAdapter(context);
        for (int index : steps) {
            firstAdapter.add((ValueHolder) MapResources.getIconLevels().get(index));
        }
        firstRecycler.setAdapter(firstAdapter);
        firstRecycler.setLayoutManager(new GridLayoutManager(context, steps.length));
        firstStepBar.setStepNo(steps.length);
        firstStepBar.setStepListener(new StepSelectBar.OnStepListener() {
            @Override
            public void onStepTouchDown(int selectedStep) {
                // this is the anonymous OnStepListener, not the dialog.
                StepSelectUtils.applyStep(this, selectedStep);
            }

            @Override
            public void end(int selectedStep) {

            }

            @Override
            public void onStepChanged(int selectedStep) {
                selectFirstStep(selectedStep);
                refreshSteps();
            }
        });
        firstAdapter.setSelectionListener(new Consumer<Integer>() {
            @Override
            public void accept(Integer position) {
                selectFirstStep(position);
                firstStepBar.setSelectedStep(position, true);
                refreshSteps();
            }
        });
        return this;
    }

    /**
     * Same wiring as setFirstSteps, using main levels. A tap on the grid outside [minStep,
     * maxStep] is ignored; the bar is held to that range by the setStepRange calls in
     * refreshSteps.
     */
    public StepSelectView setSecondSteps(int... steps) {
        secondEnabled = true;
        secondAdapter = new ImageChoiceAdapter(context);
        for (int index : steps) {
            secondAdapter.add((ValueHolder) MapResources.getMainLevels().get(index));
        }
        secondRecycler.setAdapter(secondAdapter);
        secondRecycler.setLayoutManager(new GridLayoutManager(context, steps.length));
        secondStepBar.setStepNo(steps.length);
        secondStepBar.setStepListener(new StepSelectBar.OnStepListener() {
            @Override
            public void onStepTouchDown(int selectedStep) {
                StepSelectUtils.applyStep(this, selectedStep);
            }

            @Override
            public void end(int selectedStep) {

            }

            @Override
            public void onStepChanged(int selectedStep) {
                ValueHolder holder = secondAdapter.getItemAt(selectedStep);
                secondLabel.setText(holder.getLabel());
                secondAdapter.selectById(holder.getKind());
                // In mode 2, a second-row pick with no first selection also gives the first row
                // one: position 1 when the second step is 0, otherwise position 0. refreshSteps
                // then has a first kind to derive the range from.
                if (mode == 2 && firstAdapter != null && firstAdapter.getSelectedItem() == null ) {
                    int index = selectedStep == 0 ? 1 : 0;
                    selectFirstStep(index);
                    firstStepBar.setSelectedStep(index, true);
                }
                refreshSteps();
            }
        });
        secondAdapter.setSelectionListener(new Consumer<Integer>() {
            @Override
            public void accept(Integer position) {
                // only positions inside the current allowed range can be picked
                if (position < minStep || position > maxStep) {
                    return;
                }
                ValueHolder holder = secondAdapter.getItemAt(position);
                secondLabel.setText(holder.getLabel());
                secondAdapter.selectById(holder.getKind());
                secondStepBar.setSelectedStep(position, true);
                if (mode == 2 && firstAdapter != null && firstAdapter.getSelectedItem() == null) {
                    int index = position == 0 ? 1 : 0;
                    selectFirstStep(index);
                    firstStepBar.setSelectedStep(index, true);
                }
                refreshSteps();
            }
        });
        return this;
    }

    /**
     * Unlike setSummaryVisible, this always shows the summary.
     */
    public StepSelectView setSummary(CharSequence summary) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(summary);
        return this;
    }

    public StepSelectView setSummaryVisible(boolean visible) {
        setViewShow(visible, summaryView);
        return this;
    }

    @Override
    public void registerWithBridge() {
        summaryView = (TextView) findViewById(ViewIds.summaryText);

        secondGroup = findViewById(ViewIds.secondGroupView);
        secondLabel = (TextView) findViewById(ViewIds.secondLabelView);
        secondRecycler = (RecyclerView) findViewById(ViewIds.secondRecyclerView);
        secondStepBar = (StepSelectBar) findViewById(ViewIds.secondStepBarView);

        firstGroup = findViewById(ViewIds.firstGroupView);
        firstLabel = (TextView) findViewById(ViewIds.firstLabelView);
        firstRecycler = (RecyclerView) findViewById(ViewIds.firstRecyclerView);
        firstStepBar = (StepSelectBar) findViewById(ViewIds.firstStepBarView);

        hintView = (TextView) findViewById(ViewIds.hintTextView);

        // Confirm dismisses first, so it also stops the observer. With no listener nothing is
        // reported. A row that is missing or has no selection is reported as 0.
        findViewById(ViewIds.confirmButton).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
                if (selectListener == null) {
                    return;
                }
                CleanMethod method = new CleanMethod();
                if (secondAdapter != null && secondAdapter.getSelectedItem() != null) {
                    method.setSuction(secondAdapter.getSelectedItem().getKind());
                } else {
                    method.setSuction(0);
                }
                if (firstAdapter != null && firstAdapter.getSelectedItem() != null) {
                    method.setSpray(firstAdapter.getSelectedItem().getKind());
                } else {
                    method.setSpray(0);
                }
                selectListener.onSelected(method);
            }
        });
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setViewShow(boolean show, View view) {
        ViewUtils.setViewVisible(this, show, view);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    @Override
    public void show() {
        // The selection is applied before the sheet is shown, and the device is captured before
        // the observer registers, so the first callback already finds currentRobot set.
        applySelection();
        currentRobot = DeviceManager.getInstance().getSelectedDevice();
        DeviceManager.getInstance().observeSelectedDevice(robotObserver);
        super.show();
    }

    /**
     * Maps the preset onto both rows and sets the rows' and hint's visibility. In mode 0 both
     * values are clamped into the mode's step range even when they are 0. In other modes a 0 is
     * kept, so no item is selected. For example, with short steps {1,2,3}: step 5 gives
     * max(min(5,3),1) = 3, and step 0 in mode 0 gives 1.
     */
    private void applySelection() {
        int suction = 0;
        int step = 0;
        if (selection != null) {
            suction = selection.getSuction();
            step = selection.getSpray();
        }

        CleanConfig.ModeInfo modeInfo = CleanConfigProvider.getInstance().getCurrentModeInfo();

        // clamp the preset values into the supported step range
        if (mode == 0 || step != 0) {
            int[] shortSteps = modeInfo.getShortSteps();
            step = Math.max(Math.min(step, shortSteps[shortSteps.length - 1]), shortSteps[0]);
        }

        if (mode == 0 || suction != 0) {
            int[] fullSteps = modeInfo.getFullSteps();
            suction = Math.max(Math.min(suction, fullSteps[fullSteps.length - 1]), fullSteps[0]);
        }

        setViewsVisible(secondEnabled, secondGroup, secondRecycler);
        if (secondEnabled) {
            secondAdapter.selectById(suction);
            // When no item has the requested kind, the position is negative and the bar falls back
            // to step 0 without animating.
            secondStepBar.setSelectedStep(Math.max(secondAdapter.getSelectedPosition(), 0), false);
            updateSecondLabel();
        }

        setViewsVisible(firstStepEnabled, firstGroup, firstRecycler, firstStepBar);
        if (firstStepEnabled) {
            firstAdapter.selectById(step);
            firstStepBar.setSelectedStep(Math.max(firstAdapter.getSelectedPosition(), 0), false);
            updateFirstLabel();
        }

        setViewShow(showHint, hintView);
    }

    /**
     * Stored only; it takes effect at the next show().
     */
    public StepSelectView setSelection(CleanMethod method) {
        this.selection = method;
        return this;
    }

}
