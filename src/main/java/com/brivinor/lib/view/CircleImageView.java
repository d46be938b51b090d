/*
 * Draws its image as an anti-aliased circle cropped centre-style, with an optional stroked ring
 * around it. Each image setter turns its input into a bitmap. setupShader then wraps the bitmap in
 * a BitmapShader, takes the ring and image rectangles and radii from the current view size, and
 * calls updateShaderMatrix to scale and centre the bitmap. onDraw only draws two circles with the
 * paints prepared there. Setups requested before the constructor finishes are postponed, and a
 * size change reruns setup so the radii follow the layout.
 */
package com.brivinor.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.res4.StyleableIds;

public class CircleImageView extends AppCompatImageView {
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float borderRadius;
    private float imageRadius;

    private int borderColor = 0;
    private int borderWidth = 0;

    /**
     * isReady stays false until the constructor has read the border attributes. setupPending
     * records any setup requested before then.
     */
    private boolean isReady;
    private boolean setupPending;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Calls the superclass directly because the override below only validates its argument and
        // never forwards it.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CIRCLE_IMAGE_VIEW, defStyleAttr, 0);
        borderWidth = typedArray.getDimensionPixelSize(StyleableIds.CIRCLE_IMAGE_VIEW_BORDER_WIDTH, 0);
        borderColor = typedArray.getColor(StyleableIds.CIRCLE_IMAGE_VIEW_BORDER_COLOR, 0);
        typedArray.recycle();

        isReady = true;

        // Image setters that ran from the superclass constructor could only flag a pending setup,
        // so it is carried out now that the border values are known.
        if (setupPending) {
            setupShader();
            setupPending = false;
        }
    }

    private void updateShaderMatrix() {
        shaderMatrix.set(null);

        float scale;
        float dx = 0;
        float dy = 0;

        // Compares aspect ratios by cross-multiplying. A 200x100 bitmap in a 100x100 rect gives
        // 20000 > 10000, so scale = 100/100 = 1 and dx = (100 - 200) * 0.5 = -50. The height fills
        // the rect and the sides are cropped equally.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offset adds 0.5 before truncating to int, then adds borderWidth because imageRect
        // starts borderWidth pixels in from the view edge.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }

    private void setupShader() {
        if (!isReady) {
            setupPending = true;
            return;
        }

        // Without a bitmap, the previous shader and geometry are left as they were.
        if (bitmap == null) return;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Before layout the view size is 0, which gives zero or negative radii. onSizeChanged
        // calls setup again once the real size is known.
        borderRect.set(0, 0, getWidth(), getHeight());
        // Half the stroke width is subtracted so the stroke, which is centred on the circle, stays
        // inside the view. For a 100 px view with border 4 the radius is (100 - 4) / 2 = 48, and
        // the stroke covers 46 to 50.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2, (borderRect.width() - borderWidth) / 2);

        imageRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);
        // For the same 100 px view with border 4, imageRect runs from 4 to 96 and the radius is 92
        // / 2 = 46, so the image meets the inner edge of the ring.
        imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

        updateShaderMatrix();

        invalidate();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A 1x1 bitmap is enough here, because the CLAMP shader stretches that one pixel
                // across the whole circle.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();

                // Drawables with no intrinsic size are rendered at the view's size. Before layout
                // that size is 0 and null is returned, and onSizeChanged retries the conversion
                // later.
                if (width <= 0 || height <= 0) {
                    width = getWidth();
                    height = getHeight();
                }

                if (width <= 0 || height <= 0) {
                    return null;
                }

                bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This checks the drawable, not the converted bitmap.
        if (getDrawable() == null) return;

        // Integer division puts the centre on a whole pixel. Both circles share that centre and
        // differ only in radius and paint.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    }

    @Override
    protected void onSizeChanged(int i, int i1, int i2, int i3) {
        super.onSizeChanged(i, i1, i2, i3);
        // Retries the conversion for a drawable that could not be rendered before the view had a
        // size.
        if (bitmap == null) bitmap = getBitmapFromDrawable(getDrawable());
        setupShader();
    }

    public void setBorderColor(int color) {
        // A colour change only needs a repaint. A width change moves the geometry, so
        // setBorderWidth reruns setupShader instead.
        if (color == borderColor) return;
        borderColor = color;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int width) {
        if (width == borderWidth) return;
        borderWidth = width;
        setupShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = getBitmapFromDrawable(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = getBitmapFromDrawable(getDrawable());
        setupShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Throws for any other scale type. CENTER_CROP is accepted silently without being passed
        // on.
        if (scaleType != DEFAULT_SCALE_TYPE)
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
}
