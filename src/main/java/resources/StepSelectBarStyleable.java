/*
 * Copies the StepSelectBar styleable array and the indexes of its six attributes from the app's R
 * class. A view passes the array to obtainStyledAttributes and then reads each attribute from the
 * returned TypedArray using the matching index here.
 */
package resources;

import com.brivinor.yuismart.R;

/**
 * Styleable attributes of StepSelectBar.
 */
public final class StepSelectBarStyleable {
    public static final int[] StepSelectBar = R.styleable.StepSelectBar;
    public static final int StepSelectBar_lineColor = R.styleable.StepSelectBar_lineColor;
    public static final int StepSelectBar_lineWidth = R.styleable.StepSelectBar_lineWidth;
    public static final int StepSelectBar_stepNo = R.styleable.StepSelectBar_stepNo;
    public static final int StepSelectBar_thumb = R.styleable.StepSelectBar_thumb;
    public static final int StepSelectBar_thumbOffsetY = R.styleable.StepSelectBar_thumbOffsetY;
    public static final int StepSelectBar_tickHeight = R.styleable.StepSelectBar_tickHeight;
}
