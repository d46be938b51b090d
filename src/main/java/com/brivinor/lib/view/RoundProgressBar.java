/*
 * Draws a circular track with an arc over it that sweeps progress/maxProgress of a full circle
 * from startAngle. Defaults are set in code and then overridden by any styled attributes. The
 * radius is computed on every draw from the smaller half-dimension of the view. Only
 * setProgressAndRedraw schedules a redraw; the other setters just store values for the next draw.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.res4.StyleableIds;

public class RoundProgressBar extends View {
	private Paint paint;

	private int roundColor;
	private int progressColor;

	private float roundWidth;
	private float progressWidth;

	private int startAngle;
	private int maxProgress;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initAttributes(context, attrs, defStyle, 0);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// 3 dp is converted to pixels with the system display metrics rather than this context's
		// resources.
		roundWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().getDisplayMetrics());
		roundColor = Color.TRANSPARENT;
		progressColor = Color.BLACK;
		progressWidth = roundWidth;
		// Canvas angles run clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
		startAngle = -90;
		maxProgress = 100;
		progress = 0;

		if (attrs != null) {
			TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.ROUND_PROGRESS_BAR, defStyleAttr, defStyleRes);
			roundWidth = typedArray.getDimension(StyleableIds.ROUND_PROGRESS_BAR_ROUND_WIDTH, roundWidth);
			roundColor = typedArray.getColor(StyleableIds.ROUND_PROGRESS_BAR_ROUND_COLOR, roundColor);
			progressWidth = typedArray.getDimension(StyleableIds.ROUND_PROGRESS_BAR_PROGRESS_WIDTH, progressWidth);
			progressColor = typedArray.getColor(StyleableIds.ROUND_PROGRESS_BAR_PROGRESS_COLOR, progressColor);
			startAngle = typedArray.getInt(StyleableIds.ROUND_PROGRESS_BAR_START_ANGLE, startAngle);
			maxProgress = typedArray.getInt(StyleableIds.ROUND_PROGRESS_BAR_MAX_PROGRESS, maxProgress);
			progress = typedArray.getInt(StyleableIds.ROUND_PROGRESS_BAR_PROGRESS, progress);
			typedArray.recycle();
		}

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// Round caps give both ends of the progress arc a rounded finish.
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgressAndRedraw(final int progress) {
		this.progress = progress;

		// postInvalidate posts the redraw, so this can be called from a thread other than the UI
		// thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int centerX = width / 2;
		int centerY = height / 2;
		// Half of the thicker stroke is subtracted so both strokes stay inside the view. A 200x120
		// view with strokes of 6 and 10 px gets radius 60 - 5 = 55.
		float radius = Math.min(centerX, centerY) - Math.max(roundWidth, progressWidth) / 2;
		paint.setColor(roundColor);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centerX, centerY, radius, paint);
		RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		// Integer arithmetic truncates: progress 1 of 7 gives 360 / 7 = 51 degrees. Once progress
		// is positive, maxProgress must be non-zero, because integer division by zero throws.
		float sweepAngle = progress > 0
				? progress * 360 / maxProgress
				: 0;
		// Progress above the maximum draws a full circle instead of overlapping itself.
		sweepAngle = sweepAngle > 360 ? 360 : sweepAngle;
		paint.setColor(progressColor);
		paint.setStrokeWidth(progressWidth);
		canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
	}

	/**
	 * This and the setters below do not invalidate the view, so their changes appear at the next
	 * redraw.
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public void setProgressWidth(float progressWidth) {
		this.progressWidth = progressWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setRountColor(int roundColor) {
		this.roundColor = roundColor;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}

}
