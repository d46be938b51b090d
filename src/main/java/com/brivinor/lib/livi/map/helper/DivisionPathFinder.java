/*
 * Finds which stretch of a straight line between two endpoints separates a region of one color in
 * a byte image whose rows are bitmapWidth long. find samples every pixel of that color along the
 * whole line across the image and marks each as interior or edge from its 3x3 neighbourhood. Runs
 * of interior points become DivisionPath segments, and the one with most points between the
 * endpoints is chosen. refine then erases segments on a per-thread copy of the image and
 * flood-fills from beside a seed point to see whether the line's two sides stay connected, keeping
 * only segments whose erasure is needed.
 */
package com.brivinor.lib.livi.map.helper;

import app.log.Logger2;
import com.brivinor.lib.livi.map.MapParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 分隔区域分离器
 * <p>
 * 作用：识别地图中的分隔区域
 *
 */
public class DivisionPathFinder {


    private static volatile DivisionPathFinder instance;
    private DivisionPathFinder() {
        super();
    }

    //收集竖直线上与目标颜色相同的点
    private PointCollection collectColumn(int columnX, int width,
                                          int blockSize, int startY, int endY, byte[] sampleData, int sampleColor) {
        // Scans every row of the column, not just the endpoint span; matching pixels outside
        // minY..maxY are kept but marked invalid, so they shape segments without being counted.
        // Passing true makes the collection y-scaled, which later puts the fill tests on the x
        // axis. Returns null when no matching pixel lies within the span.
        PointCollection pointCollection = new PointCollection(true);
        List<MapPoint> points = pointCollection.getPoints();
        boolean targetPixelCount = false;
        int minY = Math.min(startY, endY);
        int maxY = Math.max(startY, endY);
        for (int y = 0; y < blockSize; y++) {
            int arrayPosition = y * width + columnX;
            int color = sampleData[arrayPosition];
            if (color == sampleColor) {
                MapPoint point = new MapPoint();
                point.pointX = columnX;
                point.pointY = y;
                point.dataY = y;
                point.dataIndex = arrayPosition;
                point.valid = (y >= minY && y <= maxY);
                if (!targetPixelCount) targetPixelCount = point.valid;
                classifyPoint(point, width, blockSize, sampleData, sampleColor);
                points.add(point);
            }
        }

        if (!targetPixelCount) return null;
        return pointCollection;
    }

    //沿直线 y=k*x+b 收集与目标颜色相同的点
    private PointCollection collectLine(boolean isYScale, float yFactor, float yOffset, int width,
                                        int blockSize, int startX, int endX, int startY, int endY, byte[] sampleData, int sampleColor) {

        // A steep line (isYScale) maps each row y to x = round((y - b) / k); otherwise each column
        // x maps to y = round(k*x + b); samples outside the image are skipped. Example: endpoints
        // (10,20) and (30,100) give k = 4 and b = -20, so row 60 yields x = 20.
        PointCollection pointCollection = new PointCollection(isYScale);
        List<MapPoint> points = pointCollection.getPoints();
        boolean targetPixelCount = false;
        if (isYScale) {
            int minY = Math.min(startY, endY);
            int maxY = Math.max(startY, endY);
            for (int y = 0; y < blockSize; y++) {
                int x = Math.round((y - yOffset) / yFactor);
                if (x >= 0 && x < width) {
                    int arrayPosition = y * width + x;
                    int color = sampleData[arrayPosition];
                    if (color == sampleColor) {
                        MapPoint point = new MapPoint();
                        point.pointX = x;
                        point.pointY = y;
                        point.dataY = y;
                        point.dataIndex = arrayPosition;
                        point.valid = (y >= minY && y <= maxY);
                        if (!targetPixelCount) targetPixelCount = point.valid;
                        classifyPoint(point, width, blockSize, sampleData, sampleColor);
                        points.add(point);
                    }
                }
            }
        } else {
            int minX = Math.min(startX, endX);
            int maxX = Math.max(startX, endX);
            for (int x = 0; x < width; x++) {
                int y = Math.round(x * yFactor + yOffset);
                if (y >= 0 && y < blockSize) {
                    int arrayPosition = y * width + x;
                    int color = sampleData[arrayPosition];
                    if (color == sampleColor) {
                        MapPoint point = new MapPoint();
                        point.pointX = x;
                        point.pointY = y;
                        point.dataY = y;
                        point.dataIndex = arrayPosition;
                        point.valid = (x >= minX && x <= maxX);
                        if (!targetPixelCount) targetPixelCount = point.valid;
                        classifyPoint(point, width, blockSize, sampleData, sampleColor);
                        points.add(point);
                    }
                }
            }
        }

        if (!targetPixelCount) return null;
        return pointCollection;
    }

