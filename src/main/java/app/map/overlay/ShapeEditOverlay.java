/*
 * Lets the user edit zones on the map by touch: choose a zone, drag it, resize it from its
 * bottom-right corner, or tap its top corners to remove it or hand it to the state's touch
 * listener. onTouch drives the gesture. On ACTION_DOWN it records the press point, and
 * hitTestHandle (then findShapeAt) picks a drag mode, snapshotting the vertices into shapeOrigin
 * for move and resize. ACTION_MOVE rebuilds all eight coordinates from that snapshot, and
 * applyPoints stores them only if they stay near the visible bitmap area. ACTION_UP acts on corner
 * taps that moved less than deleteDistance. drawLayer paints the three handles at the screen
 * positions hitTestHandle tests.
 */
package app.map.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.codec.Writer2;
import app.bean.LocationZone;
import app.core2.AppContext;
import app.resources.AppIntIds;
import app.resources.ResourceIds2;
import app.toast.Toaster;
import app.util.DimenUtil;
import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.GeometryUtils;
import com.brivinor.lib.livi.map.helper.MapHelperManager;

import java.util.List;

/**
 * 形状编辑覆盖层。
 *
 * <h3>交互逻辑</h3>
 * <ul>
 *   <li>点击其他形状：选中该形状；点击空白区域：取消选中</li>
 *   <li>拖动选中形状的右下角点：调整形状大小（左上角固定）</li>
 *   <li>拖动选中形状内部：移动整个形状</li>
 *   <li>点击选中形状的左上角点：删除该形状并通知业务层</li>
 *   <li>点击选中形状的右上角点：通知业务层处理该形状</li>
 * </ul>
 *
 * <h3>手势模式（{@code dragMode}）</h3>
 * - 0 ：未命中选中形状
 * - 1 ：按下左上角点，抬起时若移动未超过阈值则删除
 * - 2 ：按下右上角点，抬起时若移动未超过阈值则通知业务层
 * - 3 ：拖动右下角点，调整大小
 * - 4 ：移动整个形状
 */
public class ShapeEditOverlay extends LayerDecorator {

    /** 计算新顶点时使用的临时缓冲区（四个顶点的 x,y），复用以减少 GC */
    private float[] shapeBuffer;

    /** 手势模式，参见类注释 */
    private int dragMode;

    /** 上次弹出提示 Toast 的时间 */
    private long lastShowToastTime;

    /** 点击判定距离（像素）：按下与抬起的距离不超过此值视为点击 */
    private int deleteDistance;

    /** 命中判定半径（像素），角点感应区 */
    private float hitRadius;

    /** 触摸容差（像素），用于点击形状内部判定 */
    private float touchSlop;

    /** “按下后是否消费本次触摸事件”标志 */
    private boolean touchConsumed;

    /** 起始按下点 X / Y（用于计算拖动偏移量） */
    private float startX;
    private float startY;

    /** 拖动开始前形状顶点的原始坐标 */
    private float[] shapeOrigin;

    /** 角点资源 */
    private Drawable leftTopHandle;
    private Drawable rightBottomHandle;
    private Drawable rightTopHandle;

    /** 角点绘制半径（像素） */
    private float handleRadius = DimenUtil.getDimen(13);

    {
        // Loaded once per instance in this initializer, which runs before the constructor body.
        Resources res = AppContext.getApplication().getResources();
        leftTopHandle = res.getDrawable(AppIntIds.handle_left_top);
        rightBottomHandle = res.getDrawable(AppIntIds.handle_right_bottom);
        rightTopHandle = res.getDrawable(AppIntIds.handle_right_top);
        hitRadius = DimenUtil.getDimen(12);
        touchSlop = DimenUtil.getDimen(10);
        deleteDistance = DimenUtil.getDimen(20);
    }

    public ShapeEditOverlay(OverlayHost view) {
        super(view);
    }

