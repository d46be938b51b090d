/*
 * Base for overlay layers that wrap another OverlayHost, pass each interface call on to it and add
 * their own drawing on top. drawOverlay lets the wrapped host draw first and calls drawLayer only
 * when that draw reports success. The stored result also gates onTouch, so touches reach the chain
 * only after a successful draw.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.brivinor.lib.livi.map.MapParams;

import java.util.List;

public abstract class LayerDecorator implements OverlayHost {
    protected abstract void drawLayer(Canvas canvas);

    private boolean drawn;
    private MapParams map;
    protected OverlayHost wrapped;
    /** The wrapped host under the name the layers use. */
    protected final OverlayHost overlay;
    protected final MapHolder mapHolder = new MapHolder(this);

    public LayerDecorator(OverlayHost wrapped) {
        this.wrapped = wrapped;
        this.overlay = wrapped;
    }

    @Override
    public boolean drawOverlay(Canvas canvas) {
        // Kept for onTouch: until the first successful draw this is false, and onTouch returns
        // false without asking the wrapped host.
        drawn = wrapped.drawOverlay(canvas);

        if (drawn) {
            drawLayer(canvas);
        }

        return drawn;
    }

    @Override
    public void reset() {
        wrapped.reset();
    }

    @Override
    public List<Integer> getSelectedIndexes() {
        return wrapped.getSelectedIndexes();
    }

    @Override
    public MapParams getMapState() {
        // The wrapped host's state is cached on the first call. Later calls return that same
        // object even if the wrapped host would return another one.
        if (null == map) {
            map = wrapped.getMapState();
        }
        return map;
    }

    @Override
    public void invalidate2() {
        wrapped.invalidate2();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (!drawn) {
            return false;
        }

        return wrapped.onTouch(v, e);
    }

    @Override
    public void notifyChanged() {
        wrapped.notifyChanged();
    }
}
