/*
 * Forwards every drawing, sizing, state, tint and visibility call to a single inner drawable. The
 * wrapper registers itself as the inner drawable's callback, so invalidate and schedule requests
 * from the inner drawable travel up through the wrapper to whatever hosts it. Bounds and level
 * changes applied to the wrapper are copied down. Tint, hotspot and auto-mirror calls go through
 * DrawableCompat.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Serves as its own drawable and as the callback of the wrapped one, which links the two in both
 * directions.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {
  private Drawable wrapped;

  public DrawableWrapper(Drawable wrapped) {
    setWrapped(wrapped);
  }

  public Drawable getWrapped() {
    return wrapped;
  }

  @Override
  public void draw(Canvas canvas) {
    wrapped.draw(canvas);
  }

  @Override
  public int getChangingConfigurations() {
    return wrapped.getChangingConfigurations();
  }

  @Override
  public Drawable getCurrent() {
    return wrapped.getCurrent();
  }

  @Override
  public int getIntrinsicHeight() {
    return wrapped.getIntrinsicHeight();
  }

  @Override
  public int getIntrinsicWidth() {
    return wrapped.getIntrinsicWidth();
  }

  @Override
  public int getMinimumHeight() {
    return wrapped.getMinimumHeight();
  }

  @Override
  public int getMinimumWidth() {
    return wrapped.getMinimumWidth();
  }

  @Override
  public int getOpacity() {
    return wrapped.getOpacity();
  }

  @Override
  public boolean getPadding(Rect padding) {
    return wrapped.getPadding(padding);
  }

  @Override
  public int[] getState() {
    return wrapped.getState();
  }

  @Override
  public Region getTransparentRegion() {
    return wrapped.getTransparentRegion();
  }

  /**
   * Clears the callback on the previous drawable so it no longer invalidates this wrapper, then
   * registers this wrapper on the new one; null detaches only.
   */
  public void setWrapped(Drawable wrapped) {
    if (this.wrapped != null) {
      this.wrapped.setCallback(null);
    }
    this.wrapped = wrapped;
    if (wrapped != null) {
      wrapped.setCallback(this);
    }
  }

  /**
   * The inner drawable asked for a redraw, so the request is passed on to this wrapper's own
   * callback, which is the view that draws it.
   */
  @Override
  public void invalidateDrawable(Drawable who) {
    invalidateSelf();
  }

  @Override
  public boolean isAutoMirrored() {
    return DrawableCompat.isAutoMirrored(wrapped);
  }

  @Override
  public boolean isStateful() {
    return wrapped.isStateful();
  }

  @Override
  public void jumpToCurrentState() {
    wrapped.jumpToCurrentState();
  }

  /**
   * Keeps the inner bounds equal to the wrapper's, so the inner drawable draws where the host
   * placed the wrapper.
   */
  @Override
  protected void onBoundsChange(Rect bounds) {
    wrapped.setBounds(bounds);
  }

  /**
   * Returns the inner result, so the host redraws only if the inner drawable reacted to the level.
   */
  @Override
  protected boolean onLevelChange(int level) {
    return wrapped.setLevel(level);
  }

  /**
   * Animation frames requested by the inner drawable are scheduled through the wrapper's host; the
   * who argument is ignored because only one drawable is wrapped.
   */
  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    scheduleSelf(what, when);
  }

  @Override
  public void setAlpha(int alpha) {
    wrapped.setAlpha(alpha);
  }

  @Override
  public void setChangingConfigurations(int configs) {
    wrapped.setChangingConfigurations(configs);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    wrapped.setColorFilter(cf);
  }

  @Override
  public void setDither(boolean dither) {
    wrapped.setDither(dither);
  }

  @Override
  public void setFilterBitmap(boolean filter) {
    wrapped.setFilterBitmap(filter);
  }

  /**
   * DrawableCompat applies hotspot, tint and mirroring calls only where the running platform
   * supports them.
   */
  @Override
  public void setHotspot(float x, float y) {
    DrawableCompat.setHotspot(wrapped, x, y);
  }

  @Override
  public void setHotspotBounds(int left, int top, int right, int bottom) {
    DrawableCompat.setHotspotBounds(wrapped, left, top, right, bottom);
  }

  @Override
  public void setAutoMirrored(boolean mirrored) {
    DrawableCompat.setAutoMirrored(wrapped, mirrored);
  }

  @Override
  public boolean setState(int[] stateSet) {
    return wrapped.setState(stateSet);
  }

  @Override
  public void setTint(int tint) {
    DrawableCompat.setTint(wrapped, tint);
  }

  @Override
  public void setTintList(ColorStateList tint) {
    DrawableCompat.setTintList(wrapped, tint);
  }

  @Override
  public void setTintMode(PorterDuff.Mode tintMode) {
    DrawableCompat.setTintMode(wrapped, tintMode);
  }

  /**
   * The wrapper's own visibility is updated first, then the inner one; the result is true if
   * either changed.
   */
  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    boolean changed = super.setVisible(visible, restart);
    return wrapped.setVisible(visible, restart) || changed;
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    unscheduleSelf(what);
  }
}