    /**
     * 命中检测：查找触摸点所在的未选中形状。
     *
     * <p>算法步骤：
     * <ol>
     *   <li>从 MapParams 获取当前地图矩阵，将像素坐标转换为缩放前的地图坐标</li>
     *   <li>遍历除当前选中形状外的所有形状，用 {@link #hitsShape}
     *       判断点是否在该形状内（容差 {@link #touchSlop}）</li>
     * </ol>
     *
     * @param x 触摸点像素 X 坐标
     * @param y 触摸点像素 Y 坐标
     * @return 命中的形状，{@code null} 表示未命中
     */
    private LocationZone findShapeAt(float x, float y) {
        MapParams state = mapHolder.getMapParams();
        List<LocationZone> shapes = state.getElements();
        if (shapes.size() == 0) {
            return null;
        }
        float[] matrix = state.fetchMatrixValues(false);
        float offsetX = matrix[2];
        float offsetY = matrix[5];
        float scaleX = matrix[0];
        float scaleY = matrix[4];

        // 转成"未缩放矩阵"下的地图内部坐标，方便与形状数据比较
        float hitX = (x - offsetX) / scaleX;
        float hitY = (y - offsetY) / scaleY;
        // The selected zone was already tested by hitTestHandle on the same press, so only other
        // zones can change the selection here.
        LocationZone selected = state.getSelected();
        // The first matching zone in list order wins, so overlapping zones resolve to the earlier
        // one.
        for (LocationZone shape : shapes) {
            if (shape == selected) {
                continue; // 跳过当前已选中的形状

            }
            if (hitsShape(shape, hitX, hitY)) {
                return shape;
            }
        }
        return null;
    }

    private void removeShapeAt(float x, float y) {
        MapParams state = mapHolder.getMapParams();
        LocationZone location = state.getSelected();
        if (location == null) {
            return;
        }
        // A lift within deleteDistance pixels of the press counts as a tap; with deleteDistance
        // 20, a 15 px slide still removes the zone.
        boolean far = MapHelperManager.getInstance()
                .getDistance(startX, startY, x, y) > deleteDistance;
        if (!far) { // 视为点击：取消选中并移除该形状
            state.setSelected(null);
            state.getElements().remove(location);
        }
        // The listener is reset whether or not the zone was removed.
        Writer2 listener = state.getTouchListener();
        if (listener != null) {
            listener.reset();
        }
    }

    private void notifyShapeTapped(float x, float y) {
        MapParams state = mapHolder.getMapParams();
        LocationZone location = state.getSelected();
        if (location == null) {
            return;
        }
        boolean far = MapHelperManager.getInstance()
                .getDistance(startX, startY, x, y) > deleteDistance;
        // Unlike removal, the listener is contacted only when the lift counts as a tap.
        if (!far) {
            Writer2 listener = state.getTouchListener();
            if (listener != null) { // 通知业务层处理该形状

                listener.bindTarget(location);
            }
        }
    }

    private void showHintToast() {
        long now = System.currentTimeMillis();
        // lastShowToastTime starts at 0, so the first out-of-range update shows the hint.
        if (now - lastShowToastTime < 2500L) { // 避免连续弹 Toast 刷屏

            return;
        }
        lastShowToastTime = now;
        Toaster.DEFAULT.toasts(ResourceIds2.shape_out_of_range);
    }

    private void applyPoints(float[] points) {
        MapParams state = getMapState();
        LocationZone location = state.getSelected();
        if (location == null) {
            return;
        }
        // The allowed area is the bitmap rectangle at the state offset, grown by padding map units
        // on each side; offset 100 and width 500 allow x from -100 to 800.
        int x = state.getOffsetX();
        int y = state.getOffsetY();
        int w = state.getBitmapWidth();
        int h = state.getBitmapHeight();
        final int padding = 200; // 允许越过视野边缘一定范围

        int startX = x - padding;
        int startY = y - padding;
        int endX = x + w + padding;
        int endY = y + h + padding;
        int count = points.length / 2;
        // One vertex outside rejects the whole update, leaving the zone at its last accepted
        // position.
        for (int i = 0; i < count; i++) {
            int index = i * 2;
            float px = points[index];
            float py = points[index + 1];
            if (px < startX || px > endX || py < startY || py > endY) {
                // 越界：低频提示后丢弃本次更新
                showHintToast();
                return;
            }
        }
        // Values are copied into the array returned by getPath, so the buffer from getShapeBuffer
        // can be reused on the next move.
        float[] storage = location.getPath();
        for (int i = 0, length = points.length; i < length; i++) {
            storage[i] = points[i];
        }
    }