    /**
     * Counts each segment's valid points in its inclusive range, skipping indices outside the list
     * such as -1. With one segment the layer becomes a copy with type 0 and that count; otherwise
     * it is the segment with the highest count, the earliest winning ties.
     */
    private void flood(PointCollection pointCollection, int startX, int startY, int endX, int endY) {
        List<MapPoint> points = pointCollection.getPoints();
        if (points.size() == 0) return;
        List<DivisionPath> divisionPathGroup = pointCollection.getLayers();
        if (divisionPathGroup.size() == 0) return;
        for (DivisionPath divisionPath : divisionPathGroup) {
            for (int i = divisionPath.startIndex; i <= divisionPath.endIndex; i++) {
                if (i < 0 || i >= points.size()) continue;
                MapPoint point = points.get(i);
                if (!point.valid) continue;
                divisionPath.count++;
            }
        }
        if (divisionPathGroup.size() == 1) {
            DivisionPath rawDivisionPath = divisionPathGroup.get(0);
            DivisionPath divisionPath = new DivisionPath();
            divisionPath.startIndex = rawDivisionPath.startIndex;
            divisionPath.endIndex = rawDivisionPath.endIndex;
            divisionPath.type = 0;
            divisionPath.count = rawDivisionPath.count;
            pointCollection.setLayer(divisionPath);
        } else {
            DivisionPath mostDivisionPath = null;
            for (DivisionPath divisionPath : divisionPathGroup) {
                if (mostDivisionPath == null || divisionPath.count > mostDivisionPath.count) {
                    mostDivisionPath = divisionPath;
                }
            }
            pointCollection.setLayer(mostDivisionPath);
        }
    }

    /**
     * A nonzero stored type is returned at once. Otherwise this segment's points and the last
     * points are set to 255 in a copy of the image, and a fill from beside the first interior
     * point strictly inside the segment turns sampleColor into 255. If the pixel on the seed's
     * other side was reached, the sides are joined and the type is 2, else 1; with no interior
     * seed it stays 0 and is recomputed next time.
     */
    private int computeEndType(PointCollection pointCollection, DivisionPath divisionPath, int width, int blockSize, byte[] sourceData, byte sampleColor) {
        byte type = divisionPath.type;
        if (type != 0) return type;
        List<MapPoint> points = pointCollection.getPoints();
        BufferCache bufferCache = BufferCache.getInstance();
        byte[] data = bufferCache.getDataBuf(sourceData.length);
        int startIndex = divisionPath.startIndex;
        int endIndex = divisionPath.endIndex;
        // The buffer has the source's exact length, so the full copy wipes marks left by any
        // earlier check on this thread.
        System.arraycopy(sourceData, 0, data, 0, data.length);
        for (int i = startIndex; i <= endIndex; i++) {
            MapPoint point = points.get(i);
            // Pixels set to 255 act as walls, since the fill spreads only through sampleColor.
            data[point.dataIndex] = (byte) 255;
        }
        for (MapPoint point : pointCollection.getLastPoints()) {
            data[point.dataIndex] = (byte) 255;
        }
        MapPoint seedPoint = null;
        // Seeds are type-2 points, which never sit on the image border, so the neighbours one
        // column or one row away used below stay inside the image.
        for (int i = startIndex + 1; i < endIndex; i++) {
            MapPoint point = points.get(i);
            if (point.type == 2) {
                seedPoint = point;
                break;
            }
        }
        if (seedPoint == null) {
            divisionPath.type = 0;
            return divisionPath.type;
        }
        boolean yScale = pointCollection.isEnabled();
        FloodFill flood = getFlood();
        // A steep or vertical line has its sides left and right, so the fill starts one pixel left
        // of the seed and the right neighbour is tested; a shallow line uses the pixels above and
        // below. FloodFill takes the row length before the row count.
        if (yScale) {
            flood.fill(data, width, blockSize, sampleColor, (byte) 255, seedPoint.pointX - 1, seedPoint.dataY);
            divisionPath.type = (byte) ((data[seedPoint.dataIndex + 1] == (byte) 255) ? 2 : 1);
        } else {
            flood.fill(data, width, blockSize, sampleColor, (byte) 255, seedPoint.pointX, seedPoint.dataY - 1);
            divisionPath.type = (byte) ((data[seedPoint.dataIndex + width] == (byte) 255) ? 2 : 1);
        }
        return divisionPath.type;
    }

