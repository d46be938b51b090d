/*
 * Keeps children in a shared DrawableContainerState and forwards drawing, bounds, state, alpha and
 * color filter to the child selectDrawable picked, drawing nothing when none is; mutate swaps in a
 * fresh state with mutated children.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Stand-in for appcompat's package-private DrawableContainer, which StateListDrawableCompat extends.
// Not appcompat's code: it keeps a list of children and shows the selected one, with only the
// members the subclass uses.
abstract class DrawableContainerBase extends Drawable implements Drawable.Callback {
  private DrawableContainerState state;
  private Drawable current;
  private int currentIndex = -1;
  private int alpha = 0xFF;
  private ColorFilter colorFilter;
  private boolean mutated;

  void setConstantState(DrawableContainerState state) {
    this.state = state;
    if (currentIndex >= 0 && currentIndex < state.getChildCount()) {
      current = state.drawables[currentIndex];
    }
  }

  abstract DrawableContainerState newConstantState();

  @Override
  public ConstantState getConstantState() {
    return state;
  }

  @Override
  public Drawable mutate() {
    if (!mutated && super.mutate() == this) {
      DrawableContainerState clone = newConstantState();
      clone.mutate();
      setConstantState(clone);
      mutated = true;
    }
    return this;
  }

  boolean selectDrawable(int index) {
    if (index == currentIndex) {
      return false;
    }
    if (current != null) {
      current.setVisible(false, false);
    }
    current = index >= 0 && index < state.getChildCount() ? state.drawables[index] : null;
    currentIndex = current != null ? index : -1;
    if (current != null) {
      current.setVisible(isVisible(), true);
      current.setAlpha(alpha);
      current.setColorFilter(colorFilter);
      current.setState(getState());
      current.setBounds(getBounds());
    }
    invalidateSelf();
    return true;
  }

  @Override
  protected boolean onStateChange(int[] stateSet) {
    return current != null && current.setState(stateSet);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    if (current != null) {
      current.setBounds(bounds);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    if (current != null) {
      current.draw(canvas);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
    if (current != null) {
      current.setAlpha(alpha);
    }
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    this.colorFilter = colorFilter;
    if (current != null) {
      current.setColorFilter(colorFilter);
    }
  }

  @Override
  public int getOpacity() {
    // Only the current child's opacity is reported here, whereas appcompat reports an opacity
    // combined over all children.
    return current != null ? current.getOpacity() : PixelFormat.TRANSPARENT;
  }

  @Override
  public int getIntrinsicWidth() {
    return current != null ? current.getIntrinsicWidth() : -1;
  }

  @Override
  public int getIntrinsicHeight() {
    return current != null ? current.getIntrinsicHeight() : -1;
  }

  @Override
  public Drawable getCurrent() {
    return current != null ? current : this;
  }

  @Override
  public void invalidateDrawable(Drawable who) {
    if (who == current) {
      invalidateSelf();
    }
  }

  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    if (who == current) {
      scheduleSelf(what, when);
    }
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    if (who == current) {
      unscheduleSelf(what);
    }
  }

  abstract static class DrawableContainerState extends ConstantState {
    final DrawableContainerBase owner;
    Drawable[] drawables;
    int childCount;

    DrawableContainerState(DrawableContainerState orig, DrawableContainerBase owner, Resources res) {
      this.owner = owner;
      if (orig != null) {
        drawables = new Drawable[orig.drawables.length];
        childCount = orig.childCount;
        for (int i = 0; i < childCount; i++) {
          ConstantState cs = orig.drawables[i].getConstantState();
          drawables[i] = cs != null ? cs.newDrawable(res) : orig.drawables[i];
          drawables[i].setCallback(owner);
        }
      } else {
        drawables = new Drawable[10];
      }
    }

    final int getCapacity() {
      return drawables.length;
    }

    final int getChildCount() {
      return childCount;
    }

    final int addChild(Drawable drawable) {
      if (childCount >= drawables.length) {
        growArray(drawables.length, drawables.length + 10);
      }
      drawable.setVisible(false, true);
      drawable.setCallback(owner);
      drawables[childCount] = drawable;
      return childCount++;
    }

    void mutate() {
      for (int i = 0; i < childCount; i++) {
        drawables[i].mutate();
      }
    }

    public void growArray(int oldSize, int newSize) {
      Drawable[] grown = new Drawable[newSize];
      System.arraycopy(drawables, 0, grown, 0, oldSize);
      drawables = grown;
    }

    @Override
    public int getChangingConfigurations() {
      // Always 0 here, whereas appcompat reports the changing configurations of the container and
      // its children.
      return 0;
    }
  }
}