    /**
     * Called when resize mode starts; resizeShape reads the fixed left and top from this snapshot,
     * not from the live path.
     */
    private void captureShapeBounds(LocationZone rect) {
        shapeOrigin = rect.getPathCopy();
    }

    /**
     * Set whenever mode 4 starts, from hitTestHandle or from choosing a new zone in onTouch;
     * moveShape offsets from this snapshot.
     */
    private void captureShapeVertices(LocationZone rect) {
        shapeOrigin = rect.getPathCopy();
    }

    /**
     * 命中检测：判断地图坐标系下的点 (hx, hy) 是否落在形状内部。
     *
     * <p>算法：先根据当前缩放比例将 {@link #touchSlop}（单位：像素）换算为缩放前的地图坐标偏差，
     * 向外扩大形状的四个顶点，再用 {@link GeometryUtils#isPointInsideRect}
     * 判断点是否在扩大后的四边形内。
     *
     * @param rect 待检测的形状
     * @param hx   地图坐标系下的检测点 X
     * @param hy   地图坐标系下的检测点 Y
     * @return {@code true} 表示命中该形状
     */
    private boolean hitsShape(LocationZone rect, float hx, float hy) {
        MapParams state = mapHolder.getMapParams();
        state.getMap();
        // Only the X scale converts the slop: touchSlop 10 px at scale 2 widens the zone by 5 map
        // units.
        float scale = state.fetchMatrixValues(false)[0];
        int offsetX = state.getOffsetX();
        int offsetY = state.getOffsetY();
        float[] polygons = rect.getPath();
        // touchSlop 是像素单位，需换算到地图坐标系
        float slop = touchSlop / scale;
        // Vertices are read in the order top-left, top-right, bottom-right, bottom-left, each
        // pushed outward by slop; the tile offset is added to the point to match the stored
        // coordinates.
        return GeometryUtils.isPointInsideRect(
                polygons[0] - slop, polygons[1] - slop, polygons[2] + slop, polygons[3] - slop,
                polygons[4] + slop, polygons[5] + slop, polygons[6] - slop, polygons[7] + slop,
                hx + offsetX, hy + offsetY);
    }

    private void moveShape(float x, float y) {
        MapParams state = mapHolder.getMapParams();
        LocationZone location = state.getSelected();
        if (location == null) {
            return;
        }
        float[] matrix = state.fetchMatrixValues(false);
        float scaleX = matrix[0];
        float scaleY = matrix[4];

        // 本次触摸相对于按下点的像素偏移量 → 转为地图内部坐标偏移

        float lastDx = startX - x; // startX 为拖动开始时的触摸点
        float lastDy = startY - y;
        float dx = lastDx / scaleX;
        float dy = lastDy / scaleY;
        float[] vertices = getShapeBuffer();
        float[] verticesLT = shapeOrigin;
        vertices[0] = verticesLT[0] - dx;
        vertices[1] = verticesLT[1] - dy;
        vertices[2] = verticesLT[2] - dx;
        vertices[3] = verticesLT[3] - dy;
        vertices[4] = verticesLT[4] - dx;
        vertices[5] = verticesLT[5] - dy;
        vertices[6] = verticesLT[6] - dx;
        vertices[7] = verticesLT[7] - dy;

        applyPoints(vertices);
    }

