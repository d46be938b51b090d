/*
 * Turns a short tap on the map into a region selection for the touch listener held in MapParams.
 * onTouch lets super handle the event first. It then records the press time and, on a release
 * within 500 ms, maps the touch point into bitmap coordinates. It looks up the byte at that pixel
 * in the map's image data and passes a region id above 2 to the listener's setLevel.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import app.bean.ModeConfig;
import app.codec.Writer2;
import app.log.Logger2;
import com.brivinor.lib.livi.map.MapParams;

public class TouchLayer extends LayerDecorator {

    /**
     * Press time from ACTION_DOWN; a release less than 500 ms after it counts as a tap.
     */
    private long lastDownTime;

    public TouchLayer(OverlayHost wrapped) {
        super(wrapped);
    }

    @Override
    protected void drawLayer(Canvas canvas) {

    }

    @Override

    public boolean onTouch(View v, MotionEvent event) {
        if (super.onTouch(v, event)) {
            return true;
        }
        MapParams map = wrapped.getMapState();
        Writer2 l = map.getTouchListener();
        if (l == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long ct = System.currentTimeMillis();
                if (ct - lastDownTime < 500) {
                    float x = event.getX();
                    float y = event.getY();
                    float[] values = map.fetchMatrixValues(false);
                    float tx = values[Matrix.MTRANS_X];
                    float ty = values[Matrix.MTRANS_Y];
                    float zx = values[Matrix.MSCALE_X];
                    float zy = values[Matrix.MSCALE_Y];
                    // Inverts the map matrix's translate and scale; for example x=300, tx=100,
                    // zx=2 gives mapX=100.
                    int mapX = (int) ((x - tx) / zx);
                    int mapY = (int) ((y - ty) / zy);
                    Logger2.logObjects("mapX:", mapX, ", mapY:", mapY);
                    // Points outside the installed bitmap's width and height select nothing.
                    if (mapX < 0 || mapX >= map.getBitmapWidth() || mapY < 0 || mapY >= map.getBitmapHeight()) {
                        return false;
                    }
                    // The image data is row-major, one byte per pixel, bitmap width bytes per row.
                    int index = mapY * map.getBitmapWidth() + mapX;
                    byte[] imageData = map.getImageData();
                    if (index < imageData.length) {
                        // Masking with 0xFF reads the byte as 0 to 255, so ids above 127 stay
                        // positive.
                        int roomId = imageData[index] & 0xFF;
                        // types 0, 1 and 2 are not selectable regions
                        if (roomId < 0 || roomId == 0
                                || roomId == 1 || roomId == 2) {
                            return false;
                        }
                        ModeConfig config = map.getMap().getRegions().get(roomId);
                        // The tapped region id goes to the listener, and the event is reported as
                        // consumed.
                        l.setLevel(roomId);
                        return true;
                    }
                }
                break;
        }
        return false;
    }

}
