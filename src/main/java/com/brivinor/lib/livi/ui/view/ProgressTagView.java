/*
 * Draws a horizontal progress bar with a round thumb and a percentage bubble above it. initViews
 * stacks the bubble, a track line, a fill container and the thumb, each moved right by half a
 * bubble width. onMeasure works out progressWidth, the usable track length. setProgress resizes
 * the fill container and slides the bubble and thumb by the same distance.
 */
package com.brivinor.lib.livi.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import res.ColorRes;
import app.res.DrawableRes;

import app.util.DimenUtil;

public class ProgressTagView extends FrameLayout {

    private TextView tagText;
    private int tagWidth;
    private int tagHeight;
    private int lineHeight;
    private View trackView;
    private View fillBar;
    private FrameLayout fillContainer;
    private View thumbView;
    private int dotSize;
    /**
     * Track length in pixels, the view width minus one bubble width; it is zero until the first
     * measure.
     */
    private int progressWidth;


    public ProgressTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTagView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr, 0);
    }

    private void initViews(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        Resources resources = context.getResources();

        tagWidth = DimenUtil.sp2px(30) + DimenUtil.dp2px(12);
        tagHeight = DimenUtil.sp2px(12) + DimenUtil.dp2px(10);


        lineHeight = DimenUtil.dp2px(4);

        // Half a bubble on the left puts the start of the track under the bubble's center when
        // progress is 0.
        int mPadding = tagWidth / 2;

        dotSize = DimenUtil.dp2px(14);
        // 进度显示栏
        tagText = new TextView(context);
        tagText.setTextSize(12);
        tagText.setTextColor(Color.WHITE);
        tagText.setBackgroundResource(DrawableRes.progressTagBubble);
        tagText.setBackgroundTintList(resources.getColorStateList(ColorRes.themeColor));
        tagText.setPadding(0, 0, 0, DimenUtil.dp2px(3));
        tagText.setGravity(Gravity.CENTER);

        LayoutParams tagTextParams = new LayoutParams(tagWidth, tagHeight);

        // 添加视图
        addView(tagText, tagTextParams);

        trackView = new View(context);
        trackView.setBackgroundResource(DrawableRes.progressTagTrack);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                lineHeight);

        layoutParams.topMargin = tagHeight + DimenUtil.dp2px(8);
        layoutParams.leftMargin = mPadding;

        addView(trackView, layoutParams);

        fillContainer = new FrameLayout(context);

        // Starts at zero width; setProgress widens it and, as a ViewGroup, it clips the
        // full-length fillBar inside, so the fill drawable is revealed rather than stretched.
        LayoutParams maskParams = new LayoutParams(0, lineHeight);

        maskParams.topMargin = tagHeight + DimenUtil.dp2px(8);
        maskParams.leftMargin = mPadding;


        fillBar = new View(context);

        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, lineHeight);

        fillBar.setBackgroundResource(DrawableRes.progressTagFill);

        fillContainer.addView(fillBar, fillParams);

        addView(fillContainer, maskParams);

        thumbView = new View(context);
        thumbView.setBackgroundResource(DrawableRes.progressTagThumb);
        LayoutParams thumbParams = new LayoutParams(dotSize, dotSize);

        // The 14dp thumb starts 3dp below the bubble, so its center at tagHeight + 10dp matches
        // the center of the 4dp line at tagHeight + 8dp + 2dp.
        thumbParams.topMargin = tagHeight + DimenUtil.dp2px(3);
        // Moving left by half of dotSize (7dp) centers the thumb on the start of the track.
        thumbParams.leftMargin = mPadding - DimenUtil.dp2px(7);
        addView(thumbView, thumbParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Leaving one bubble width spare, half on each side, lets the bubble at 100% move by
        // progressWidth and end exactly at the right edge: its left edge is at progressWidth and
        // its right edge at progressWidth + tagWidth, which is the width. The track and the inner
        // fill bar both get this full length.
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 设置控件属性
        progressWidth = mWidth - tagWidth;
        (trackView.getLayoutParams()).width = progressWidth;
        trackView.invalidate();

        (fillBar.getLayoutParams()).width = progressWidth;
        fillBar.invalidate();
    }

    public void setProgress(int progress) {
        // progressWidth 200 and progress 25 give a 50 px fill, and the bubble and thumb move 50 px
        // right from their start positions. Before the first measure progressWidth is 0, so
        // nothing moves, and progress is not clamped.
        int fillWidth = progressWidth * progress / 100;
        ViewGroup.LayoutParams mParams = fillContainer
                .getLayoutParams();
        mParams.width = fillWidth;
        fillContainer.setLayoutParams(mParams);
        tagText.setTranslationX(fillWidth);
        thumbView.setTranslationX(fillWidth);
        tagText.setText(progress + "%");
    }

}
