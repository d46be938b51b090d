/*
 * Shows a text label whose filled part grows with progress. A base title in the theme color sits
 * on the background drawable. On top of it, a mask whose width follows the progress percentage
 * holds a white copy of the same text on the foreground drawable. The copy is sized to the whole
 * view, so the mask shows only its left part, lined up with the title below. initAttrs builds both
 * layers at construction, onMeasure keeps the copy full-size, and setProgress and setText update
 * them.
 */
package com.brivinor.lib.livi.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import res.ColorRes;
import app.res.DrawableRes;
import res.StyleableAttrs;

import app.util.DimenUtil;

public class ProgressCoverView extends FrameLayout {

    private TextView titleView;
    private FrameLayout mProgressMask;
    private TextView mProgressText;

    public ProgressCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    /**
     * XML attributes, when present, override the 18sp default size and both drawables; any
     * drawable still missing falls back to the progressCover resources.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // 属性解析
        Drawable bgDrawable = null;
        Drawable fontDrawable = null;
        int textSize = DimenUtil.sp2px(18);
        if (attrs != null) {
            final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.ProgressCoverView, defStyleAttr, defStyleRes);
            bgDrawable = typedArray.getDrawable(StyleableAttrs.ProgressCoverView_bgDrawable);
            fontDrawable = typedArray.getDrawable(StyleableAttrs.ProgressCoverView_fontDrawable);
            // Both the default and the result are pixels, which is why the text views use
            // COMPLEX_UNIT_PX below.
            textSize = typedArray.getDimensionPixelSize(StyleableAttrs.ProgressCoverView_textSize,
                    textSize);
            typedArray.recycle();
        }
        // 默认值补充
        Resources resources = context.getResources();
        if (bgDrawable == null) {
            bgDrawable = resources.getDrawable(DrawableRes.progressCoverBg);
        }
        if (fontDrawable == null) {
            fontDrawable = resources.getDrawable(DrawableRes.progressCoverFg);
        }
        // 设定控件样式
        setBackground(bgDrawable);

        // 创建标题控件
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setTextColor(resources.getColor(ColorRes.themeColor));

        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // 添加控件
        addView(titleView, titleParams);

        // 创建进度遮罩层
        mProgressMask = new FrameLayout(context);
        // Starts at zero width, so no fill shows until setProgress widens it; as a ViewGroup the
        // mask clips its child to that width.
        LayoutParams progressMaskParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);

        mProgressText = new TextView(context);
        mProgressText.setBackground(fontDrawable);
        mProgressText.setGravity(Gravity.CENTER);
        mProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mProgressText.setTextColor(Color.WHITE);

        LayoutParams progressTextParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mProgressMask.addView(mProgressText, progressTextParams);

        // 添加视图
        addView(mProgressMask, progressMaskParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Gives the overlay text the full spec size of this view instead of the mask's, so its
        // centered text sits at the same spot as titleView however narrow the mask is. The values
        // are set after super.onMeasure has measured the children, so they apply on a later layout
        // pass.
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = mProgressText.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        mProgressText.invalidate();
    }

    /**
     * progress is a percentage of the current width, multiplied before dividing to keep integer
     * precision: width 300 and progress 40 give a 120 px mask. Before the first layout getWidth()
     * is 0, so the mask stays empty, and values outside 0 to 100 are not clamped.
     */
    public void setProgress(int progress) {
        final int mWidth = getWidth();
        ViewGroup.LayoutParams layoutParams = mProgressMask.getLayoutParams();
        layoutParams.width = mWidth * progress / 100;
        mProgressMask.setLayoutParams(layoutParams);
    }

    /**
     * Both layers need the same text for the overlay to line up with the title.
     */
    public void setText(CharSequence text) {
        titleView.setText(text);
        mProgressText.setText(text);
    }

}
