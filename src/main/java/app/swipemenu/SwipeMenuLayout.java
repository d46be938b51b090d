/*
 * A list row that holds a content view and a menu view and slides them sideways together to reveal
 * the menu. The owning list passes raw touches to handleTouch, which follows the finger through
 * moveViews and, on release, calls openMenu or closeMenu. Those start a ScrollerCompat animation
 * that computeScroll plays back frame by frame, again through moveViews. swipeDirection 1 keeps
 * the menu past the right edge and any other value past the left edge. openState decides which
 * scroller computeScroll follows.
 */
package app.swipemenu;

import androidx.core.view.GestureDetectorCompat;

import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.core.widget.ScrollerCompat;

import com.brivinor.lib.view.swipemenulistview.SwipeMenuView;

public class SwipeMenuLayout extends FrameLayout {

    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;
    private int position;
    private int openState = STATE_CLOSE;
    private View contentView;
    private SwipeMenuView menuView;
    /**
     * X position of the last ACTION_DOWN; the baseline for drag distance in handleTouch.
     */
    private int downX;
    private int flingDistance;
    private int flingVelocity;
    private GestureDetector.OnGestureListener gestureListener;
    private GestureDetectorCompat gestureDetector;
    private boolean swipeTriggered;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;
    private ScrollerCompat closeScroller;
    private ScrollerCompat openScroller;
    /**
     * How far the menu was revealed when closeMenu began; computeScroll counts down from it.
     */
    private int scrollStart;
    private int swipeDirection;
    private boolean swipeEnabled = true;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView,
                           Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        this.contentView = contentView;
        this.menuView = menuView;
        this.menuView.setLayout(this);
        flingDistance = dpToPx(15);
        // Negative because a leftward fling reports negative velocityX; onFling needs velocityX
        // below this, i.e. faster than 500dp/s to the left.
        flingVelocity = -dpToPx(500);
        initViews();
    }

    private void initViews() {
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                swipeTriggered = false;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Needs more than 15dp of travel and a fast leftward fling. A rightward fling
                // never sets the flag, whatever swipeDirection is.
                if (Math.abs(e1.getX() - e2.getX()) > flingDistance
                        && velocityX < flingVelocity) {
                    swipeTriggered = true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
        gestureDetector = new GestureDetectorCompat(getContext(),
                gestureListener);

        if (closeInterpolator != null) {
            closeScroller = ScrollerCompat.create(getContext(), closeInterpolator);
        } else {
            closeScroller = ScrollerCompat.create(getContext());
        }
        if (openInterpolator != null) {
            openScroller = ScrollerCompat.create(getContext(), openInterpolator);
        } else {
            openScroller = ScrollerCompat.create(getContext());
        }
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentParams);
        // The content keeps its own id unless it has none (below 1), in which case it gets 1; the
        // menu always gets 2.
        if (contentView.getId() < 1) {
            contentView.setId(1);
        }

        menuView.setId(2);
        menuView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(contentView);
        addView(menuView);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // At rest the content fills the row's width and the menu sits just outside it, right or
        // left by swipeDirection, with the content's height.
        contentView.layout(0, 0, getMeasuredWidth(), contentView.getMeasuredHeight());
        if (swipeDirection == 1) {
            menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            menuView.layout(-menuView.getMeasuredWidth(), 0, 0, contentView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the menu at exactly the row's height with unbounded width, so its width comes
        // from its own items.
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        menuView.measure(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Restores this view to the close state.
     */
    public void resetState() {
        // Stops the close scroller when computeScrollOffset reports true, then snaps an open row back to offset
        // 0 without animating.
        if (closeScroller.computeScrollOffset()) {
            closeScroller.abortAnimation();
        }
        if (openState == STATE_OPEN) {
            openState = STATE_CLOSE;
            moveViews(0);
        }
    }

    private void moveViews(int distance) {
        if (!swipeEnabled) {
            return;
        }
        // distance is how far the content moves left. A value whose sign is opposite to
        // swipeDirection becomes 0, and anything past the menu's width is clamped: with
        // swipeDirection 1 and a 200px menu, 260 becomes 200 and -30 becomes 0.
        if (Math.signum(distance) != swipeDirection) {
            distance = 0;
        } else if (Math.abs(distance) > menuView.getWidth()) {
            distance = menuView.getWidth() * swipeDirection;
        }

        // The menu is laid out edge to edge with the moved content, so the two slide as one strip.
        contentView.layout(-distance, contentView.getTop(), contentView.getWidth() -
                distance, getMeasuredHeight());
        if (swipeDirection == 1) {
            menuView.layout(contentView.getWidth() - distance, menuView.getTop(),
                    contentView.getWidth() + menuView.getWidth() - distance, menuView.getBottom());
        } else {
            menuView.layout(-menuView.getWidth() - distance, menuView.getTop(),
                    -distance, menuView.getBottom());
        }
    }

    // Returns false when the touch closes the menu on release.
    public boolean handleTouch(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                swipeTriggered = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left. When already open, the full menu width is
                // added so the drag continues from the open offset: swipeDirection 1, 200px menu,
                // finger 50px right gives -50 + 200 = 150.
                int distance = (int) (downX - ev.getX());
                if (openState == STATE_OPEN) {
                    distance += menuView.getWidth() * swipeDirection;
                }
                moveViews(distance);
                break;
            case MotionEvent.ACTION_UP:
                // Without a qualifying fling, a drag of half the menu width or less closes on
                // release: with a 200px menu, an 80px drag closes.
                if (!swipeTriggered && !(Math.abs(downX - ev.getX()) > menuView.getWidth()/2)) {
                    closeMenu();
                    return false;
                }
                // Opens only when the net drag points the same way as swipeDirection; a qualifying
                // fling the other way still closes.
                if (Math.signum(downX - ev.getX()) == swipeDirection) {
                    openMenu();
                } else {
                    closeMenu();
                    return false;
                }
                break;
        }
        return true;
    }

    public boolean isMenuOpen() {
        return openState == STATE_OPEN;
    }

    @Override
    public void computeScroll() {
        // While opening, the scroller's x is the offset itself. While closing, x runs from 0 to
        // the menu width and is subtracted from scrollStart: scrollStart 200 at x 50 gives 150.
        // Values past zero are then clamped by moveViews.
        if (openState == STATE_OPEN) {
            if (openScroller.computeScrollOffset()) {
                int oldX = openScroller.getCurrX();
                moveViews(oldX * swipeDirection);
                // Asks for another frame, so computeScroll runs again until the scroller finishes.
                postInvalidate();
            }
        } else {
            if (closeScroller.computeScrollOffset()) {
                int oldX = scrollStart - closeScroller.getCurrX();
                moveViews(oldX * swipeDirection);
                postInvalidate();
            }
        }
    }

    public void closeMenu() {
        // Set first so computeScroll switches to the close scroller.
        openState = STATE_CLOSE;
        // Takes the amount currently revealed. For a right-side menu that is how far the content's
        // left edge has moved below 0; for a left-side menu it is the menu's right edge.
        scrollStart = swipeDirection == 1 ? -contentView.getLeft() : menuView.getRight();
        // Always scrolls a full menu width over 350ms; from a partial reveal the offset passes
        // zero early and moveViews holds it there.
        closeScroller.startScroll(0, 0, menuView.getWidth(), 0, 350);
        postInvalidate();
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public int getPosition() {
        return position;
    }

    public boolean getSwipEnable() {
        return swipeEnabled;
    }

    public void openMenu() {
        if (!swipeEnabled) {
            return;
        }
        openState = STATE_OPEN;
        if (swipeDirection == 1) {
            // Starts from the current reveal and adds a full menu width. From 80px on a 200px menu
            // it runs 80 to 280, and moveViews caps it at 200.
            openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth(), 0, 350);
        } else {
            openScroller.startScroll(contentView.getLeft(), 0, menuView.getWidth(), 0, 350);
        }
        postInvalidate();
    }

    public void setMenuHeight(int h) {
        Log.i("jdoe", "pos = " + position + ", height = " + h);
        // The cast relies on the FrameLayout.LayoutParams set in initViews. Layout is re-applied
        // only when the height actually changes.
        LayoutParams params = (LayoutParams) menuView.getLayoutParams();
        if (params.height != h) {
            params.height = h;
            menuView.setLayoutParams(menuView.getLayoutParams());
        }
    }

    public void setPosition(int position) {
        this.position = position;
        // Passes the row position on to the menu view so it shares this row's position.
        menuView.setPosition(position);
    }

    public void setSwipEnable(boolean swipeEnable) {
        this.swipeEnabled = swipeEnable;
    }

    public void setSwipeDirection(int swipeDirection) {
        this.swipeDirection = swipeDirection;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