    private void resizeShape(float x, float y) {
        MapParams state = mapHolder.getMapParams();
        state.getMap();
        int xTileOffset = state.getOffsetX();
        int yTileOffset = state.getOffsetY();
        LocationZone location = state.getSelected();
        if (location == null) {
            return;
        }
        final int CLAMP_RANGE = 200; // 相对左上角顶点的最大宽高（地图坐标）
        float[] matrix = state.fetchMatrixValues(false);
        float offsetX = matrix[2];
        float offsetY = matrix[5];
        float scaleX = matrix[0];
        float scaleY = matrix[4];

        // 当前触摸点（屏幕坐标）转换为地图坐标，宽高限制在 10 ~ CLAMP_RANGE 之间

        float left = shapeOrigin[0];
        float top = shapeOrigin[1];
        // With left 50, a touch that maps to 300 becomes 250, and one that maps to 55 becomes 60.
        float right = Math.min(Math.max((x - offsetX) / scaleX + xTileOffset, left + 10), left + CLAMP_RANGE);
        float bottom = Math.min(Math.max((y - offsetY) / scaleY + yTileOffset, top + 10), top + CLAMP_RANGE);

        // 左上角固定，按新的右下角更新矩形四个顶点

        float[] vertices = getShapeBuffer();
        vertices[0] = left;
        vertices[1] = top;
        vertices[2] = right;
        vertices[3] = top;
        vertices[4] = right;
        vertices[5] = bottom;
        vertices[6] = left;
        vertices[7] = bottom;

        applyPoints(vertices);
    }