    /**
     * Same test as computeEndType, but erases every segment in disabledDivisionPathList instead of
     * one, leaves the enabled segment's pixels alone unless it is listed, and returns without
     * storing: 1 when the sides stay apart, 2 when joined, 0 with no interior seed.
     */
    private int checkRemaining(PointCollection pointCollection, DivisionPath enabledDivisionPath, List<DivisionPath> disabledDivisionPathList, int width, int blockSize, byte[] sourceData, byte sampleColor) {
        List<MapPoint> points = pointCollection.getPoints();
        BufferCache bufferCache = BufferCache.getInstance();
        byte[] data = bufferCache.getDataBuf(sourceData.length);
        System.arraycopy(sourceData, 0, data, 0, data.length);
        //3、擦除删除了的点
        for (DivisionPath divisionPath : disabledDivisionPathList) {
            for (int i = divisionPath.startIndex; i <= divisionPath.endIndex; i++) {
                MapPoint point = points.get(i);
                data[point.dataIndex] = (byte) 255;
            }
        }
        //4、擦除准备点，为flood铺路
        for (MapPoint point : pointCollection.getLastPoints()) {
            data[point.dataIndex] = (byte) 255;

        }
        //---------- 6、以分段内的一点作为基点，开始进行填充
        int startIndex = enabledDivisionPath.startIndex;
        int endIndex = enabledDivisionPath.endIndex;
        MapPoint seedPoint = null;
        for (int i = startIndex + 1; i < endIndex; i++) {
            MapPoint point = points.get(i);
            if (point.type == 2) {
                seedPoint = point;
                break;
            }
        }
        if (seedPoint == null) return 0;
        boolean yScale = pointCollection.isEnabled();
        FloodFill flood = getFlood();
        if (yScale) {
            flood.fill(data, width, blockSize, sampleColor, (byte) 255, seedPoint.pointX - 1, seedPoint.dataY);
            return (data[seedPoint.dataIndex + 1] != (byte) 255) ? 1 : 2;
        } else {
            flood.fill(data, width, blockSize, sampleColor, (byte) 255, seedPoint.pointX, seedPoint.dataY - 1);
            return (data[seedPoint.dataIndex + width] != (byte) 255) ? 1 : 2;
        }
    }


    public static DivisionPathFinder getInstance() {
        if (instance == null) {
            synchronized (DivisionPathFinder.class) {
                if (instance == null) {
                    instance = new DivisionPathFinder();
                }
            }
        }
        return instance;
    }

    private PointCollection result;

    public PointCollection getResult() {
        return result;
    }

    public void setResult(PointCollection result) {
        this.result = result;
    }



    private FloodFill flood;

    /**
     * One FloodFill serves every call, as fill keeps its stack in a local variable.
     */
    private FloodFill getFlood() {
        if (flood == null) {
            synchronized (this) {
                if (flood == null) {
                    flood = new FloodFill();
                }
            }
        }
        return flood;
    }

