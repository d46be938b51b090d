/*
 * Interface linking overlay layers to their host: layers read map state from it, and it also
 * handles drawing, touch, change notices and resets.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.brivinor.lib.livi.map.MapParams;

import java.util.List;

public interface OverlayHost {
    boolean drawOverlay(Canvas canvas);

    MapParams getMapState();

    List<Integer> getSelectedIndexes();

    boolean onTouch(View v, MotionEvent m);

    void notifyChanged();

    void reset();

    void invalidate2();
}