    /**
     * 判断点 (x, y)（屏幕坐标）命中了选中形状的哪个部位。
     *
     * <p>算法：
     * <ol>
     *   <li>将角点存储的地图内部坐标转换为屏幕坐标（(地图坐标 - 偏移) × scale + offset）</li>
     *   <li>计算触摸点到各角点的像素距离</li>
     *   <li>距离 &lt; {@link #hitRadius} 视为命中对应角点</li>
     * </ol>
     *
     * @return 3=右下角, 1=左上角, 2=右上角, 4=形状内部, 0=未命中或无选中形状
     */
    private int hitTestHandle(float x, float y) {
        MapParams state = mapHolder.getMapParams();
        state.getMap();
        int xTileOffset = state.getOffsetX();
        int yTileOffset = state.getOffsetY();
        LocationZone location = state.getSelected();
        if (location == null) {
            return 0;
        }
        float[] matrix = state.fetchMatrixValues(false);
        float offsetX = matrix[2];
        float offsetY = matrix[5];
        float scaleX = matrix[0];
        float scaleY = matrix[4];
        float[] vertices = location.getPath();

        // 右下角屏幕坐标

        float centerX = (vertices[4] - xTileOffset) * scaleX + offsetX;
        float centerY = (vertices[5] - yTileOffset) * scaleY + offsetY;
        float distance = MapHelperManager.getInstance().getDistance(centerX, centerY, x, y);
        if (distance < hitRadius) {
            captureShapeBounds(location);
            return 3;
        }

        // 左上角屏幕坐标

        float startX = (vertices[0] - xTileOffset) * scaleX + offsetX;
        float startY = (vertices[1] - yTileOffset) * scaleY + offsetY;
        distance = MapHelperManager.getInstance().getDistance(startX, startY, x, y);
        if (distance < hitRadius) {
            // Modes 1 and 2 take no snapshot, because they act only on ACTION_UP.
            return 1;
        }
        //右上角: x = 右下角 x, y = 左上角 y

        float endX = centerX;
        distance = MapHelperManager.getInstance().getDistance(endX, startY, x, y);
        if (distance < hitRadius) {
            return 2;
        }
        // 均未命中角点：判断是否在形状内部

        if (hitsShape(location, (x - offsetX) / scaleX, (y - offsetY) / scaleY)) {
            captureShapeVertices(location);
            return 4;
        } else {
            return 0;
        }
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        MapParams state = mapHolder.getMapParams();
        state.getMap();
        int xTileIndex = state.getOffsetX();
        int yTileIndex = state.getOffsetY();
        LocationZone location = state.getSelected();
        if (location == null) {
            return;
        }
        float[] vertices = location.getPath();
        canvas.save();
        float[] matrix = state.fetchMatrixValues(false);
        float offsetX = matrix[2];
        float offsetY = matrix[5];
        float scaleX = matrix[0];
        float scaleY = matrix[4];

        // 原点放到地图偏移处，角点坐标：(x - tileOffset) * scale

        canvas.translate(offsetX, offsetY);
        // Same formula as hitTestHandle, so each handle is drawn where its hit circle lies.
        float lx = (vertices[0] - xTileIndex) * scaleX;
        float ly = (vertices[1] - yTileIndex) * scaleY;
        float rx = (vertices[4] - xTileIndex) * scaleX;
        float ry = (vertices[5] - yTileIndex) * scaleY;

        // 左上 / 右下 / 右上 三个角点

        leftTopHandle.setBounds
                ((int) (lx - handleRadius), (int) (ly - handleRadius), (int) (lx + handleRadius),
                        (int) (ly + handleRadius));
        leftTopHandle.draw(canvas);
        rightBottomHandle.setBounds
                ((int) (rx - handleRadius), (int) (ry - handleRadius), (int) (rx + handleRadius),
                        (int) (ry + handleRadius));
        rightBottomHandle.draw(canvas);
        // The top-right handle combines the bottom-right x with the top-left y, matching mode 2's
        // hit point.
        rightTopHandle.setBounds
                ((int) (rx - handleRadius), (int) (ly - handleRadius), (int) (rx + handleRadius),
                        (int) (ly + handleRadius));
        rightTopHandle.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        boolean consumed = false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                final MapParams state = mapHolder.getMapParams();
                // 1. 记录按下点，供拖动偏移和 ACTION_UP 点击判定使用

                startX = e.getX();
                startY = e.getY();
                // 2. 优先判定是否命中选中形状的角点或内部

                dragMode = hitTestHandle(startX, startY);
                if (dragMode == 0) {
                    // 3. 未命中，尝试命中其他形状 → 选中并进入"移动形状"模式
                    // 4. 点到空白区域：取消选中

                    LocationZone location = findShapeAt(startX, startY);
                    if (location != null) {
                        captureShapeVertices(location);
                        // Choosing a new zone claims the gesture at once, so the same press can
                        // drag it.
                        dragMode = 4;
                        touchConsumed = true;
                        state.setSelected(location);
                    } else {
                        // A press on empty space leaves the event to the superclass through the
                        // return below.
                        touchConsumed = false;
                        state.setSelected(null);
                    }
                } else {
                    // 5. 已命中选中形状，本次触摸由本控件消费
                    touchConsumed = true;
                }
                view.invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // 6. 移动中：根据当前模式分发相应处理
                if (dragMode == 4) {
                    moveShape(e.getX(), e.getY());
                    view.invalidate();
                } else if (dragMode == 3) {
                    resizeShape(e.getX(), e.getY());
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragMode == 1) {
                    removeShapeAt(e.getX(), e.getY());
                    view.invalidate();
                } else if (dragMode == 2) {
                    notifyShapeTapped(e.getX(), e.getY());
                    view.invalidate();
                }
                break;
        }
        // touchConsumed keeps its ACTION_DOWN value for the rest of the gesture, and the
        // superclass sees the event only when it is false.
        consumed = touchConsumed || super.onTouch(view, e);
        return consumed;
    }

    /** 返回顶点缓冲区（按需延迟分配，复用以减少 GC） */
    public float[] getShapeBuffer() {
        // One 8-float buffer serves both moveShape and resizeShape; sharing it works because
        // applyPoints copies the values out.
        if (shapeBuffer == null) {
            shapeBuffer = new float[8];
        }
        return shapeBuffer;
    }
}