    /**
     * 有的分隔线会在分割之后产生闭合区域，这里筛选出真正需要的分段
     */
    private void refine(PointCollection pointCollection, int width, int blockSize, byte[] sourceData, byte sampleColor) {
        //拿出最大的正确区域位置段
        DivisionPath enabledDivisionPath = pointCollection.getLayer();
        if (enabledDivisionPath == null) return;


        List<DivisionPath> divisionPathGroup = pointCollection.getLayers();
        //多余的path，后续根据情况设置
        List<DivisionPath> extraDivisionPathList = pointCollection.getExtraLayers();

        // With at most one segment the chosen layer alone, possibly the copy made by flood,
        // becomes the result.
        if (divisionPathGroup.size() <= 1) {
            extraDivisionPathList.add(enabledDivisionPath);
            return;
        }
        // Type 1 means erasing the chosen segment alone already keeps the sides apart.
        int end = computeEndType(pointCollection, enabledDivisionPath, width, blockSize, sourceData, sampleColor);

        //18、如果最大的就是正确的区域，那么就结束了
        if (end == 1) {
            extraDivisionPathList.add(enabledDivisionPath);
            return;
        }

        //19、如果最大的，不正确，那么就把分割线合并起来看，手动进行填充
        List<DivisionPath> disabledDivisionPathList = new ArrayList<>();   //结果为 2 的分段集合
        // Each segment is tested alone, the chosen one reusing its stored type; those of type 2,
        // where the fill wraps round to the far side of their own seed, become candidates to erase
        // together.
        for (DivisionPath divisionPath : divisionPathGroup) {
            end = computeEndType(pointCollection, divisionPath, width, blockSize, sourceData, sampleColor);
            if (end == 2) {
                disabledDivisionPathList.add(divisionPath);
            }
        }
        disabledDivisionPathList = new ArrayList<>(disabledDivisionPathList);
        // Erases all candidates at once and tests at the chosen segment's seed; if the sides are
        // still joined, the extra layers are left as they were.
        end = checkRemaining(pointCollection, enabledDivisionPath, disabledDivisionPathList, width, blockSize, sourceData, sampleColor);
        //20、如果所有闭合区域都剔除了，还是无法闭合，说明算法有问题，先直接返回
        if (end == 2) {
            Logger2.logMessage("\u6240\u6709\u95ed\u5408\u533a\u90fd\u5835\u4e0a\u4e86\uff0c\u8fd8\u662f\u65e0\u6cd5\u95ed\u5408\uff0c\u7b97\u6cd5\u6709\u95ee\u9898\uff0c\u5148\u76f4\u63a5\u8fd4\u56de");
            return;
        }

        //--------21、开始遍历每一个闭合的并测试闭合情况
        //移动一条，看是不是闭合，如果不是，就去掉。
        Logger2.logMessage("getDivisionPathGroup_3");
        // The chosen segment may itself be a candidate; marking it closed keeps it from ever being
        // dropped below.
        enabledDivisionPath.closed = true;
        // Each pass either drops an open segment for good or marks it closed and moves it to the
        // end, and i restarts at 0, so the loop ends once every remaining segment is closed.
        // Example: with [A, B] where only A is needed, removing A leaves the sides joined, so A is
        // closed and re-added as [B, A]; removing B keeps them apart, leaving [A].
        for (int i = 0; i < disabledDivisionPathList.size(); ) {
            DivisionPath curDivisionPath = disabledDivisionPathList.get(i);
            if (curDivisionPath.closed) {
                i++;
                continue;
            }

            //先移除，再检测剩余的分段
            disabledDivisionPathList.remove(curDivisionPath);
            end = checkRemaining(pointCollection, enabledDivisionPath, disabledDivisionPathList, width, blockSize, sourceData, sampleColor);

            //移除后无法闭合，需要加回去
            if (end == 2) {
                //这个设置为closed，防止下次遍历到它
                Logger2.logMessage("\u79fb\u9664\u540e\u65e0\u6cd5\u95ed\u5408\uff0c\u8bbe\u7f6e\u4e3a\u95ed\u5408\u76f8\u5173\uff0c\u5e76\u52a0\u56de\u53bb");
                curDivisionPath.closed = true;
                //再把curDivisionPath放回到disabledDivisionPathList里面
                disabledDivisionPathList.add(curDivisionPath);
                i = 0;
            } else {
                Logger2.logMessage("\u79fb\u9664\u540e\u4ecd\u95ed\u5408\uff0c\u79fb\u9664\u5c31\u79fb\u9664\u4e86");
                i = 0;
            }
        }

        // Every survivor is marked closed, and together they replace the extra layers.
        extraDivisionPathList.clear();
        extraDivisionPathList.addAll(disabledDivisionPathList);
    }


    //边缘上的点或周围 3x3 中有其他颜色的点为 1，否则为 2
    private void classifyPoint(MapPoint point, int width, int blockSize, byte[] sampleData, int sampleColor) {
        // The border test comes first so that the reads one column and one row away below stay
        // inside the array; i offsets the column and j the row, and the first mismatch ends both
        // loops.
        int x = point.pointX;
        int y = point.dataY;
        int dataIndex = point.dataIndex;
        if (x <= 0 || x >= width - 1 || y <= 0 || y >= blockSize - 1) {
            point.type = 1;
            return;
        }

        boolean flag = true;
        for (int i = -1; i < 2; i++) {
            for (int j = -1; j < 2; j++) {
                if (sampleData[dataIndex + i + j * width] != sampleColor) {
                    flag = false;
                    break;
                }
            }
            if (!flag) {
                break;
            }
        }
        point.type = flag ? (byte) 2 : (byte) 1;
    }

