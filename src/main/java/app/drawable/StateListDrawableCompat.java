/*
 * Selects one child drawable from a state list by matching the current view state against each
 * child's stored state set. StateListState holds those sets in an array parallel to the
 * container's children: addState appends both, growArray enlarges both, and mutate copies the
 * sets. On each state change the first matching child is selected, with a wildcard match as a
 * fallback.
 */
package app.drawable;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;

@SuppressLint("RestrictedAPI")
class StateListDrawableCompat extends DrawableContainerBase {
  private boolean mutated;
  private StateListState constantState;

  /**
   * With a null state, no constant state is set here.
   */
  StateListDrawableCompat(StateListState constantState) {
    if (constantState != null) {
      setConstantState(constantState);
    }
  }

  /**
   * Builds a fresh state from the shared one and picks the child for the current state right away,
   * so a new drawable does not start with no child selected.
   */
  StateListDrawableCompat(StateListState constantState, Resources res) {
    setConstantState(new StateListState(constantState, this, res));
    onStateChange(getState());
  }

  /**
   * Also keeps a typed reference so the state-list methods can reach stateSets without casting.
   */
  @Override
  void setConstantState(DrawableContainerState state) {
    super.setConstantState(state);

    if (state instanceof StateListState) {
      constantState = (StateListState) state;
    }
  }

  @Override
  public void applyTheme(Resources.Theme t) {
    super.applyTheme(t);
    onStateChange(getState());
  }

  @Override
  public boolean isStateful() {
    return true;
  }

  /**
   * Runs only once, and only when the base mutate returns this drawable; the state sets are then
   * copied so edits no longer reach other drawables that share the state.
   */
  @Override
  public Drawable mutate() {
    if (!mutated && super.mutate() == this) {
      constantState.mutate();
      mutated = true;
    }
    return this;
  }

  @Override
  StateListState newConstantState() {
    return new StateListState(constantState, this, (Resources) null);
  }

  /**
   * Order matters: with sets {pressed} then {} and the state {pressed, enabled}, child 0 wins;
   * with {enabled} alone, {pressed} fails and the empty set at index 1 is chosen.
   */
  @Override
  protected boolean onStateChange(int[] stateSet) {
    final boolean changed = super.onStateChange(stateSet);

    // Try to select a new state by finding one that matches.
    int idx = constantState.indexOfState(stateSet);
    if (idx < 0) {
      idx = constantState.indexOfState(StateSet.WILD_CARD);
    }

    return selectDrawable(idx) || changed;
  }

  // Attributes with a false value become negative state ids.
  int[] extractStateSet(AttributeSet attrs) {
    final int numAttrs = attrs.getAttributeCount();
    int[] states = new int[numAttrs];
    int i = 0;
    for (int j = 0; j < numAttrs; j++) {
      final int stateResId = attrs.getAttributeNameResource(j);
      if (stateResId == 0) continue;
      if (stateResId == android.R.attr.id || stateResId == android.R.attr.drawable) {
        continue;
      }
      if (!attrs.getAttributeBooleanValue(j, false)) {
        states[i++] = -stateResId;
      } else {
        states[i++] = stateResId;
      }
    }
    return StateSet.trimStateSet(states, i);
  }

  static class StateListState extends DrawableContainerState {
    int[][] stateSets;

    /**
     * A copy shares the original's stateSets array until mutate replaces it.
     */
    StateListState(StateListState orig, StateListDrawableCompat owner,
                   Resources res) {
      super(orig, owner, res);
      if (orig != null) {
        stateSets = orig.stateSets;
      } else {
        stateSets = new int[getCapacity()][];
      }
    }

    @Override
    public Drawable newDrawable() {
      return new StateListDrawableCompat(this, (Resources) null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
      return new StateListDrawableCompat(this, res);
    }

    /**
     * Scans only the filled children in insertion order and returns the first match or -1, so
     * broader sets must be added after narrower ones.
     */
    int indexOfState(int[] stateSet) {
      final int[][] thisStateSets = stateSets;
      final int N = getChildCount();
      for (int i = 0; i < N; i++) {
        if (StateSet.stateSetMatches(thisStateSets[i], stateSet)) {
          return i;
        }
      }
      return -1;
    }

    /**
     * The child index from addChild is reused as the slot in stateSets, which keeps the two arrays
     * aligned.
     */
    int addState(int[] stateSet, Drawable drawable) {
      final int pos = addChild(drawable);
      stateSets[pos] = stateSet;
      return pos;
    }

    @Override
    void mutate() {
      final int[][] sets = stateSets;
      final int[][] newSets = new int[sets.length][];
      for (int i = sets.length - 1; i >= 0; i--) {
        newSets[i] = sets[i] != null ? sets[i].clone() : null;
      }
      stateSets = newSets;
    }

    @Override
    public void growArray(int oldSize, int newSize) {
      super.growArray(oldSize, newSize);
      final int[][] newStateSets = new int[newSize][];
      System.arraycopy(stateSets, 0, newStateSets, 0, oldSize);
      stateSets = newStateSets;
    }
  }
}
