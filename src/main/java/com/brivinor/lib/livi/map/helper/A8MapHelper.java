/*
 * Draws a byte-valued map grid onto an Android bitmap and provides geometry checks for zones drawn
 * over it. Each rendering path first counts how many cells hold each byte value. It then builds a
 * value-to-value adjacency table with getAdjoins and gives each value a color index in
 * getRangeColors, so that touching regions get different colors. Last, it draws every value's
 * cells as points. Zone corners can be reordered in place by standardization, and zonesAdjoin
 * reuses the adjacency table to test whether chosen regions connect. The singleton caches colors
 * and bitmaps lazily, and it shares the BufferCache buffers across calls.
 */
package com.brivinor.lib.livi.map.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.SparseArray;

import app.bitmap.BitmapDecoder;
import app.codec.Codes;
import app.core2.AppContext;
import app.log.Logger2;
import app.map.overlay.BitmapLayer;
import app.map.overlay.IdListLayer;
import app.map.overlay.ImageLayer;
import app.map.overlay.LabelLayer;
import app.map.overlay.LassoSelectTool;
import app.map.overlay.LineEditLayer;
import app.map.overlay.LineLayer;
import app.map.overlay.MapBitmapLayer;
import app.map.overlay.MarkerLayer;
import app.map.overlay.MarkerLayer2;
import app.map.overlay.MeasureTool;
import app.map.overlay.NumberedPathOverlay;
import app.map.overlay.OverlayHost;
import app.map.overlay.PanZoomTool;
import app.map.overlay.PathLayer;
import app.map.overlay.RotatedBitmapLayer;
import app.map.overlay.SelectionLayer;
import app.map.overlay.ShapeEditOverlay;
import app.map.overlay.SizeLabelLayer;
import app.map.overlay.TileBitmapLayer;
import app.map.overlay.TouchLayer;
import app.map.overlay.TransformTool;
import app.resources.AppArrayIds;
import app.resources.AppIntIds;
import app.bean.LocationZone;
import app.bean.MapBean;

import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.map.MapParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Singleton map helper; the only constructor is private, so getInstance is the only way to obtain
 * it.
 */
public class A8MapHelper extends MapHelperManager {

    // 未选区域使用异色的颜色数
    private static final int UNSELECT_COLOR_COUNT = 32;

    /**
     * Loaded once from the resource array in getMapColors. getRangeColors indexes it by the color
     * index it picked for each region.
     */
    private int[] mapColors;

    private Bitmap robotBitmap;

    private Bitmap chargeBitmap;

    /**
     * Holds the UNSELECT_COLOR_COUNT gray shades built by getUnselectedMapColors. It is filled on
     * first use and reused afterwards.
     */
    private int[] unselectdMapColors;

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile A8MapHelper instance;

    private A8MapHelper() {
    }

