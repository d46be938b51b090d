/*
 * Exposes the ProgressCoverView styleable array and three of its attribute indexes. Each index
 * selects one value in a TypedArray that was obtained with that array.
 */
package res;

/**
 * Styleable attribute arrays and indexes.
 */
public final class StyleableAttrs {
    public static final int[] ProgressCoverView = R.styleable.ProgressCoverView;
    public static final int ProgressCoverView_bgDrawable = R.styleable.ProgressCoverView_bgDrawable;
    public static final int ProgressCoverView_fontDrawable = R.styleable.ProgressCoverView_fontDrawable;
    public static final int ProgressCoverView_textSize = R.styleable.ProgressCoverView_textSize;
}