    /**
     * Each run of type-2 points becomes a segment whose range also takes the edge point just
     * before the run and the edge point that ends it; a run reaching the list end is dropped. Edge
     * points that do not end a run go to the last points unless the next point starts a run.
     * Example: types [1,1,2,2,1,1] give one segment [1,4] and last points at 0 and 5.
     */
    private void collectSegments(PointCollection pointCollection) {
        boolean hasSegment = false;
        List<MapPoint> points = pointCollection.getPoints();
        List<DivisionPath> divisionPathGroup = pointCollection.getLayers();
        int size = points.size();
        DivisionPath divisionPath = null;
        for (int i = 0; i < size; i++) {
            MapPoint point = points.get(i);
            byte type = point.type;

            if (type == 2) {
                if (!hasSegment) {
                    divisionPath = new DivisionPath();
                    divisionPath.startIndex = i - 1;
                    hasSegment = true;
                }
            } else {
                if (type != 1) continue;
                if (hasSegment) {
                    divisionPath.endIndex = i;
                    divisionPathGroup.add(divisionPath);
                    hasSegment = false;
                } else {
                    if (i >= size - 1 || points.get(i + 1).type == 1) {
                        pointCollection.getLastPoints().add(point);
                    }
                }
            }
        }
    }


    /**
     * Returns null when there are no bounds, not exactly one point id, coinciding rounded
     * endpoints, no target pixel between the endpoints, or no segment with a valid point;
     * otherwise the refined collection.
     */
    public PointCollection find(MapParams mapParams) {
        float[] yxMapBounds = mapParams.getMapBounds();
        if (yxMapBounds == null) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        List<Integer> pointIds = mapParams.getPointIds();
        if (pointIds.size() != 1) return null;
        // The single point id is the color value matched in the image.
        int colorId = pointIds.get(0);
        byte[] imageData = mapParams.getImageData();
        PointCollection pointCollection = null;
        // The bitmap width is passed on as the row length and its height as the row count.
        int bitmapWidth = mapParams.getBitmapWidth();
        int bitmapHeight = mapParams.getBitmapHeight();

        //直线两端的点
        int yxMapBounds0 = Math.round(yxMapBounds[0]);
        int yxMapBounds1 = Math.round(yxMapBounds[1]);
        int yxMapBounds2 = Math.round(yxMapBounds[2]);
        int yxMapBounds3 = Math.round(yxMapBounds[3]);
        //两点重合，肯定不是我们要的分隔线
        if (yxMapBounds0 == yxMapBounds2 && yxMapBounds1 == yxMapBounds3) {
            return null;
        }
        //1、画出水平线or垂直线
        if (yxMapBounds0 == yxMapBounds2) {
            //只收集竖列点
            pointCollection = collectColumn(yxMapBounds0, bitmapWidth, bitmapHeight, yxMapBounds1, yxMapBounds3, imageData, colorId);
        } else {
            //区分xy轴索引
            //对于y=k*x+b，既描述垂直线，也描述水平线，不怎么严谨
            //获得直线的两点之间的斜率关系（k）
            float k = (yxMapBounds3 - yxMapBounds1) / (float) (yxMapBounds2 - yxMapBounds0);
            //获得直线的两点之间的差值（b）
            float b = yxMapBounds1 - k * yxMapBounds0;
            //斜率绝对值大于1，按y轴遍历，否则按x轴遍历
            boolean isYScale = Math.abs(k) > 1;
            //沿直线收集目标颜色的点
            pointCollection = collectLine(isYScale, k, b, bitmapWidth, bitmapHeight, yxMapBounds0, yxMapBounds2, yxMapBounds1, yxMapBounds3, imageData, colorId);
        }

        if (pointCollection == null) return null;

        //2、按类型收集线段，考虑到抗锯齿，不能直接按颜色来区分
        collectSegments(pointCollection);

        //3、统计每段中有效点的个数，以个数最多的那一段作为可用分段
        flood(pointCollection, yxMapBounds0, yxMapBounds1, yxMapBounds2, yxMapBounds3);

        //没有可用分段或可用分段中没有有效点
        if (pointCollection.getLayer() == null || pointCollection.getLayer().count == 0) {
            return null;
        }

        //4、精细化处理，提取出真正正确的分隔线
        refine(pointCollection, bitmapWidth, bitmapHeight, imageData, (byte) colorId);

        long endTime = System.currentTimeMillis();
        Logger2.logObjects("getRealDivisionLine during:", endTime - startTime);
        return pointCollection;
    }
}