    public static A8MapHelper getInstance() {
        if (instance == null) {
            // The lock is taken on the superclass's Class object, so this block serializes with
            // any code that synchronizes on MapHelperManager.class.
            synchronized (MapHelperManager.class) {
                if (instance == null) {
                    instance = new A8MapHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检测扫拖地区域线段是否可以与充电桩位置进行接触
     */
    private boolean checkLingContactRecharge(float ox, float oy, float x, float y, float foX, float foY, float chargeAngle, float chargeRadius) {
        // 线段与方向线夹角，如果角度大于90，则矩形区域不会与充电站接触
        double degree = getDegree(foX, foY, ox, oy);
        // Computes the direction from the point in front of the charger (foX, foY) to each segment
        // endpoint, in radians, via getDegree.
        double degree1 = getDegree(foX, foY, x, y);
        // Each difference is the angle between the charger heading (chargeAngle, converted from
        // degrees) and the direction to that endpoint, normalized into (-π, π].
        double degree2 = degreeStandardization(chargeAngle * Math.PI / 180 - degree);
        double degree3 = degreeStandardization(chargeAngle * Math.PI / 180 - degree1);
        // 两个端点都位于方向线后方，可以忽略
        if (Math.abs(degree2) > Math.PI / 2 && Math.abs(degree3) > Math.PI / 2) {
            return false;
        }

        // 线段与充电桩范围相交，则判断为接触
        if (GeometryUtils.segmentIntersectsCircle(ox, oy, x, y, foX, foY, chargeRadius)) {
            // If neither the circle test nor the behind-both-ends test decides, a diameter through
            // the circle is built perpendicular to the heading. The segment counts as touching if
            // it crosses that diameter, which catches segments that lie past the circle's edge but
            // still cut across the charger's front.
            return true;
        }
        // 以充电桩为圆心绘制垂直于方向线的直径向量线
        double v2x = chargeRadius * Math.cos(chargeAngle * Math.PI / 180 - Math.PI / 2);
        // The vector has length chargeRadius and points at chargeAngle − 90°, so the diameter
        // below spans 2·chargeRadius. For example, chargeAngle 0 and radius 10 give (0, −10), so
        // the diameter runs from (foX, foY+10) to (foX, foY−10).
        double v2y = chargeRadius * Math.sin(chargeAngle * Math.PI / 180 - Math.PI / 2);
        // 计算直径线段坐标点
        double l2x0 = foX - v2x;
        double l2y0 = foY - v2y;
        double l2x1 = foX + v2x;
        double l2y1 = foY + v2y;
        // 判断直径向量线是否与矩形区域的线段相交
        return GeometryUtils.segmentsIntersect(ox, oy, x, y, l2x0, l2y0, l2x1, l2y1);
    }

    /**
     * 检测充电位置是否与矩形区域重叠或者相交
     * 判断逻辑
     * 1.根据充电桩坐标和朝向计算方向线终点
     * 2.判断方向线终点是否位于矩形区域里面，如果是则判断为重叠
     * 3.判断矩形区域的每条边是否与充电桩接触
     */
    public boolean checkZoneContactRecharge(LocationZone zone, MapBean map, Bitmap drawMap) {
        // 充电桩位置检测
        Integer chagreX = map.getChargeX();
        // Returns false when the map has no charger position. Otherwise it tests whether the zone
        // touches the area just in front of the charger, using a fixed radius of 10 for every
        // edge.
        Integer chagreY = map.getChargeY();
        if (chagreX == null || chagreY == null) {
            return false;
        }
        // The charger heading in degrees is read from map.getMapVersion().
        float chargeAngle = map.getMapVersion();
        float aX;
        float aY;
        float bX;
        float bY;
        float cX;
        float cY;
        float dX;
        float dY;
        float[] pList = zone.getPath();
        aX = pList[0];
        aY = pList[1];
        bX = pList[2];
        bY = pList[3];
        float realMapWidth = Math.min(drawMap.getWidth(), drawMap.getHeight());
        // The scale is bitmap width × 4 divided by the shorter bitmap side. For example, a 400×200
        // bitmap gives 400·4/200 = 8, and any square bitmap gives 4.
        float scale = drawMap.getWidth() * 4.0f / realMapWidth;
        drawMap.getHeight();

        // 方向线终点坐标
        float foX = (float) (chagreX - scale * Math.cos(chargeAngle * Math.PI / 180));
        // Steps back from the charger by scale along its heading. For example, charger (100, 50),
        // angle 0 and scale 4 give the point (96, 50).
        float foY = (float) (chagreY - scale * Math.sin(chargeAngle * Math.PI / 180));
        Logger2.logObjects("chargeX:", chagreX, ", chargeY:", chagreY, ", chargeAngle:", chargeAngle, ", fox:", foX, ", foy:", foY, ", x0:", aX, ", y0:", aY, ", x1:", bX, ", y1:", bY);

        // Type 0 is a line, so only the first two points (four floats) of the path are used. Every
        // other type is read as a four-corner shape with eight floats.
        if (zone.getType() == 0) {// 线
            return checkLingContactRecharge(aX, aY, bX, bY, foX, foY, chargeAngle, 10);
        }

        // 矩形
        cX = pList[4];
        // The corners are taken as a, b, c, d in path order, and the four edge checks below walk
        // them around the loop ab, bc, cd, da.
        cY = pList[5];
        dX = pList[6];
        dY = pList[7];

        // 1、判断方向线终点是否位于矩形区域里面，如果是则判断为重叠
        if (GeometryUtils.isPointInsideRect(aX, aY, bX, bY, cX, cY, dX, dY, foX, foY)) {
            return true;
        }

        // 2、判断方向线与矩形区域是否发生相交
        // 依次判断四条线段 ab、bc、cd、da 与方向线是否相交
        if (checkLingContactRecharge(aX, aY, bX, bY, foX, foY, chargeAngle, 10)) {
            return true;
        }
        if (checkLingContactRecharge(bX, bY, cX, cY, foX, foY, chargeAngle, 10)) {
            return true;
        }
        if (checkLingContactRecharge(cX, cY, dX, dY, foX, foY, chargeAngle, 10)) {
            return true;
        }
        if (checkLingContactRecharge(dX, dY, aX, aY, foX, foY, chargeAngle, 10)) {
            return true;
        }
        return false;
    }

    /**
     * 检测机器人位置是否在区域内，或者与区域有相交的部分
     */
    public boolean checkZoneContactRobot(LocationZone zone, MapBean map) {
        // 机器人位置检测
        Float robotX = map.getCleanSpeed();
        // The robot's x and y are read from getCleanSpeed() and getMopSpeed(). If either is
        // missing, the result is false.
        Float robotY = map.getMopSpeed();
        // The robot is modeled as a circle of radius 3.5 around that point, for both the line case
        // and the four-corner case.
        if (robotX == null || robotY == null) {
            return false;
        }

        if (zone.getType() == 0) {// 线
            float[] pList = zone.getPath();
            // 判断机器人半径与线条是否相交，如果相交则说明机器人的一部分在线条上了
            return GeometryUtils.segmentIntersectsCircle(pList[0], pList[1],
                    pList[2], pList[3], robotX, robotY, 3.5f);
        } else {
            float[] pList = zone.getPath();
            return GeometryUtils.rectIntersectsCircle(pList[0], pList[1],
                    pList[2], pList[3], pList[4], pList[5], pList[6], pList[7], robotX, robotY, 3.5f);
        }
    }

    /**
     * desc:按类型创建地图基础绘制类，再依次套上该类型需要的各个功能类
     */
    @Override
    public OverlayHost createMapDrawByType(int layoutType, MapParams mapConfig) {
        // The base drawable is chosen from Codes.classify(layoutType). Classes 1–3 have dedicated
        // layers, and any other class falls back to BitmapLayer.
        int mainType = Codes.classify(layoutType);
        OverlayHost draw;
        switch (mainType) {
            case 1:
                draw = new IdListLayer(mapConfig);
                break;
            case 2:
                draw = new TileBitmapLayer(mapConfig);
                break;
            case 3:
                draw = new MapBitmapLayer(mapConfig);
                break;
            default:
                draw = new BitmapLayer(mapConfig);
        }
        // Each id from Codes.getTypes wraps the current drawable, so the last id in the list
        // becomes the outermost wrapper. Ids with no case here (for example 4 or 6) add no
        // wrapper.
        for (int paramId : Codes.getTypes(layoutType)) {
            switch (paramId) {
                case 1:
                    draw = new PanZoomTool(draw);
                    break;
                case 2:
                    draw = new TouchLayer(draw);
                    break;
                case 3:
                    draw = new LineLayer(draw);
                    break;
                case 5:
                    draw = new ImageLayer(draw);
                    break;
                case 7:
                    draw = new MarkerLayer2(draw);
                    break;
                case 8:
                    draw = new LabelLayer(draw);
                    break;
                case 9:
                    draw = new NumberedPathOverlay(draw);
                    break;
                case 10:
                    draw = new RotatedBitmapLayer(draw);
                    break;
                case 11:
                    draw = new LineEditLayer(draw);
                    break;
                case 12:
                    draw = new SizeLabelLayer(draw);
                    break;
                case 13:
                    draw = new TransformTool(draw);
                    break;
                case 14:
                    draw = new MeasureTool(draw);
                    break;
                case 15:
                    draw = new PathLayer(draw);
                    break;
                case 16:
                    draw = new MarkerLayer(draw);
                    break;
                case 17:
                    draw = new SelectionLayer(draw);
                    break;
                case 18:
                    draw = new LassoSelectTool(draw);
                    break;
                case 19:
                    draw = new ShapeEditOverlay(draw);
                    break;
            }
        }

        return draw;
    }

    /**
     * desc:标准化角度-180-180
     */
    public double degreeStandardization(double radian) {
        // Adds or subtracts 2π until the value falls in (-π, π], for at most 10 steps. For
        // example, 3π becomes π, and −π becomes π because the lower bound is exclusive.
        int count = 0;
        double start = radian;
        // 保证角度在-pi～pi之间，最多修正10次
        while (++count <= 10) {
            if (start <= -Math.PI) {
                start += Math.PI * 2;
            } else if (start > Math.PI) {
                start -= Math.PI * 2;
            } else {
                break;
            }
        }
        return start;
    }

    @Override
    public Bitmap getChargeBitmapByType(int useType) {
        // Decoded once and then shared for every useType; the argument does not affect the result.
        if (chargeBitmap == null) {
            chargeBitmap = BitmapDecoder.decodeResource(AppContext.getApplication(), AppIntIds.CHARGE_ICON);
        }
        return chargeBitmap;
    }

    /**
     * desc:两点的连线与x轴的夹角（以0作为x轴的夹角，逆时针为正，得到弧度。0-180、0到-180）
     * 参数值返回弧度值
     */
    public double getDegree(float startX, float startY, float endX, float endY) {
        // A vertical pair gives ±π/2 depending on whether y decreases or increases. Otherwise the
        // arctangent of the slope is shifted by π when the end lies to the left of the start.
        double radian;
        if (startX == endX) {
            if (startY > endY) {
                radian = -Math.PI / 2;
            } else {
                radian = Math.PI / 2;
            }
        } else {
            radian = Math.atan((endY - startY) / (endX - startX));
            // Example: start (0,0) to end (−1,1) gives atan(−1) = −π/4, and adding π yields 3π/4.
            // End (−1,−1) gives π/4, and subtracting π yields −3π/4.
            if (startX > endX) {
                if (radian < 0) {//如果是次象限
                    radian += Math.PI;
                } else {
                    radian -= Math.PI;
                }
            }
        }

        return degreeStandardization(radian);
    }
    /**
     * desc:获取地图颜色
     */
    public synchronized int[] getMapColors() {
        // Synchronized, so that concurrent first calls load the resource array only once.
        if (mapColors == null) {
            mapColors = AppContext.getApplication().getResources().getIntArray(AppArrayIds.MAP_COLORS);
        }
        return mapColors;
    }

    @Override
    public ThreadPoolExecutor getMapExecutor() {
        // Delegates to the executor of the object returned by MapHelperManager.getInstance().
        return MapHelperManager.getInstance().getMapExecutor();
    }

    /**
     * desc:获取机器人图片
     */
    @Override
    public Bitmap getRobotBitmapByType(int useType) {
        // Decoded on first use and then returned for every useType.
        if (robotBitmap == null) {
            robotBitmap = BitmapDecoder.decodeResource(AppContext.getApplication(), AppIntIds.ROBOT_ICON);
        }
        return robotBitmap;
    }


    /**
     * desc:生成未选中区域使用的灰色颜色集合
     */
    public synchronized int[] getUnselectedMapColors() {
        // Each shade is 176 + (i·16 mod 64) + 8·bit2(i) + 4·bit3(i) + 2·bit4(i), which keeps it
        // between 176 and 238. For example, i=0 gives 176, i=1 gives 192, i=4 gives 184, and i=31
        // gives 176+48+8+4+2 = 238. Neighboring indices therefore differ by 16, while later
        // indices fill the gaps between them.
        if (unselectdMapColors == null) {
            unselectdMapColors = new int[UNSELECT_COLOR_COUNT];

            for (int i = 0; i < UNSELECT_COLOR_COUNT; i++) {
                int add0 = ((i * 16) % 64);
                int add1 = (i) / 4 % 2 * 8;
                int add2 = (i) / 8 % 2 * 4;
                int add3 = (i) / 16 % 2 * 2;
                int color = 176 + add0 + add1 + add2 + add3;

                unselectdMapColors[i] = Color.argb(0xFF, color, color, color);
            }
        }

        return unselectdMapColors;
    }

    /**
     * desc:数据层进行间隔采样，根据区域数量选择绘图的颜色
     */
    public void mapDataTransfer(Bitmap bitmap, byte[] data,
                                int width, int height, int flip, int rotate) {
        // Draws a downsampled copy of the grid, taking every flip-th column of every flip-th row.
        // The adjacency table and colors still come from the full-resolution data.
        int[] mapColors = getMapColors();

        long startTime = System.currentTimeMillis();

        // 画布
        Canvas canvas = new Canvas(bitmap);
        // 清空画布，取出公用的画笔
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The paint and the buffers used below come from the shared BufferCache, so concurrent
        // calls would share them.
        Paint paint = BufferCache.getInstance().getPaint();

        // 单值的Map数据层
        int len = data.length;
        // Both the counting pass and the drawing pass read from this shared copy of data.
        byte[] mapData = BufferCache.getInstance().getMapData(len);

        // 拷贝原始数据到短数据Map（byte）数据中
        System.arraycopy(data, 0, mapData, 0, len);

        byte tmp;

        int x = 0, y = 0;
        int offset = 0, k = 0;

        // 颜色值存在数量统计集合，(数据值, 数据值总的点数量)
        int[] counts = BufferCache.getInstance().getCountsBuf();
        // 每个色值绘制的点坐标缓冲区
        float[] dataBuf;

        // 按间隔采样统计每值在地图数据的数量
        while (k < len) {
            tmp = mapData[k];

            // A Java byte is never above 127, so this only drops negative values. Those cells are
            // never counted or drawn on this path.
            if (tmp >= 0 && tmp <= 127) {
                counts[tmp]++;
            }

            // The stride is flip in both directions. For example, with width 6 and flip 2 the
            // samples are k = 0, 2, 4; then offset reaches 6, y becomes 2, and k jumps to 12.
            offset += flip;
            if (offset >= width) {
                offset = 0;
                y += flip;
                k = y * width;
            } else {
                k += flip;
            }
        }
        // 需要绘制颜色的数量
        int colorLen = counts.length;
        // The rotate flag only affects how value 2 is colored in getRangeColors.
        boolean[][] adjoins = getAdjoins(data, width, height);
        int[] rangeColors = getRangeColors(adjoins, counts, rotate);

        // 绘制每种色值的点
        for (int i = 0; i < colorLen; i++) {
            if (counts[i] != 0) {
                // 开辟相应的数组
                dataBuf = BufferCache.getInstance().getDrawBuf(counts[i] * 2);

                // This walk must use the same stride as the counting pass, so that exactly
                // counts[i] points fill the buffer. x and y advance by one per sample, so the
                // output is shrunk by flip. With flip 2, source cell (4, 2) is drawn at (2, 1).
                // The paint uses rangeColors[i] only while mapColors is loaded and i is within its
                // length; otherwise it uses black.
                x = 0;
                y = 0;
                offset = 0;
                k = 0;
                int index = 0;
                int row = 0;

                // 坐标初始转换值
                while (index < len) {
                    tmp = mapData[index];

                    // 地图的数据颜色对呀每个颜色给他的颜色值字段，每个就是匹配相应的颜色值
                    if (tmp == i) {
                        dataBuf[k] = x;
                        dataBuf[k + 1] = y;
                        k += 2;
                    }

                    x++;
                    offset += flip;
                    // X轴方向到顶则切换
                    if (offset >= width) {
                        y++;
                        row += flip;
                        index = row * width;
                        x = 0;
                        offset = 0;
                    } else {
                        index += flip;
                    }
                }

                // 如果没在颜色范围中，用黑色进行填充
                paint.setColor(mapColors != null && i >= 0 && i < mapColors.length ? rangeColors[i] : Color.BLACK);
                // 画点
                canvas.drawPoints(dataBuf, 0, counts[i] * 2, paint);
            }
        }

        Logger2.logObjects("mapDataTransfer3 during:", System.currentTimeMillis() - startTime);
    }

    /**
     * desc:绘制地图数据，返回每个值的逻辑中心坐标
     */
    public SparseArray<int[]> mapDataTransfer(Bitmap bitmap, byte[] data, List<Integer> pointIds,
                                              int rotate) {
        // Draws every cell at full resolution, and also returns the integer centroid of each
        // value's cells.
        long start = System.currentTimeMillis();

        // The grid size comes from the bitmap, so data is expected to hold at least width × height
        // bytes in row-major order.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 画布
        Canvas canvas = new Canvas(bitmap);
        // 清空画布，取出公用的画笔
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = BufferCache.getInstance().getPaint();

        // 备份的完整Map数据层
        int len = data.length;
        byte[] mapData = BufferCache.getInstance().getMapData(len);

        // 拷贝原始数据到短数据Map（byte）数据中
        System.arraycopy(data, 0, mapData, 0, len);

        byte tmp;

        int x = 0, y = 0;
        int k = 0;

        // 颜色值存在数量统计集合，(数据值, 数据值总的点数量)
        int[] counts = BufferCache.getInstance().getCountsBuf();

        float[] dataBuf;

        // 统计每个值在地图数据中的点的数量，负值计入127
        while (k < len) {
            tmp = mapData[k];

            // Negative bytes are merged into value 127. The drawing pass below maps them the same
            // way, so the counts and point totals stay equal.
            if (tmp < 0) {
                counts[127]++;
            } else {
                counts[tmp]++;
            }

            if (++x >= width) {
                x = 0;
                y++;
                k = y * width;
            } else {
                k++;
            }
        }

        // 需要绘制值对应的缓冲区数量
        int valueLen = counts.length;

        // 返回的绘图缓冲区，(数据值, 数据逻辑中心坐标值)
        SparseArray<int[]> allLogicCport = new SparseArray<>();

        // Unselected colors are only computed when a selection list is given. When pointIds is
        // null, every value is drawn with its normal color.
        boolean[][] adjoins = getAdjoins(data, width, height);
        int[] rangeColors = getRangeColors(adjoins, counts, rotate);
        int[] unselectedRangeColors = null;
        if (pointIds != null) {
            unselectedRangeColors = getUnselectedRangeColors(adjoins, counts, rotate);
        }

        // 绘制每种色值的点以及逻辑中心点
        for (int i = 0; i < valueLen; i++) {
            if (counts[i] != 0) {
                // 开辟相应的数组
                dataBuf = BufferCache.getInstance().getDrawBuf(counts[i] * 2);

                // Each value rescans the whole grid. The sums are kept as longs because adding
                // every x and y of a large region could overflow an int.
                x = 0;
                y = 0;
                k = 0;
                int j = 0;

                // 坐标初始转换值, 这里求总和，引入long防止越界
                long xTotal = 0, yTotal = 0;

                while (j < len) {
                    tmp = mapData[j];

                    if (tmp < 0) {
                        tmp = 127;
                    }

                    // 地图的数据颜色对呀每个颜色给他的颜色值字段，每个就是匹配相应的颜色值
                    if (tmp == i) {
                        dataBuf[k] = x;
                        dataBuf[k + 1] = y;

                        k += 2;
                        xTotal += x;
                        yTotal += y;
                    }

                    x++;
                    // X轴方向到顶则切换
                    if (x >= width) {
                        x = 0;
                        y++;
                        j = y * width;
                    } else {
                        j++;
                    }
                }

                // Values listed in pointIds, or every value when pointIds is null, take their
                // normal color. All other values take the gray variant.
                paint.setColor(i < 0 || i >= rangeColors.length ? Color.BLACK :
                        (pointIds == null || pointIds.contains(i) ? rangeColors[i] : unselectedRangeColors[i]));
                // The centroid is the sum divided by the count, truncated toward zero. For
                // example, cells (2,3), (4,3) and (6,6) give (12/3, 12/3) = (4, 4).
                canvas.drawPoints(dataBuf, 0, counts[i] * 2, paint);

                // Map<色值 ,质心>
                allLogicCport.put(i, new int[]{(int) (xTotal / counts[i]), (int) (yTotal / counts[i])});
            }
        }

        Logger2.logObjects("mapDataTransfer4 during:", System.currentTimeMillis() - start);

        return allLogicCport;
    }

    /**
     * desc:计算所有区域的值，如果邻接则颜色不同
     */
    private int[] getRangeColors(boolean[][] adjoins, int[] counts, int rotate) {
        // Picks colors from the resource palette, and may keep index 2's palette color when rotate
        // is 1.
        return getRangeColors(getMapColors(), adjoins, counts, rotate, false);
    }

    /**
     * desc:计算所有未选择的区域的值，如果邻接则颜色不同
     */
    private int[] getUnselectedRangeColors(boolean[][] adjoins, int[] counts, int rotate) {
        // Picks from the 32 generated grays, using the gray buffers in BufferCache so the normal
        // result is not overwritten.
        return getRangeColors(getUnselectedMapColors(), adjoins, counts, rotate, true);
    }

    /**
     * desc:计算所有区域的值，如果邻接则颜色不同
     */
    private int[] getRangeColors(int[] colors, boolean[][] adjoins, int[] counts, int rotate, boolean unSelected) {
        // 依次为每个区域选择一个相邻区域没有使用过的颜色，优先使用排在前面的颜色
        // 未选中区域为灰色
        int colorSize = unSelected ? 6 : 8;
        // The result array comes from BufferCache, and it is indexed by byte value up to
        // counts.length.
        BufferCache mapCache = BufferCache.getInstance();
        int colorsLen = counts.length;
        int[] usedRangeColors = unSelected ? mapCache.getGrayUseColors(colorsLen) : mapCache.getUseColors(colorsLen);

        int loopLen = counts.length;

        // 取出可用颜色的计数列表
        List<ColorCount> cacheColorCounts = unSelected
                ? BufferCache.getInstance().getGrayColorCounts(3, colorSize)
                : BufferCache.getInstance().getColorCounts(3, colorSize);

        // 第一个区域前面不足以进行比较，默认使用第一个颜色
        boolean first = true;

        // Colors are handed out in ascending value order. Each region only checks neighbors with a
        // smaller value, because larger ones have no color yet. This is a greedy graph coloring.
        for (int i = 0; i < loopLen; i++) {
            if (counts[i] != 0) {
                // Values 0, 1 and 2 get fixed ARGB colors, and value 0 is transparent. These are
                // not indices, so the index-to-color loop below starts at 3 and leaves them
                // untouched.
                if (i == 0) {
                    usedRangeColors[i] = Color.TRANSPARENT;
                } else if (i == 1) {
                    usedRangeColors[i] = unSelected ? 0xff909090 : 0xff666666;
                } else if (i == 2) {
                    usedRangeColors[i] = unSelected
                            ? 0xffa0a0a0
                            : (rotate == 1 ? colors[i] : 0xffa0a0a0);
                } else if (i == 127) {// 127 保持原值
                    // Value 127 stores its own number as its index, and the mapping loop below
                    // then converts it like any other region.
                    usedRangeColors[i] = i;
                } else {
                    // The first region present takes the head of the candidate list. That
                    // candidate's count goes up, and the list is reordered with
                    // ColorCount.sortByPosition before the next region.
                    if (!first) {
                        int selectColor = 0;

                        // 够用的颜色值进行遍历查询相邻区域是否有使用某一颜色，有的话就不能再用了
                        for (ColorCount cc : cacheColorCounts) {

                            // Candidates are tried in list order. A candidate is skipped if any
                            // earlier neighbor (j from 3 up to i) already holds that id, and the
                            // first one that passes is used.
                            int cId = cc.cid;
                            boolean edge = false;

                            // 遍历相邻区域，看看是否可以用这个颜色
                            for (int j = 3; j < i; j++) {
                                // 该区域相邻邻接有，或者选择区域使用了这个颜色，计算下一个颜色
                                if (adjoins[i][j] && usedRangeColors[j] == cId) {
                                    // 还在继续循环下个颜色
                                    edge = true;
                                    break;
                                }
                            }

                            //只要有一个颜色可用就停止遍历
                            if (!edge) {
                                selectColor = cId;
                                // 被选中值的计数器加1
                                cc.count++;
                                break;
                            }
                        }

                        // 颜色不够用
                        if (selectColor == 0) {
                            // If no listed candidate fits, this scans palette indices from
                            // colorSize + 1 up to the end of colors and takes the first one that
                            // no earlier neighbor uses. If that also fails, the index stays 0.
                            for (int j = colorSize + 1; j < colors.length; j++) {
                                boolean edge = false;

                                for (int s = 3; s < i; s++) {
                                    // 该区域相邻邻接有使用了这个颜色，计算下一个颜色
                                    if (adjoins[i][s] && usedRangeColors[s] == j) {
                                        // 还在继续循环下个颜色
                                        edge = true;
                                        break;
                                    }
                                }

                                // 所有邻接区域都没有使用这个颜色，那么就选择这个颜色
                                if (!edge) {
                                    selectColor = j;
                                    break;
                                }
                            }
                        } else {
                            // 颜色重新排序
                            ColorCount.sortByPosition(cacheColorCounts);
                        }

                        // At this point the array holds a color index, not a color. It is
                        // converted in the loop below.
                        usedRangeColors[i] = selectColor;
                    } else {
                        // 第一个区域使用第一个颜色
                        usedRangeColors[i] = cacheColorCounts.get(0).cid;
                        cacheColorCounts.get(0).count++;

                        // 依次轮询
                        ColorCount.sortByPosition(cacheColorCounts);

                        first = false;
                    }
                }
            }
        }

        // Turns each chosen index into an actual color. Normal regions use colors[index];
        // unselected regions use colors[(index − 3) % 32], so gray indices wrap around the 32
        // generated shades.
        for (int i = 3; i < loopLen; i++) {
            if (counts[i] != 0) {
                if (unSelected) {
                    usedRangeColors[i] = colors[(usedRangeColors[i] - 3) % 32];
                } else {
                    usedRangeColors[i] = colors[usedRangeColors[i]];
                }
            }
        }

        // A nonzero transparency lowers the alpha of every entry. This includes the fixed colors
        // for values 0 to 2, because the loop starts at index 0.
        int transparency = CleanConfigProvider.getInstance().getTransparency();
        if (transparency != 0) {
            for (int i = 0; i < usedRangeColors.length; i++) {
                int oldColor = usedRangeColors[i];
                // The alpha byte of each color is ANDed with 255 − transparency. For example,
                // transparency 55 gives alpha 200 (0xC8), so 0xFF112233 becomes 0xC8112233 and
                // fully transparent 0 stays 0.
                int alpha = (255 - transparency) & 0xff;
                int newColor = (alpha << 24) | 0x00ffffff;
                usedRangeColors[i] = oldColor & newColor;
            }
        }

        return usedRangeColors;
    }

    /**
     * desc:标准化角点，顺序为顺时针，并且第一个点在起点
     */
    public void standardization(LocationZone zone) {
        // The order matters: checkTranspose first fixes the winding order, then checkStart rotates
        // the corners so that the chosen one comes first. Both work on the array returned by
        // getPath().
        checkTranspose(zone);
        checkStart(zone);
    }

    /**
     * desc:检查左上角是否需要置换
     */
    private void checkStart(LocationZone zone) {
        // Uses the direction of the diagonal from corner 0 to corner 2 to pick one of four cyclic
        // rotations. The rotation makes that diagonal's angle fall in [0, π/2).
        float[] pList = zone.getPath();

        float x0 = pList[0], y0 = pList[1];
        float x2 = pList[4], y2 = pList[5];
        // The corners are read from getPathCopy() and written into the getPath() array in rotated
        // order. Each case is a pure rotation: a diagonal angle in [π/2, π) gives order 3,0,1,2.
        double rad = getDegree(x0, y0, x2, y2);
        if (rad >= 0 && rad < Math.PI / 2) {// 第1象限
            return;
        } else if (rad >= Math.PI / 2 && rad < Math.PI) {// 第2象限
            float[] src = zone.getPathCopy();
            pList[0] = src[3 * 2];
            pList[1] = src[3 * 2 + 1];

            pList[2] = src[0];
            pList[3] = src[1];

            pList[4] = src[1 * 2];
            pList[5] = src[1 * 2 + 1];

            pList[6] = src[2 * 2];
            pList[7] = src[2 * 2 + 1];
        } else if (rad < 0 && rad > -Math.PI / 2) {// 第4象限
            // A diagonal angle in (−π/2, 0) gives order 1,2,3,0.
            float[] src = zone.getPathCopy();
            pList[0] = src[1 * 2];
            pList[1] = src[1 * 2 + 1];

            pList[2] = src[2 * 2];
            pList[3] = src[2 * 2 + 1];

            pList[4] = src[3 * 2];
            pList[5] = src[3 * 2 + 1];

            pList[6] = src[0];
            pList[7] = src[1];
        } else {// 第3象限
            // Any remaining angle, including exactly −π/2, gives order 2,3,0,1.
            float[] src = zone.getPathCopy();
            pList[0] = src[2 * 2];
            pList[1] = src[2 * 2 + 1];

            pList[2] = src[3 * 2];
            pList[3] = src[3 * 2 + 1];

            pList[4] = src[0 * 2];
            pList[5] = src[0 * 2 + 1];

            pList[6] = src[1 * 2];
            pList[7] = src[1 * 2 + 1];
        }
    }

    /**
     * desc:计算第一个点到其余三个点的方向，
     * 如果第二点和第四点相对第三点的方向顺序相反，则交换第二点与第四点
     */
    private void checkTranspose(LocationZone zone) {
        // Reverses the corner order, keeping corner 0 in place, when the diagonal to corner 2 lies
        // clockwise of corner 1 and counterclockwise of corner 3.
        float[] pList = zone.getPath();

        float x0 = pList[0], y0 = pList[1];
        float x1 = pList[2], y1 = pList[3];
        float x2 = pList[4], y2 = pList[5];
        float x3 = pList[6], y3 = pList[7];

        // Example: corners (0,0), (0,1), (1,1), (1,0) give rad1 = π/2, rad2 = π/4 and rad3 = 0.
        // Then rd1 = −π/4 and rd2 = π/4, so corners 1 and 3 swap, giving (0,0), (1,0), (1,1),
        // (0,1).
        double rad1 = getDegree(x0, y0, x1, y1);
        double rad2 = getDegree(x0, y0, x2, y2);
        double rad3 = getDegree(x0, y0, x3, y3);

        double rd1 = degreeStandardization(rad2 - rad1);
        double rd2 = degreeStandardization(rad2 - rad3);

        // 顺序相反时需要变换
        if (rd1 < 0 && rd2 > 0) {
            float[] src = zone.getPathCopy();
            pList[0] = src[0];
            pList[1] = src[1];

            // 1
            pList[2] = src[3 * 2];
            pList[3] = src[3 * 2 + 1];

            // 2
            pList[4] = src[2 * 2];
            pList[5] = src[2 * 2 + 1];

            // 3
            pList[6] = src[1 * 2];
            pList[7] = src[1 * 2 + 1];
        }
    }

    /**
     * desc:计算区域的所有点的相邻关系
     */
    private boolean[][] getAdjoins(byte[] data, int width, int height) {
        // Builds a symmetric table in which [a][b] is true when a cell of value a touches a cell
        // of value b. The table is sized to the largest value present plus one.
        long start = System.currentTimeMillis();

        int len = data.length;

        int widthLast = width - 1;
        int heightLast = height - 1;

        byte tmp;

        byte max = 0;

        // 所有颜色最大值
        for (byte b : data) {
            // If any byte is negative, a 256×256 table that is all true is returned right away, so
            // every pair of values counts as touching.
            tmp = b;
            if (tmp < 0) {
                boolean[][] errAdjoins = new boolean[256][256];
                for (boolean[] errAdjoin : errAdjoins) {
                    Arrays.fill(errAdjoin, true);
                }

                // 遇到错误数据直接认为全部相邻
                Logger2.logMessage("地图出现异常数据");
                return errAdjoins;
            }
            if (tmp > max) {
                max = tmp;
            }
        }

        int size = max + 1;

        boolean[][] adjoins = new boolean[size][size];

        for (int i = 0; i < len; i++) {
            tmp = data[i];
            int col = i % width;
            int row = i / width;
            // Only cells with value above 1 start a check, but their neighbors of any value are
            // recorded, so rows 0 and 1 can still be marked. The two-step checks also join two
            // regions that are separated by a single cell of value 2. For example, the values 5,
            // 2, 7 in a row mark 5 and 7 as adjacent.
            if (tmp > 1) {
                //向右一位
                if (col < widthLast) {
                    adjoins[tmp][data[i + 1]] = true;
                    adjoins[data[i + 1]][tmp] = true;
                }
                //向下一位
                if (row < heightLast) {
                    adjoins[tmp][data[i + width]] = true;
                    adjoins[data[i + width]][tmp] = true;
                }
                //向右两位
                if (col < widthLast - 1 && data[i + 1] == 2) {
                    adjoins[tmp][data[i + 2]] = true;
                    adjoins[data[i + 2]][tmp] = true;
                }
                //向下两位
                if (row < heightLast - 1 && data[i + width] == 2) {
                    adjoins[tmp][data[i + 2 * width]] = true;
                    adjoins[data[i + 2 * width]][tmp] = true;
                }
            }
        }

        Logger2.logObjects("getAdjoins during:", System.currentTimeMillis() - start);

        return adjoins;
    }

    /**
     * Reads the grid, its size and the selected ids from the map parameters, and then runs the
     * same check as the overload below.
     */
    public boolean zonesAdjoin(MapParams mapParams) {
        return zonesAdjoin(mapParams.getImageData(), mapParams.getBitmapWidth(), mapParams.getBitmapHeight(), mapParams.getPointIds());
    }

    /**
     * 检查地图区域是否邻接
     */
    public boolean zonesAdjoin(byte[] imageData, int width, int height, List<Integer> pointIds) {
        // Returns true only when every pair of selected ids is connected. A connection may be
        // direct or may pass through other selected ids. An empty list or a single id passes
        // trivially.
        long start = System.currentTimeMillis();
        boolean[][] adjoins = getAdjoins(imageData, width, height);
        // 判断是否有区域关联，判断这些顶点是否有连接
        // 将区域按照顺序两两判断，全部区域之间都有连接才算邻接
        List<Integer> ids = new ArrayList<>(pointIds);
        // The ids are sorted only to fix the pair order; the result does not depend on it.
        Collections.sort(ids);
        int size = ids.size();
        int scanType = 1;
        Set<Integer> tmpLink = new HashSet<>();
        for (int i = 0; i < size; i++) {
            boolean conti = true;
            for (int j = i + 1; j < size; j++) {
                // The visited set is cleared for each pair, so one pair's search never blocks
                // paths for the next pair.
                tmpLink.clear();
                if (!relation(ids, ids.get(i), ids.get(j), adjoins, tmpLink)) {
                    conti = false;
                    break;
                }
            }
            if (conti) {
                continue;
            }
            scanType = 0;
            break;
        }
        Logger2.logObjects("zonesAdjoin during:", System.currentTimeMillis() - start);
        return scanType == 1;
    }

    private boolean relation(List<Integer> indexs, int x, int y, boolean[][] adjoins, Set<Integer> traced) {
        // Depth-first search: it succeeds immediately when x touches y. Otherwise it recurses
        // through neighbors of x that are still unvisited and belong to indexs.
        if (adjoins[x][y]) {
            return true;
        }

        // Marking x before recursing stops the search from cycling between mutually adjacent
        // regions.
        traced.add(x);

        int i = 0;
        int len = adjoins.length;
        boolean[] adjoint_len = adjoins[x];
        for (; i < len; i++) {
            // Every selected id must be smaller than the table size, or the lookups above index
            // past the end of the adjacency array.
            if (adjoint_len[i] && !traced.contains(i) && indexs.contains(i)) {
                if (relation(indexs, i, y, adjoins, traced)) {
                    return true;
                }
            }
        }

        return false;

    }
}
