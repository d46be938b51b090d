/*
 * Holds the state a map view draws from: the map data and its decoded bitmap, the zones, selection
 * and pin data the screens set, and the matrix that places the map in the view. setMapType picks
 * an overlay host for the map type and caches it per type; that host draws and handles touches.
 * refreshMap asks the host to redraw. reload returns the bitmap to the pool, bumps the version
 * counter and tells the host its data changed. layoutMapFull fits the map into the view with
 * padding, either setting the matrix at once or easing it there over an animation. computeFit
 * derives a reduced bitmap size and caches it until refreshMap or setMaxSize marks it dirty.
 */
package com.brivinor.lib.livi.map;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.bean.MapBean;
import app.bean.LocationZone;
import app.codec.MapDrawProvider;
import app.codec.Writer2;
import app.core2.AppContext;
import app.log.Logger2;
import app.map.overlay.OverlayHost;

import app.bitmap.BitmapPool;

import com.brivinor.lib.livi.map.helper.MapHelperManager;

import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class MapParams implements MapDrawProvider {
    private MapBean map;
    private Bitmap mapBitmap;
    private OverlayHost currentDraw;

    private List<LocationZone> elements;
    private LocationZone selected;
    private List<LocationZone> overlays;

    /**
     * One overlay host per map type, filled lazily by setMapType, so switching back to a type
     * reuses its host instead of creating a new one.
     */
    private SparseArray<OverlayHost> drawCache = new SparseArray<>();
    private MapView view;
    private Matrix matrix;

    public Matrix getMatrix() {
        return matrix;
    }

    public float[] getMatrixValues() {
        return fetchMatrixValues(true);
    }

    /**
     * Reused buffer for the matrix's nine values. fetchMatrixValues(false) returns whatever was
     * last copied in, so the values are current only after a refresh that follows the latest
     * matrix change.
     */
    private float[] matrixValues = new float[9];

    /**
     * Returns the shared array itself, so a caller holding it sees it change on the next refresh.
     */
    public float[] fetchMatrixValues(boolean refresh) {
        if (refresh) {
            matrix.getValues(matrixValues);
        }
        return matrixValues;
    }

    private Paint paint;
    private volatile int version = 0;

    public int getVersion() {
        return version;
    }

    /**
     * Counts up by one and wraps to 0 once it would pass 10000, so values run from 0 to 10000; at
     * 10000 the next call gives 0. Comparing a stored number with getVersion shows whether reload
     * has run since.
     */
    public int nextVersion() {
        version++;
        if (version > 10000) {
            version = 0;
        }
        return version;
    }

    private int maxWidth;
    private int maxHeight;
    private int mapOrigin, mapRegion;
    private int zoomLevel;
    //地图的类型
    private int mapType;
    private float maxScale, minScale;
    /**
     * dirty makes the next computeFit recompute its result; refreshMap and setMaxSize set it and
     * computeFit clears it.
     */
    private boolean busy, dirty;
    private float[] rawBounds;
    private float[] viewBounds;
    private float[] mapBounds;
    private int mapRange;
    private byte[] imageData;
    /**
     * Holds width, height and divisor from computeFit; the same array is returned on every call.
     */
    private int fitSize[];
    private int bitmapHeight;
    // -10000 表示尚未记录上一次的偏移
    private int lastOffsetX = -10000;
    private int lastOffsetY = -10000;
    private int offsetY, offsetX;
    private long mapVersion;
    private SparseArray<int[]> typeMap;
    private boolean drawTiles = true, drawRoads = true, drawMarkers = true;
    private ValueAnimator animator;
    private Writer2 touchListener;
    private int tileSize;
    private int bitmapWidth;

    MapParams(MapView view) {
        this.view = view;
        matrix = new Matrix();
        paint = new Paint();
        // Bitmap filtering is off, so scaled map cells are sampled without smoothing and keep
        // sharp edges.
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
    }

    /**
     * Eases the matrix from one translation and scale to another over 300 ms, creating the
     * animator once and reusing it afterwards; a running animation is stopped first. Each frame
     * mixes start and end by the eased fraction: at 0.5, with scale going from 1 to 3, the frame
     * scale is 2.
     */
    private void animateTo(final float startX, final float startY, float startScale, final float endX, final float endY, float endScale) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(300L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            stopAnimation();
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float left = 1 - value;
                float x = startX * left + endX * value;
                float y = startY * left + endY * value;
                float scale = startScale * left + endScale * value;

                // On the last frame the listener removes itself, so a later animateTo does not
                // also run this one.
                if (value == 1) {
                    animator.removeAllUpdateListeners();
                }
                // The matrix is rebuilt on every frame, scale first and then post-translate, so
                // the translation is in view pixels and is not itself scaled.
                matrix.setScale(scale, scale);
                matrix.postTranslate(x, y);
                view.invalidate();
            }
        });

        animator.start();
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setTouchListener(Writer2 listener) {
        this.touchListener = listener;
    }

    /**
     * Reuses the cached host for this type or asks MapHelperManager for a new one. The host, new
     * or reused, is reset on every call, so setting the current type again also resets it. If no
     * host is created, nothing draws or handles touches until another type is set.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        currentDraw = drawCache.get(mapType);
        if (currentDraw == null) {
            currentDraw = MapHelperManager.getInstance().createMapDrawByType(mapType, this);
            drawCache.put(mapType, currentDraw);
        }
        if (currentDraw != null) {
            currentDraw.reset();
        }
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setViewBounds(float[] viewBounds) {
        this.viewBounds = viewBounds;
    }

    public void setRawBounds(float[] rawBounds) {
        this.rawBounds = rawBounds;
    }

    public void setDrawMarkers(boolean drawMarkers) {
        this.drawMarkers = drawMarkers;
    }

    public void setDrawTiles(boolean drawTiles) {
        this.drawTiles = drawTiles;
    }

    public void setDrawRoads(boolean drawRoads) {
        this.drawRoads = drawRoads;
    }

    public void setTypeMap(SparseArray<int[]> typeMap) {
        this.typeMap = typeMap;
    }

    /**
     * Does nothing until a map is set. Marks the fit size dirty so the next computeFit recomputes
     * it, then asks the current host to invalidate.
     */
    public void refreshMap() {
        Logger2.logObjects("updateMap ", map);
        if (map == null) {
            return;
        }
        dirty = true;
        if (currentDraw != null) {
            currentDraw.invalidate2();
        }
    }

    public int getTileSize() {
        return tileSize;
    }

    /**
     * Cancels only a running animator and drops its frame listener; a finished or never-started
     * animator is left as it is.
     */
    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public MapView getView() {
        return view;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * MapView calls this when its activity stops. It returns the bitmap to the pool, clears it and
     * the busy flag, bumps the version and notifies the host.
     */
    public void reload() {
        if (mapBitmap != null) {
            BitmapPool.getInstance().recycle(mapBitmap);
        }
        mapBitmap = null;
        busy = false;
        nextVersion();
        if (currentDraw != null) {
            currentDraw.notifyChanged();
        }
    }

    public Writer2 getTouchListener() {
        return touchListener;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public float[] getViewBounds() {
        return viewBounds;
    }

    public float[] getRawBounds() {
        return rawBounds;
    }

    /**
     * Computed on the first call from screen density: 5 times density for map type 101, else 8
     * times, so density 3 gives 15 or 24. Once the value is non-zero it is kept, even if the map
     * type changes later.
     */
    public float getMaxScale() {
        if (maxScale == 0) {
            if (mapType == 101) {
                maxScale = DimenUtil.from(AppContext.getApplication()).getDensity() * 5;
            } else {
                maxScale = DimenUtil.from(AppContext.getApplication()).getDensity() * 8;
            }
        }

        return maxScale;
    }

    public int getMapRange() {
        return mapRange;
    }

    public Bitmap getRobotBitmap() {
        return MapHelperManager.getInstance().getRobotBitmapByType(mapType);
    }

    /**
     * 1 times density for type 101, else 0.75 times, so density 2 gives 2 or 1.5. It is cached in
     * the same way as getMaxScale.
     */
    public float getMinScale() {
        if (minScale == 0) {
            if (mapType == 101) {
                minScale = DimenUtil.from(AppContext.getApplication()).getDensity();
            } else {
                minScale = DimenUtil.from(AppContext.getApplication()).getDensity() * 0.75f;
            }
        }
        return minScale;
    }

    /**
     * Created on first access, so callers never get null and can add to the returned list
     * directly.
     */
    public List<LocationZone> getElements() {
        if (elements == null) {
            elements = new ArrayList<>();
        }
        return elements;
    }

    public Bitmap getChargeBitmap() {
        return MapHelperManager.getInstance().getChargeBitmapByType(mapType);
    }

    private List<Integer> pointIds;

    public List<Integer> getPointIds() {
        if (pointIds == null) {
            pointIds = new ArrayList<>();
        }
        return pointIds;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Counts the type-map keys other than 0, 1 and 2; keys {0, 1, 5, 7} give 2. Returns 0 when no
     * type map is set.
     */
    public int getCustomTypeCount() {
        if (typeMap == null) {
            return 0;
        }
        int size = typeMap.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            int key = typeMap.keyAt(i);

            if (key != 0 && key != 1 && key != 2) {
                count++;
            }
        }

        return count;
    }

    public SparseArray<int[]> getTypeMap() {
        return typeMap;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isDrawMarkers() {
        return drawMarkers;
    }

    public boolean isDrawTiles() {
        return drawTiles;
    }

    public boolean isDrawRoads() {
        return drawRoads;
    }

    /**
     * Finds the smallest whole divisor d for which width/d by height/d fits within
     * maxWidth*maxHeight pixels, and returns {width/d, height/d, d}. With no limit set, it returns
     * the input size and 1. Example: 1000x800 against a 500x400 limit fails at d=1 (800000 >
     * 200000) and fits at d=2 (500x400). The result is returned unchanged, even for other
     * arguments, until dirty is set.
     */
    public int[] computeFit(int width, int height) {
        if (fitSize != null && !dirty) {
            return fitSize;
        }

        if (fitSize == null) {
            fitSize = new int[3];
        }

        if (maxWidth <= 0 || maxHeight <= 0) {
            fitSize[0] = width;
            fitSize[1] = height;
            fitSize[2] = 1;
        } else {
            // Integer division rounds down, and d rises until the area fits. With a width or
            // height of 0 the area is 0, so d=1 is taken at once.
            int d = 1;
            while (true) {
                int x = width / d;
                int y = height / d;
                if (x * y <= maxWidth * maxHeight) {

                    fitSize[0] = x;
                    fitSize[1] = y;
                    fitSize[2] = d;

                    break;
                }
                d++;
            }
        }

        dirty = false;

        return fitSize;
    }

    /***
     * 
     * 对地图进行重新布局
     * 
     * @param mapWidth 地图宽度
     * @param mapHeight 地图高度
     * @param padding 四周留白
     */

    public void layoutMap(int mapWidth, int mapHeight, int padding) {
        layoutMapFull(mapWidth, mapHeight, padding, false, false);
    }

    /**
     * Scales a map of the given size to fit inside the view minus the padding on each side, then
     * centres it. Example: view 1080x1920, padding 40, map 500x400 leaves 1000x1840 of room; scale
     * is min(2, 4.6)=2, tx=40 and ty=40+(1840-800)/2=560. forceZoom clamps the scale between the
     * min and max scale. Does nothing without a map, and it reads the view size.
     */
    public void layoutMapFull(int mapWidth, int mapHeight, int padding, boolean animate, boolean forceZoom) {
        if (map == null) {
            return;
        }

        float width = view.getWidth();
        float height = view.getHeight();
        // A view no larger than twice the padding leaves zero room, which makes the scale 0.
        float scaledWidth = width > padding * 2 ? width - 2 * padding : 0;
        float scaledHeight = height > padding * 2 ? height - 2 * padding : 0;

        float scale = Math.min(scaledWidth / mapWidth, scaledHeight / mapHeight);
        if (forceZoom) {
            scale = Math.max(getMinScale(), scale);
            scale = Math.min(getMaxScale(), scale);
        }
        // tx : 使图片显示在View的中间位置
        float tx = padding + (scaledWidth - scale * mapWidth) / 2;
        float ty = padding + (scaledHeight - scale * mapHeight) / 2;
        Logger2.logObjects("scale:", scale, ", tx:", tx, ", ty:", ty, ", mapWidth:", mapWidth, ", mapHeight:", mapHeight);
        // With animate set, the first call only records the offsets and sets the matrix directly;
        // later calls animate from the current matrix to the new fit. When both the X and Y
        // offsets changed since the last call, the start translation shifts by each change times
        // the current scale: offset X going from 10 to 30 at scale 2 moves it by 40.
        if (animate) {
            int offsetX = getOffsetX();
            int offsetY = getOffsetY();
            if (lastOffsetX != -10000 || lastOffsetY != -10000) {
                float matrixValues[] = fetchMatrixValues(false);
                float scaleX = matrixValues[Matrix.MTRANS_X];
                float scaleY = matrixValues[Matrix.MTRANS_Y];
                float currentScale = matrixValues[Matrix.MSCALE_X];
                if (lastOffsetX != offsetX && lastOffsetY != offsetY) {
                    scaleX += (offsetX - lastOffsetX) * currentScale;
                    scaleY += (offsetY - lastOffsetY) * currentScale;
                }
                animateTo(scaleX, scaleY, currentScale, tx, ty, scale);
                lastOffsetX = offsetX;
                lastOffsetY = offsetY;
                return;
            }
            lastOffsetX = offsetX;
            lastOffsetY = offsetY;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public OverlayHost getCurrentDraw() {
        return currentDraw;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public Bitmap getMapBitmap() {
        return mapBitmap;
    }

    public MapBean getMap() {
        return map;
    }

    public float[] getMapBounds() {
        return mapBounds;
    }

    public int getMapRegion() {
        return mapRegion;
    }

    /**
     * Returns a new array on each call with every raw bound rounded to the nearest int, or null
     * when no bounds are set.
     */
    public int[] getRoundedRawBounds() {
        if (rawBounds == null) {
            return null;
        }
        int bounds[] = new int[rawBounds.length];
        for (int i = 0, n = rawBounds.length; i < n; i++) {
            bounds[i] = Math.round(rawBounds[i]);
        }
        return bounds;
    }

    public LocationZone getSelected() {
        return selected;
    }

    /**
     * Puts both offsets back to the -10000 marker so the next animated layout sets the matrix
     * directly, and stops any running animation.
     */
    public void resetOffsets() {
        lastOffsetX = -10000;
        lastOffsetY = -10000;
        stopAnimation();
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Marks the fit dirty so that computeFit uses the new limit.
     */
    public void setMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        dirty = true;
    }

    public void setSelected(LocationZone selected) {
        this.selected = selected;
    }

    public void setMapBounds(float[] mapBounds) {
        this.mapBounds = mapBounds;
    }

    public List<LocationZone> getOverlays() {
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
        return overlays;
    }

    public long getMapVersion() {
        return mapVersion;
    }

    /**
     * map must not be null, because its data time is read here at once as the map version.
     */
    public void setMap(MapBean map) {
        this.map = map;
        this.mapVersion = map.getDataTime();
    }

    public void setMapBitmap(Bitmap mapBitmap) {
        this.mapBitmap = mapBitmap;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setMapOrigin(int mapOrigin) {
        this.mapOrigin = mapOrigin;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    // ---- The names the screens use for the values above, and the robot, pin and selection
    // state they set on the map.

    private float[] pinPoint;
    private float[] pinTarget;
    private float[] pinPath;
    private float[] partLocation;
    private LocationZone partZone;
    private List<LocationZone> selectedLocations;
    private boolean haveRag;
    private boolean changed;
    private boolean editable = true;
    private boolean readOnly;

    /**
     * These alias getters return the same objects as the getters above, so a change made through
     * one name shows through the other.
     */
    public MapBean getCurMap() {
        return getMap();
    }

    public MapBean getCurrentMap() {
        return getMap();
    }

    public MapBean getMapBean() {
        return getMap();
    }

    public Bitmap getBitmap() {
        return getMapBitmap();
    }

    public byte[] getMapData() {
        return getImageData();
    }

    /** The paint (spot) zones drawn on the map. */
    public List<LocationZone> getLocations() {
        return getElements();
    }

    public List<LocationZone> getZones() {
        return getElements();
    }

    /** Walls and no-go / no-mop zones. */
    public List<LocationZone> getForbiddenZones() {
        return getOverlays();
    }

    /** Ids of the rooms picked for a room clean. */
    public List<Integer> getSelectedRooms() {
        return getPointIds();
    }

    public List<Integer> getSelectedIds() {
        return getPointIds();
    }

    /** The map's stored spot zones picked for this clean (sent with the new ones). */
    public List<LocationZone> getRobotId() {
        // Created on first access, like the other lists; clearSelection empties it.
        if (selectedLocations == null) {
            selectedLocations = new ArrayList<>();
        }
        return selectedLocations;
    }

    public void setSelectedZone(LocationZone zone) {
        setSelected(zone);
    }

    /** Drops the picked rooms, zones and point. */
    public void clearSelection(LocationZone keep) {
        // The lists are cleared in place, so references already handed out also become empty. keep
        // becomes the selected zone and may be null to select nothing.
        getPointIds().clear();
        getRobotId().clear();
        rawBounds = null;
        setSelected(keep);
    }

    /** Drops what the robot itself showed: its pin and part-clean marks. */
    public void clearAuto() {
        pinPoint = null;
        pinTarget = null;
        pinPath = null;
        partLocation = null;
        partZone = null;
    }

    public void stopScroll() {
        stopAnimation();
    }

    public float[] getMatrixValues(boolean refresh) {
        return fetchMatrixValues(refresh);
    }

    /** Map origin and size in map cells; 0 without a map. */
    public int getMapLeft() {
        return map == null ? 0 : map.getOffsetX();
    }

    public int getMapTop() {
        return map == null ? 0 : map.getOffsetY();
    }

    public int getMapWidth() {
        return map == null ? 0 : map.getWidth();
    }

    public int getMapHeight() {
        return map == null ? 0 : map.getHeight();
    }

    public float[] getPinPoint() {
        return pinPoint;
    }

    public void setPinPoint(float[] pinPoint) {
        this.pinPoint = pinPoint;
    }

    public float[] getPinTarget() {
        return pinTarget;
    }

    public void setPinTarget(float[] pinTarget) {
        this.pinTarget = pinTarget;
    }

    public float[] getPinPath() {
        return pinPath;
    }

    public void setPinPath(float[] pinPath) {
        this.pinPath = pinPath;
    }

    /** The point a tap picked on the map (its raw bounds), rounded to map cells, or null. */
    public int[] getSelectedPoint() {
        return getRoundedRawBounds();
    }

    public int[] getPinCoords() {
        return getSelectedPoint();
    }

    public float[] getPartLocation() {
        return partLocation;
    }

    public void setPartLocation(float[] partLocation) {
        this.partLocation = partLocation;
    }

    public LocationZone getPartZone() {
        return partZone;
    }

    public void setPartZone(LocationZone partZone) {
        this.partZone = partZone;
    }

    public boolean isHaveRag() {
        return haveRag;
    }

    public void setHaveRag(boolean haveRag) {
        this.haveRag = haveRag;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * True only while editable is set and readOnly is not, so setReadOnly(true) overrides
     * setEditable(true).
     */
    public boolean isEditable() {
        return editable && !readOnly;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
