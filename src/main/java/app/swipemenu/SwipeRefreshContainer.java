/*
 * A SwipeRefreshLayout whose pull handling can be switched off. While touchEnable is false, both
 * intercept and touch return false without calling the parent class. Every ACTION_DOWN turns it
 * back on, so setTouchAble(false) lasts only until the next gesture starts.
 */
package app.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshContainer extends SwipeRefreshLayout {

    private boolean touchEnable;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchEnable = true;
        }
        if (touchEnable && super.onInterceptTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEnable && super.onTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    public void setTouchAble(boolean touch) {
        touchEnable = touch;
    }

    public SwipeRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
