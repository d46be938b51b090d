package com.brivinor.lib.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import app.wheel.WheelAdapter;

/**
 * A scroll wheel over the items of a WheelAdapter; the current item is the one in the middle.
 */
public class WheelView extends NumberPicker {
    private boolean cyclic;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setAdapter(WheelAdapter adapter) {
        String[] labels = new String[adapter.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = adapter.getItem(i).getLabel();
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.length - 1));
        setDisplayedValues(labels.length > 0 ? labels : new String[] {""});
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * NumberPicker spaces its rows itself, so the multiplier is not applied.
     */
    public void setLineSpacingMultiplier(float multiplier) {
    }
}
