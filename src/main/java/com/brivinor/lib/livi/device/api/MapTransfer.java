/*
 * Decodes map, path and map-list payloads from a robot device into MapBean objects that
 * DeviceManager holds as the current map. Full payloads enter through submitMapTask or
 * requestHistoryMap, which queue a task on SerialExecutor. The task unescapes the JSON bytes,
 * picks a branch by function name and version, builds the map with buildMapState, decodes Base64
 * plus LZ4 pixel and path data, and posts the result to the main thread. Hex-encoded increments
 * enter through applyIncrementPath and applyIncrementMap, which work from the current map. The
 * spare pixel array in mapData is reused as the copy target for the next pixel increment when its
 * length matches.
 */
package com.brivinor.lib.livi.device.api;

import android.text.TextUtils;
import android.util.Base64;

import com.brivinor.lib.livi.base.entity.keep.map.FunctionBean;
import com.brivinor.lib.livi.base.entity.keep.map.MapDataBean;
import com.brivinor.lib.livi.base.entity.keep.map.MapListBean;
import com.brivinor.lib.livi.base.entity.keep.map.PathDataBean;
import com.brivinor.lib.livi.base.entity.keep.map.RoomInfoBean;

import app.device.DeviceUtils;
import app.bean.FloatArrayBean;
import app.bean.ModeConfig;
import app.bean.CleanMethod;
import app.bean.MapBean;
import app.log.Logger2;
import json.JsonHelper;
import app.audio.HexUtils;
import app.timing.MainHandler;
import app.compress.Lz4Decompressor;
import app.callback.ResultCallback;
import app.session3.DeviceManager;
import app.device2.DeviceBean2;
import app.parcel.VersionCompare;
import app.executor2.SerialExecutor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapTransfer {

    /**
     * Byte form of the start of a JSON object whose first key is function. For these ASCII
     * characters getBytes gives one byte each, 13 in all, and parseFunctionName compares a payload
     * against them byte by byte.
     */
    private static byte[] functionPrefix = "{\"function\":\"".getBytes();
    /**
     * Spare pixel array passed between incremental map updates: after an increment it holds the
     * pixel array of the map that was replaced. Read and written only through the synchronized
     * getMapData and setMapData.
     */
    private byte[] mapData;
    /**
     * Holds one Lz4Decompressor per thread. It is created lazily by getDecoder, so concurrent
     * decodes on different threads never share a decompressor.
     */
    private ThreadLocal<Lz4Decompressor> decoders;

    MapTransfer() {
    }

    private void refreshMap(MapBean mapBean) {
        // Intentionally left empty.
    }

    /**
     * Fast path that reads the function name without a full JSON parse. It returns null when the
     * payload is shorter than the prefix or differs from it, and otherwise returns the bytes up to
     * the next quote. For the payload {"function":"map",...} the result is "map". When no closing
     * quote follows, the rest of the array is returned.
     */
    private String parseFunctionName(byte[] data) {
        int length = functionPrefix.length;
        int maxIndex = data.length;
        if (maxIndex < length) {
            return null;
        }
        for (int index = 0; index < length; index++) {
            if (data[index] != functionPrefix[index]) {
                return null;
            }
        }

        StringBuilder builder = new StringBuilder();
        int i = length;
        while (i < maxIndex) {
            byte ch = data[i];
            if (ch == '\"') {
                break;
            } else {
                // Each byte is cast to a char on its own, so only single-byte characters come
                // through unchanged.
                builder.append((char) ch);
            }
            i++;
        }
        return builder.toString();
    }

    /**
     * Removes JSON escape backslashes by rewriting the array in place. The write index trails the
     * read position by read, the number of backslashes dropped so far. The byte after a backslash
     * is copied literally, so \" becomes " and \n becomes n. Example: the bytes a \ " b give write
     * 0 = a; at write 1 the backslash sets read to 1 and copies "; at write 2 b is copied; the
     * result is a"b of length 3. Callers that read the array afterwards see the rewritten bytes.
     */
    private String unescapeJson(byte[] data) {
        int length = data.length;
        int read = 0;
        for (int write = 0, max = length; write < max - read; ++write) {
            byte byt = data[write + read];
            if (byt == '\\') {
                ++read;
                byt = data[write + read];
            }
            data[write] = byt;
        }
        // Only the first length - read bytes are meaningful. The tail of the array keeps its old
        // bytes and is left out of the string.
        return new String(data, 0, length - read);
    }

    /**
     * Version 3 path decoding: Base64, then LZ4, then little-endian 32-bit floats. The last x,y
     * pair of the data is the robot position, not a path point. Returns null for empty input or
     * failed decompression. Otherwise it returns a PathInfo whose robotX and robotY stay null when
     * no robot pair was read.
     */
    private PathInfo decodePathV3(String pathBase64, int[] startIndex, int id) {
        if (TextUtils.isEmpty(pathBase64)) {
            return null;
        }
        byte[] pathData = Base64.decode(pathBase64, Base64.NO_WRAP);//android base64 decode
        pathData = getDecoder().decompress2(pathData);

        if (pathData == null) {
            return null;
        }

        Logger2.logAltTag("getPathBean3 pathData:", pathData.length,
                ", startIndex:", Arrays.toString(startIndex));
        ByteBuffer byteBuffer = ByteBuffer.wrap(pathData);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        PathInfo pathInfo = new PathInfo();
        int[] indexArr = startIndex;
        // Without segment indexes, all floats form one segment except the final two, which are the
        // robot position.
        if (indexArr == null || indexArr.length == 0) {
            // Example: 40 bytes give 10 floats; 8 become the path (4 points) and the last 2 are
            // robotX and robotY. With exactly 2 floats, no path is added and only the robot
            // position is set. With fewer than 2 floats, nothing is read.
            int pathArrSize = pathData.length / 4;
            if (pathArrSize >= 2) {
                pathArrSize -= 2;
                if (pathArrSize > 0) {
                    List<FloatArrayBean> floatArrays = new ArrayList<>();
                    float[] pathArr = new float[pathArrSize];
                    for (int i = 0; i < pathArrSize; i++) {
                        pathArr[i] = byteBuffer.getFloat();
                    }

                    FloatArrayBean floatArrayBean = new FloatArrayBean(id, pathArr);
                    floatArrays.add(floatArrayBean);
                    pathInfo.paths.add(floatArrays);
                }

                pathInfo.robotX = byteBuffer.getFloat();
                pathInfo.robotY = byteBuffer.getFloat();
                Logger2.logAltTag("pathInfo.robotX:", pathInfo.robotX, ", pathInfo.robotY:", pathInfo.robotY);
            }
        } else {
            // With indexes, each entry of startIndex is a point number. A point is two floats, or
            // 8 bytes, so this is the number of points in the data.
            int pathArrSize = pathData.length / 8;
            int len = indexArr.length;
            // Floats are read one after another from the buffer's current position, and each
            // segment consumes the floats it needs in order. pStart only sets the segment length,
            // not where reading starts.
            for (int sI = 0; sI < len; ++sI) {
                List<FloatArrayBean> floatArrays = new ArrayList<>();
                int pStart = indexArr[sI];
                // Decoding stops at the first index that is past the data, negative, or smaller
                // than the index before it. Segments already decoded are kept.
                if (pStart >= pathArrSize) {
                    break;
                }
                int pEnd;
                // The last segment runs to the end of the data, and every end is clamped to the
                // point count. Example: 48 bytes give 6 points; with startIndex {0,4}, segment 0
                // covers points 0 to 3 (8 floats) and the last segment covers points 4 and 5 (4
                // floats).
                boolean isEnd = sI == len - 1;
                if (isEnd) {
                    pEnd = pathArrSize;
                } else {
                    pEnd = indexArr[sI + 1];
                }
                if (pEnd > pathArrSize) {
                    pEnd = pathArrSize;
                }

                if (pStart < 0 || pEnd < pStart) {
                    break;
                }

                int sSize = pEnd - pStart;
                sSize *= 2;

                // When the last segment is empty it is skipped, so robotX and robotY stay null.
                // Otherwise its final point is taken off as the robot position: in the example
                // above, 2 floats form the path and the next 2 are the robot.
                if (isEnd) {
                    if (sSize < 2) {
                        Logger2.logAltTag("pEnd:", pEnd, ", pStart:", pStart, ", sSize:", sSize);
                        continue;
                    }

                    //分包点与机器人位置点情况
                    sSize -= 2;
                    if (sSize > 0) {
                        float[] pathArr = new float[sSize];
                        for (int i = 0; i < sSize; i++) {
                            pathArr[i] = byteBuffer.getFloat();
                        }

                        FloatArrayBean floatArrayBean = new FloatArrayBean(id, pathArr);
                        floatArrays.add(floatArrayBean);
                        pathInfo.paths.add(floatArrays);
                    }

                    pathInfo.robotX = byteBuffer.getFloat();
                    pathInfo.robotY = byteBuffer.getFloat();
                    Logger2.logAltTag("pathInfo.robotX:", pathInfo.robotX, ", pathInfo.robotY:", pathInfo.robotY);
                } else {
                    float[] pathArr = new float[sSize];
                    for (int i = 0; i < sSize; i++) {
                        pathArr[i] = byteBuffer.getFloat();
                    }

                    FloatArrayBean floatArrayBean = new FloatArrayBean(id, pathArr);
                    floatArrays.add(floatArrayBean);
                    pathInfo.paths.add(floatArrays);
                }
            }
        }
        // Spike smoothing runs on every segment before the result is returned.
        fixOutliers(pathInfo.paths);
        return pathInfo;
    }

    /**
     * 清扫路径解析(扫地机器人有返回机器人位置信息)
     *
     * @param pathBase64 Base64路径字符串
     * @param startIndex 路径包序号
     */
    private List<List<FloatArrayBean>> decodePathV2(String pathBase64, int[] startIndex, int id) {
        if (TextUtils.isEmpty(pathBase64)) {
            return null;
        }
        byte[] pathData = Base64.decode(pathBase64, Base64.NO_WRAP);//android base64 decode
        pathData = getDecoder().decompress2(pathData);

        if (pathData == null) {
            return null;
        }

        Logger2.logAltTag("getPathBean2 pathData:", pathData.length,
                ", startIndex:", Arrays.toString(startIndex));
        ByteBuffer byteBuffer = ByteBuffer.wrap(pathData);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        List<List<FloatArrayBean>> floatArrays = new ArrayList<>();
        int[] indexArr = startIndex;
        // Without segment indexes, every float belongs to a single segment. Unlike version 3, no
        // robot point is reserved.
        if (indexArr == null || indexArr.length == 0) {
            int pathArrSize = pathData.length / 4;
            float[] pathArr = new float[pathArrSize];
            for (int i = 0; i < pathArrSize; i++) {
                pathArr[i] = byteBuffer.getFloat(); //小端模式
            }

            List<FloatArrayBean> floatArrayList = new ArrayList<>();
            FloatArrayBean floatArrayBean = new FloatArrayBean(id, pathArr);
            floatArrayList.add(floatArrayBean);
            floatArrays.add(floatArrayList);
        } else {
            // Same segment rules as decodePathV3: indexes count 8-byte points, segments are read
            // one after another, and decoding stops at the first out-of-range or descending index.
            // Every float, including the last pair, is path data.
            int pathArrSize = pathData.length / 8;
            int len = indexArr.length;
            for (int sI = 0; sI < len; ++sI) {
                List<FloatArrayBean> floatArrayList = new ArrayList<>();
                int pStart = indexArr[sI];
                if (pStart >= pathArrSize) {
                    break;
                }
                int pEnd;
                boolean isEnd = sI == len - 1;
                if (isEnd) {
                    pEnd = pathArrSize;
                } else {
                    pEnd = indexArr[sI + 1];
                }
                if (pEnd > pathArrSize) {
                    pEnd = pathArrSize;
                }

                if (pStart < 0 || pEnd < pStart) {
                    break;
                }

                int sSize = pEnd - pStart;
                sSize *= 2;
                float[] pathArr = new float[sSize];

                for (int i = 0; i < sSize; i++) {
                    pathArr[i] = byteBuffer.getFloat();//小端模式
                }
                FloatArrayBean floatArrayBean = new FloatArrayBean(id, pathArr);

                floatArrayList.add(floatArrayBean);
                floatArrays.add(floatArrayList);
            }
        }
        fixOutliers(floatArrays);
        return floatArrays;
    }

    /**
     * Smooths single-point spikes in place. An interior point is replaced by the midpoint of its
     * neighbours when both its x jumps or both its y jumps exceed 50. Example: x values 0, 100, 0
     * change the middle x to 0. Points are scanned forward, so a point already repaired acts as
     * the previous point in the next check.
     */
    private void fixOutliers(List<List<FloatArrayBean>> paths) {
        if (paths == null) {
            return;
        }
        for (List<FloatArrayBean> pathList : paths) {
            for (FloatArrayBean pathBean : pathList) {
                float[] points = pathBean.getPoints();
                // Fewer than 6 floats means fewer than three points, so no point has both a
                // previous and a next neighbour.
                if (points == null || points.length < 6) {
                    continue;
                }
                // The bound length - 2 stops at the last point that still has a following x,y
                // pair, so points[i + 3] stays inside the array.
                for (int i = 2, length = points.length - 2; i < length; i += 2) {
                    float preX = points[i - 2], preY = points[i - 1];
                    float curX = points[i], curY = points[i + 1];
                    float nextX = points[i + 2], nextY = points[i + 3];

                    if ((Math.abs(curX - preX) > 50 && Math.abs(nextX - curX) > 50) || (Math.abs(curY - preY) > 50 && Math.abs(nextY - curY) > 50)) {
                        //这里只从抖动检测的角度来判定修补（查找极点）
                        points[i] = (preX + nextX) / 2;
                        points[i + 1] = (preY + nextY) / 2;
                    }
                }
            }
        }
    }

    /**
     * 清扫路径解析
     * V1版
     *
     * @param pathBase64 Base64路径字符串
     * @param startIndex 路径包序号
     */
    private List<List<FloatArrayBean>> decodePathV1(String pathBase64, int[] startIndex, int id) {
        if (TextUtils.isEmpty(pathBase64)) {
            return null;
        }
        byte[] pathData = Base64.decode(pathBase64, Base64.NO_WRAP);//android base64 decode
        pathData = getDecoder().decompress2(pathData);

        if (pathData == null) {
            return null;
        }

        Logger2.logObjects("pathData:", pathData.length, ", startIndex:", Arrays.toString(startIndex));

        List<List<FloatArrayBean>> floatArrays = new ArrayList<>();
        int[] indexArr = startIndex;
        if (indexArr == null || indexArr.length == 0) {
            // Version 1 stores each value as a signed little-endian 16-bit integer, so 2 bytes
            // make one float value. Without indexes, all values form a single segment.
            int pathArrSize = pathData.length / 2;
            float[] pathArr = new float[pathArrSize];
            for (int i = 0; i < pathArrSize; i++) {
                int index = i * 2;
                // Masking with 0xFF stops the low byte from sign extending, and the short cast
                // gives back the sign of the high byte. Example: bytes 0x18, 0xFC give 0xFC18,
                // which is -1000.
                short x = (short) ((pathData[index] & 0xFF) | (pathData[index + 1] & 0xFF) << 8); //有符号数
                pathArr[i] = x;
            }

            List<FloatArrayBean> floatArrayList = new ArrayList<>();
            FloatArrayBean floatArrayBean = new FloatArrayBean(id, pathArr);
            floatArrayList.add(floatArrayBean);
            floatArrays.add(floatArrayList);
        } else {
            // Here a point is two 16-bit values, or 4 bytes. Unlike version 2, each segment is
            // read from its own offset: pStart * 4 bytes. Version 1 paths are not passed through
            // fixOutliers.
            int pathArrSize = pathData.length / 4;
            int len = indexArr.length;
            for (int sI = 0; sI < len; ++sI) {
                List<FloatArrayBean> floatArrayList = new ArrayList<>();
                int pStart = indexArr[sI];
                if (pStart >= pathArrSize) {
                    break;
                }
                int pEnd;
                if (sI == len - 1) {
                    pEnd = pathArrSize;
                } else {
                    pEnd = indexArr[sI + 1];
                }
                if (pEnd > pathArrSize) {
                    pEnd = pathArrSize;
                }

                if (pStart < 0 || pEnd < pStart) {
                    break;
                }

                int sSize = pEnd - pStart;
                sSize *= 2;
                float[] pathArr = new float[sSize];
                pStart *= 4;
                for (int i = 0; i < sSize; i++) {
                    int index = pStart + i * 2;
                    short x = (short) ((pathData[index] & 0xFF) | (pathData[index + 1] & 0xFF) << 8); //有符号数
                    pathArr[i] = x;
                }
                FloatArrayBean floatArrayBean = new FloatArrayBean(id, pathArr);

                floatArrayList.add(floatArrayBean);
                floatArrays.add(floatArrayList);
            }
        }
        return floatArrays;
    }

    /**
     * Builds a MapBean from the parsed JSON: map geometry, dock position, forbidden areas, pixel
     * grid, the set of pixel values present, per-room settings and the custom clean order. Paths
     * are not set here; callers add them afterwards.
     */
    private MapBean buildMapState(MapDataBean mapDataBean, String mapPixBase64) {

        MapBean mapBean = new MapBean();
        mapBean.setId(mapDataBean.getMap_id());
        mapBean.setWidth(mapDataBean.getMap_width());
        mapBean.setHeight(mapDataBean.getMap_height());
        mapBean.setResolution(mapDataBean.getMap_resolution());
        mapBean.setOffsetX(mapDataBean.getMap_ox());
        mapBean.setOffsetY(mapDataBean.getMap_oy());
        mapBean.setChargeX(mapDataBean.getCharge_x());
        mapBean.setChargeY(mapDataBean.getCharge_y());
        // The version comes from charge_angle divided by 100, and the clean ratio from direction
        // divided by 100f. Example: a direction of 2550 gives 25.5.
        mapBean.setMapVersion(mapDataBean.getCharge_angle() / 100);
        mapBean.setCleanRatio(mapDataBean.getDirection() / 100f);
        String mapName = mapDataBean.getName();
        mapBean.setName(mapName);
        mapBean.setCacheDockArea(mapDataBean.getTime());

        // Virtual walls and no-clean and no-mop areas are applied by the robot API object from
        // DeviceUtils, not by this class.
        DeviceUtils.getRobotApi().setMapForbiddenInfo(mapBean,
                mapDataBean.getVirtual_wall(), mapDataBean.getFbCleanArea(), mapDataBean.getFbMopArea());

        byte[] mapPixData = Base64.decode(mapPixBase64, Base64.NO_WRAP);//android base64 decode
        if (mapPixData != null) {
            mapPixData = getDecoder().decompress2(mapPixData);
        }

        if (mapPixData == null) {
            mapPixData = new byte[0];
        }

        // A non-empty pixel array with fewer than width * height bytes is replaced by an empty
        // one. After this step the data is either empty or covers the whole grid.
        if (mapPixData.length > 0 && mapPixData.length < mapDataBean.getMap_width() * mapDataBean.getMap_height()) {
            mapPixData = new byte[0];
        }

        mapBean.setData(mapPixData);
        // Collects every pixel value from 0 to 127 that appears in the grid. Negative bytes, which
        // are 128 to 255 unsigned, are skipped so they cannot index the 128-entry table. Example:
        // pixels {0, 3, 3, -1} give the set {0, 3}.
        boolean[] isSelected = new boolean[128];

        for (byte ch : mapPixData) {
            if (ch < 0) {
                continue;
            }
            isSelected[ch] = true;
        }

        Set<Integer> sk = new HashSet<>();
        for (int j = 0; j < 128; j++) {
            if (isSelected[j]) {
                sk.add(j);
            }
        }
        mapBean.setSelectedIdSet(sk);

        // Each room is stored in regions under its id. A later room with the same id replaces the
        // earlier one.
        RoomInfoBean[] roomInfoArr = mapDataBean.getRoomInfo();
        if (roomInfoArr != null && roomInfoArr.length > 0) {
            for (RoomInfoBean info : roomInfoArr) {
                ModeConfig roomState = new ModeConfig();
                roomState.setPriority(info.getId());
                roomState.setTimeout(info.getName());
                roomState.setName(info.getDiyname());

                // A CleanMethod is attached only when the fan or spray value is positive. Rooms
                // with both at zero or below keep ModeConfig's own default for config.
                if (info.getFan() > 0 || info.getSpray() > 0) {
                    CleanMethod cleanMethod = new CleanMethod();
                    cleanMethod.setSuction(info.getFan());
                    cleanMethod.setSpray(info.getSpray());
                    roomState.setConfig(cleanMethod);
                }
                mapBean.getRegions().put(info.getId(), roomState);
            }
        }
        if (mapDataBean.getCustomizeOrder() != null) {
            // The order is copied into a new ArrayList, so later edits to the map's clean order do
            // not write through to the parsed bean's list.
            mapBean.setCleanOrder(new ArrayList<>(mapDataBean.getCustomizeOrder()));
        }
        return mapBean;
    }

    /**
     * Creates the ThreadLocal once, with a check inside a block synchronized on this object, and
     * then the calling thread's decompressor on first use.
     */
    private Lz4Decompressor getDecoder() {
        if (decoders == null) {
            synchronized (this) {
                if (decoders == null) {
                    decoders = new ThreadLocal<>();
                }
            }
        }
        Lz4Decompressor decompressor = decoders.get();
        if (decompressor == null) {
            // 2097152 is passed unchanged to the Lz4Decompressor constructor.
            decompressor = new Lz4Decompressor(2097152);
            decoders.set(decompressor);
        }
        return decompressor;
    }

    /**
     * Returns the final x,y pair of the last bean in the last segment. It returns null when the
     * list, that segment or its points are missing or hold fewer than two values. For versions
     * below 3 the caller uses this pair as the robot position.
     */
    private float[] lastPoint(List<List<FloatArrayBean>> paths) {
        float[] current = null;
        if (paths != null && paths.size() != 0) {
            List<FloatArrayBean> lastSegment = paths.get(paths.size() - 1);
            if (lastSegment != null && lastSegment.size() != 0) {
                float[] lastPoints = lastSegment.get(lastSegment.size() - 1).getPoints();
                if (lastPoints == null) {
                    current = null;
                } else {
                    int lastPointIndex = lastPoints.length;
                    if (lastPointIndex < 2) {
                        current = null;
                    } else {
                        current = new float[]{lastPoints[lastPointIndex - 2], lastPoints[lastPointIndex - 1]};
                    }
                }
            }
        }
        return current;
    }

    /**
     * Null or empty payloads are dropped after logging. Other payloads are queued on
     * SerialExecutor as a MapDataTask, which captures the current map as soon as it is
     * constructed.
     */
    void submitMapTask(String mapKey, byte[] mapTr) {
        Logger2.logObjects("A8MapTransfer mapTr:", mapKey, ", len:", mapTr == null ? 0 : mapTr.length);
        if (mapTr == null || mapTr.length == 0) {
            return;
        }

        SerialExecutor.getInstance().execute(new MapDataTask(mapKey, mapTr));
    }

    /**
     * Appends a hex-encoded path increment to the newest segment of the current map. The decoded
     * header is 8 bytes: byte 0 is the map id, bytes 1 and 2 are the signed ratio times 100, byte
     * 3 is the segment index for protocols below 3, byte 4 is the protocol, and bytes 5 and 6 are
     * the unsigned segment index for protocol 3 and above. Any exception is caught and logged.
     */
    void applyIncrementPath(String incrementPath) {
        long during = System.currentTimeMillis();

        final MapBean oldMapBean = DeviceManager.getInstance().getCurrentDevice();
        // Increments are ignored until a map with pixel data is current.
        if (oldMapBean == null || oldMapBean.getData() == null || oldMapBean.getData().length == 0) {
            return;
        }
        List<List<FloatArrayBean>> pathList = oldMapBean.getPaths();

        try {
            Logger2.logAltTag("解析dp增量路径:", incrementPath);
            byte[] bytes = incrementPath.getBytes();
            // Two hex characters make one byte, so half is the decoded length. An odd trailing
            // character is ignored.
            int half = bytes.length / 2;
            byte[] data = HexUtils.getInstance().getBuffer(half);
            HexUtils.getInstance().hexToBytes(bytes, data, half);

            int mapId = data[0] & 0xFF;
            short x = (short) ((data[1] & 0xFF) | (data[2] & 0xFF) << 8); //有符号数
            // Example: bytes 0x10, 0x27 give 10000, so the ratio is 100.0.
            float ratio = x / 100f;

            byte protocol = data[4];
            int pathNum;
            if (protocol < 3) {
                pathNum = data[3] & 0xFF;
            } else {
                pathNum = (data[5] & 0xFF) | (data[6] & 0xFF) << 8; //无符号数
            }
            Logger2.logAltTag("mapId:", mapId, ", direction:", x, ", pathIndex:", pathNum, ", version:", (int) protocol);

            if (oldMapBean.getId() != mapId) {
                return;
            }

            // Only an increment for the last existing segment is applied. An increment for an
            // older or a new segment is dropped, so paths never grow in the middle.
            int lastI = pathList.size() - 1;
            if (pathNum != lastI) {
                Logger2.logObjects("pathIndex != pathList.size() - 1, lastI:", lastI);
                return;
            }
            oldMapBean.setCleanRatio(ratio);

            FloatArrayBean floatArrayBean = new FloatArrayBean();

            float robotX;
            float robotY;
            // Payload length after the 8-byte header. Protocol 0 sends 16-bit integer values; any
            // other protocol sends 32-bit little-endian floats.
            int size = half - 8;
            if (protocol == 0) {
                int pathSize = size / 2;
                if (pathSize <= 0) {
                    Logger2.logMessage("increPath len <= 0");
                    return;
                }

                float[] pathArr = new float[pathSize];
                for (int i = 0; i < pathSize; i++) {
                    int index = i * 2;
                    // Values land in pathArr and are clamped, but the robot position is not
                    // updated for protocol 0.
                    x = (short) ((data[index + 8] & 0xFF) | (data[index + 9] & 0xFF) << 8); //有符号数
                    pathArr[i] = clampCoord(x);
                }
                floatArrayBean.setPoints(pathArr);
                pathList.get(pathNum).add(floatArrayBean);
            } else {
                //有映射关系
                int pathSize = size / 4;
                if (pathSize <= 0) {
                    Logger2.logMessage("increPath len <= 0");
                    return;
                }

                // Float increments with fewer than two values add nothing and leave the robot
                // position unchanged.
                if (pathSize >= 2) {
                    ByteBuffer byteBuffer = ByteBuffer.wrap(data, 8, data.length - 8);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                    // Protocol 3 and above reserves the last pair for the robot position, as
                    // decodePathV3 does. Example: 24 payload bytes give 6 floats, so 4 become path
                    // values and 2 the robot. Protocols 1 and 2 take the robot position from the
                    // last path point.
                    if (protocol >= 3) {
                        pathSize -= 2;
                        if (pathSize > 0) {
                            float[] pathArr = new float[pathSize];
                            for (int i = 0; i < pathSize; i++) {
                                pathArr[i] = clampCoord(byteBuffer.getFloat());
                            }
                            floatArrayBean.setPoints(pathArr);
                            pathList.get(pathNum).add(floatArrayBean);
                        }

                        robotX = clampCoord(byteBuffer.getFloat());
                        robotY = clampCoord(byteBuffer.getFloat());
                        Logger2.logAltTag("v3 robotX:", robotX, ", robotY:", robotY);
                    } else {
                        float[] pathArr = new float[pathSize];
                        for (int i = 0; i < pathSize; i++) {
                            pathArr[i] = clampCoord(byteBuffer.getFloat());
                        }
                        floatArrayBean.setPoints(pathArr);
                        pathList.get(pathNum).add(floatArrayBean);

                        robotX = pathArr[pathSize - 2];
                        robotY = pathArr[pathSize - 1];
                        Logger2.logAltTag("v1 robotX:", robotX, ", robotY:", robotY);
                    }

                    // The robot x and y are stored through setCleanSpeed and setMopSpeed, the same
                    // setters the full decoders use.
                    oldMapBean.setCleanSpeed(robotX);
                    oldMapBean.setMopSpeed(robotY);
                }
            }
            Logger2.logObjects("IncrePathTr during:", System.currentTimeMillis() - during);
            refreshMap(oldMapBean);
            DeviceManager.getInstance().showLoading();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logCaller("增量路径数据解析异常");
        }
    }

    /**
     * Applies a hex-encoded pixel increment to a copy of the current map. Records start at byte 8
     * of the decoded data and are painted by paintRange. The copy then replaces the current map,
     * and the old pixel array is kept as the spare buffer. Increments for another map id, or
     * received before a map with pixels exists, are ignored.
     */
    void applyIncrementMap(String incrementMap) {
        long during = System.currentTimeMillis();

        final MapBean oldMapBean = DeviceManager.getInstance().getCurrentDevice();
        if (oldMapBean == null || oldMapBean.getData() == null || oldMapBean.getData().length == 0) {
            return;
        }

        try {
            Logger2.logObjects("解析dp增量地图:", incrementMap);
            byte[] bytes = incrementMap.getBytes();
            int half = bytes.length / 2;
            byte[] data = HexUtils.getInstance().getBuffer(half);
            HexUtils.getInstance().hexToBytes(bytes, data, half);

            int mapId = data[0] & 0xFF;
            if (oldMapBean.getId() != mapId) {
                Logger2.logMessage("oldMapBean.getId() != mapId");
                return;
            }
            byte[] mapOldData = oldMapBean.getData();
            if (mapOldData == null) {
                return;
            }

            //新建MapBean
            MapBean newMapBean = oldMapBean.copyDeep(false);
            // The spare buffer is reused only when its length matches the current grid; otherwise
            // a new array is allocated. Either way it is overwritten with the old pixels before
            // painting.
            byte[] mapPixData = getMapData();
            if (mapPixData == null || mapPixData.length != mapOldData.length) {
                mapPixData = new byte[mapOldData.length];
            }
            System.arraycopy(mapOldData, 0, mapPixData, 0, mapOldData.length);
            newMapBean.setData(mapPixData);

            paintRange(newMapBean, data, 8, half);

            Logger2.logObjects("IncreMapTr during:", System.currentTimeMillis() - during);
            // Publishing the new map first and then storing the replaced array as the spare buffer
            // makes that array the target of the next increment.
            DeviceManager.getInstance().setCurrentDevice(newMapBean);
            setMapData(mapOldData);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logCaller("增量地图数据解析异常");
        }
    }

    /**
     * Clamps a coordinate to the range -1200 to 1200. Example: 1500 becomes 1200 and -2000 becomes
     * -1200; values inside the range are returned unchanged.
     */
    float clampCoord(float coord) {
        int field = 1200;
        if (coord > field) {
            coord = field;
        } else if (coord < -field) {
            coord = -field;
        }
        return coord;
    }

    /**
     * Decodes a stored map, such as one attached to a cleaning record, on SerialExecutor. The
     * result goes to the callback on the main thread and does not replace the current map.
     */
    void requestHistoryMap(byte[] mapDataTr, ResultCallback<MapBean> callback) {
        Logger2.logMessage("historyMapTr mapTr");
        SerialExecutor.getInstance().execute(new HistoryMapTask(mapDataTr, callback));
    }

    /**
     * Synchronized on this object together with setMapData, so the executor thread and main-thread
     * deliveries exchange the spare buffer under one lock.
     */
    public synchronized byte[] getMapData() {
        return mapData;
    }

    public synchronized void setMapData(byte[] mapData) {
        this.mapData = mapData;
    }

    /**
     * Paints 5-byte records between begin and end: a signed little-endian int16 x, a signed int16
     * y and one value byte. Each record is handed to paintCell, which drops cells outside the
     * grid.
     */
    public void paintRange(MapBean mapBean, byte[] mapPix, int begin, int end) {
        int width = mapBean.getWidth();
        int height = mapBean.getHeight();
        int offsetX = mapBean.getOffsetX();
        int rx4 = width + offsetX - 1;
        int offsetY = mapBean.getOffsetY();
        int ry4 = height + offsetY - 1;

        // 格式： x[2]y[2]data[1]
        int ms = end - 4;
        int i = begin;
        while (i < ms) {
            short mx = (short) ((mapPix[i] & 0xFF) | (mapPix[i + 1] & 0xFF) << 8);
            short my = (short) ((mapPix[i + 2] & 0xFF) | (mapPix[i + 3] & 0xFF) << 8);
            i += 5;
            if (mx < offsetX) {
                offsetX = mx;
            } else if (mx > rx4) {
                rx4 = mx;
            }
            if (my < offsetY) {
                offsetY = my;
            } else if (my > ry4) {
                ry4 = my;
            }
        }
        // Second pass: begin itself is advanced, so this loop reads the same records again from
        // the start.
        while (begin < ms) {
            short mx = (short) ((mapPix[begin] & 0xFF) | (mapPix[begin + 1] & 0xFF) << 8);
            short my = (short) ((mapPix[begin + 2] & 0xFF) | (mapPix[begin + 3] & 0xFF) << 8);
            byte mapData = mapPix[begin + 4];
            begin += 5;
            paintCell(mapBean, mx, my, mapData);
        }
        Logger2.logObjects("==>", mapBean.getData().length);
    }

    /**
     * Paints every record in the array. Unlike applyIncrementMap, the records start at byte 0,
     * because they come from decompressed increment data with no header.
     */
    public void paintAll(MapBean mapBean, byte[] mapPix) {
        int end = mapPix.length;
        int begin = 0;
        paintRange(mapBean, mapPix, begin, end);
    }

    /**
     * Writes one value into the row-major pixel grid after converting map coordinates to grid
     * coordinates by subtracting the offsets. Example: offsets -100 and -50, width 200, cell (-90,
     * -40) give x 10, y 10 and index 2010.
     */
    public void paintCell(MapBean mapBean, short mx, short my, byte mapData) {
        byte[] bytes = mapBean.getData();
        int w = mapBean.getWidth();
        int h = mapBean.getHeight();
        int ox = mapBean.getOffsetX();
        int oy = mapBean.getOffsetY();
        int x = mx - ox;
        int y = my - oy;
        int index = (y) * w + (x);
        // Cells outside the width and height are dropped, so records for areas beyond the current
        // grid are lost and the grid is not enlarged.
        if (x >= 0 && x < w && y >= 0 && y < h) {
            bytes[index] = mapData;
        }
    }

    /**
     * Result of decodePathV3: the path segments plus the robot position. Both robot values are
     * boxed and stay null when no position was decoded.
     */
    private static class PathInfo {
        List<List<FloatArrayBean>> paths = new ArrayList<>();
        Float robotX;
        Float robotY;
    }

    /**
     * Worker for requestHistoryMap. It decodes a full map JSON whose pixels and path sit in
     * map_pix and path_point, then reports result code 0 with the map, or -2 with a message,
     * through the callback on the main thread.
     */
    private class HistoryMapTask implements Runnable {

        private byte[] data;
        private ResultCallback<MapBean> callback;

        public HistoryMapTask(byte[] data, ResultCallback<MapBean> callback) {
            this.data = data;
            this.callback = callback;
        }

        // >>> send to main thread

        private void onSuccess(MapBean mapBean) {
            callback.onResult(0, null, mapBean);
        }

        private void onError() {
            callback.onResult(-2, "地图数据解析异常", null);
        }

        // <<< send to main thread

        @Override
        public void run() {
            long during = System.currentTimeMillis();
            try {
                Logger2.logObjects("清扫日志地图 during:", System.currentTimeMillis() - during);
                // unescapeJson rewrites the caller's byte array in place before the JSON parse.
                String json = unescapeJson(data);
                Logger2.logObjects("json:", json, ", during:", System.currentTimeMillis() - during);

                MapDataBean mapDataBean = JsonHelper.INSTANCE.fromJson(json, MapDataBean.class);
                MapBean mapBean = buildMapState(mapDataBean, mapDataBean.getMap_pix());

                // Extra fields of the stored record, such as clean type, status, time and area,
                // are copied onto cache and other setters of the MapBean.
                mapBean.setCacheWallLines(mapDataBean.getSource());
                mapBean.setCacheFbMode(mapDataBean.getCleanType());
                mapBean.setCacheNavArea(mapDataBean.getCleanStatus());
                mapBean.setPathMode(mapDataBean.getCleanTime());
                mapBean.setMarkerCount(mapDataBean.getCleanArea());
                mapBean.setCacheCleanParams(mapDataBean.getCleanOverTime());

                List<List<FloatArrayBean>> pathList = null;
                // Version 3 and above use float paths with an explicit robot point, version 2 uses
                // float paths, and any other version uses 16-bit paths.
                if (mapDataBean.getVersion() >= 3) {
                    PathInfo pathInfo = decodePathV3(mapDataBean.getPath_point(),
                            mapDataBean.getStartIndex(), mapBean.getId());
                    if (pathInfo != null) {
                        pathList = pathInfo.paths;
                        mapBean.setCleanSpeed(pathInfo.robotX);
                        mapBean.setMopSpeed(pathInfo.robotY);
                    }
                } else if (mapDataBean.getVersion() == 2) {
                    pathList = decodePathV2(mapDataBean.getPath_point(),
                            mapDataBean.getStartIndex(), mapBean.getId());
                } else {
                    pathList = decodePathV1(mapDataBean.getPath_point(),
                            mapDataBean.getStartIndex(), mapBean.getId());
                }
                // For versions below 3 the robot position comes from the last decoded point. When
                // no point exists it is left unset.
                if (mapDataBean.getVersion() < 3) {
                    float[] lastPoint = lastPoint(pathList);
                    if (lastPoint != null) {
                        mapBean.setCleanSpeed(lastPoint[0]);
                        mapBean.setMopSpeed(lastPoint[1]);
                    }
                }
                mapBean.setPaths(pathList);
                if (pathList != null) {
                    refreshMap(mapBean);
                }

                // Both outcomes are posted to the main thread, so the callback never runs on the
                // executor thread.
                MainHandler.getMainHandler().post(() -> onSuccess(mapBean));
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.logCaller("地图数据解析异常");
                MainHandler.getMainHandler().post(this::onError);
            } finally {
                Logger2.logObjects("HistoryMapTr during:", System.currentTimeMillis() - during);
            }
        }
    }

    /**
     * Worker for submitMapTask that decodes one device payload and routes it by function name:
     * "map" for a complete map or pixel increment, "anyone" for a mixed update, "path" for paths
     * only and "mapList" for saved maps. A payload with any other function name only has that name
     * posted. Every delivery method is posted to the main thread, so DeviceManager is updated
     * there.
     */
    private class MapDataTask implements Runnable {

        private String mapKey;
        private byte[] payload;
        private MapBean currentMap;

        public MapDataTask(String mapKey, byte[] payload) {
            this.mapKey = mapKey;
            this.payload = payload;
            // Taken when the task is created. The increment branch reads it again when the task
            // runs.
            currentMap = DeviceManager.getInstance().getCurrentDevice();
        }

        // >>> send to main thread

        private static void saveMapKey(String mapKey) {
            // Receives the decoded function name and forwards it to setTip.
            DeviceManager.getInstance().setTip(mapKey);
        }

        /**
         * Delivers a version 0 complete map, which carries no path of its own. Paths already on
         * the current map are copied over, so a pixel refresh does not erase them.
         */
        private void deliverMerged(MapBean mapBean) {
            // 路径数据合并：地图数据可能夹杂路径数据
            MapBean latest = DeviceManager.getInstance().getCurrentDevice();
            if (latest != null && latest.getPaths().size() > 0) {
                mapBean.copyPointsFrom(latest);
            }

            // Paint and select-zone settings from the device bean are laid over the decoded map
            // before it becomes current.
            DeviceBean2 deviceBean = DeviceManager.getInstance().findDevice(mapKey);
            if (deviceBean != null) {
                // When VersionCompare ranks the firmware version below 0.5.2, forbidden info is
                // applied from the device bean as well.
                if (VersionCompare.compareVersions(DeviceManager.getInstance().getFirmwareVersion(), "0.5.2") < 0) {
                    DeviceUtils.getRobotApi().setMapForbiddenInfo(mapBean, deviceBean, false);
                }
                DeviceUtils.getRobotApi().setPaintInfo(mapBean, deviceBean, false);
                DeviceUtils.getRobotApi().setSelectZoneInfo(mapBean, deviceBean, false);
            }
            DeviceManager.getInstance().setCurrentDevice(mapBean);
        }

        /**
         * Delivers a complete map with its decoded paths. Device-bean overlays are applied only
         * when the map is not enabled.
         */
        private void deliverMap(MapBean mapBean) {
            if (!mapBean.isEnabled()) {
                DeviceBean2 deviceBean = DeviceManager.getInstance().findDevice(mapKey);
                if (deviceBean != null) {
                    if (VersionCompare.compareVersions(DeviceManager.getInstance().getFirmwareVersion(), "0.5.2") < 0) {
                        DeviceUtils.getRobotApi().setMapForbiddenInfo(mapBean, deviceBean, false);
                    }
                    DeviceUtils.getRobotApi().setPaintInfo(mapBean, deviceBean, false);
                    DeviceUtils.getRobotApi().setSelectZoneInfo(mapBean, deviceBean, false);
                }
            }
            DeviceManager.getInstance().setCurrentDevice(mapBean);
        }

        private static void deliverMapList(List mapList) {
            DeviceManager.getInstance().setDeviceList(mapList);
        }

        /**
         * Paths are replaced only when the current map has the same id and the list is not null.
         * showLoading is called in every case.
         */
        private void deliverPathList(List pathBean, int id) {
            MapBean mapBean = DeviceManager.getInstance().getCurrentDevice();
            if (mapBean != null && pathBean != null && mapBean.getId() == id) {
                mapBean.setPaths(pathBean);
                refreshMap(mapBean);
            }
            DeviceManager.getInstance().showLoading();
        }

        /**
         * Handles an "anyone" update. The map is always sent to postDevice, but it replaces the
         * current map only when the ids match and it has pixel data. A packet without a map
         * carries only its id and so never becomes current.
         */
        private void deliverUpdate(MapBean mapBean) {
            DeviceBean2 deviceBean = DeviceManager.getInstance().findDevice(mapKey);
            if (deviceBean != null) {
                DeviceUtils.getRobotApi().setPaintInfo(mapBean, deviceBean, false);
                DeviceUtils.getRobotApi().setSelectZoneInfo(mapBean, deviceBean, false);
            }
            if (mapBean == null) {
                return;
            }

            DeviceManager.getInstance().postDevice(mapBean);
            MapBean current = DeviceManager.getInstance().getCurrentDevice();
            if (current == null || current.getId() != mapBean.getId())
                return;
            if (mapBean.getData() == null) {
                return;
            }
            DeviceManager.getInstance().setCurrentDevice(mapBean);
        }

        /**
         * Runs on the main thread after an increment: the painted copy becomes current and the
         * replaced pixel array becomes the spare buffer.
         */
        private void deliverIncrement(MapBean newMapBean, byte[] mapOldData) {
            DeviceManager.getInstance().setCurrentDevice(newMapBean);
            setMapData(mapOldData);
        }

        // <<< send to main thread

        @Override
        public void run() {
            long during = System.currentTimeMillis();
            try {
                // Unescaping rewrites payload in place, so parseFunctionName below sees the
                // unescaped bytes.
                String json = unescapeJson(payload);
                Logger2.logObjects("json:", json, ", during:", System.currentTimeMillis() - during);
                String function = parseFunctionName(payload);
                // When the fast prefix match fails, for example because function is not the first
                // key, the whole JSON is parsed into a FunctionBean to find the name.
                if (TextUtils.isEmpty(function)) {
                    FunctionBean functionBean = JsonHelper.INSTANCE.fromJson(json, FunctionBean.class);
                    function = functionBean.getFunction();
                }
                String finalFunction = function;
                // finalFunction is an effectively final copy that the lambda can capture.
                MainHandler.getMainHandler().post(() -> saveMapKey(finalFunction));
                if ("map".equals(function)) {
                    Logger2.logObjects("地图类型的数据 during:", System.currentTimeMillis() - during);
                    MapDataBean mapDataBean = JsonHelper.INSTANCE.fromJson(json, MapDataBean.class);
                    String mtp = mapDataBean.getMap_type();
                    if ("complete".equals(mtp)) { //地图完整包
                        // Version 0 complete maps are built without paths and delivered through
                        // deliverMerged, which keeps the current paths.
                        if (mapDataBean.getVersion() == 0) {
                            Logger2.logObjects("v0 mapDataBean during:", System.currentTimeMillis() - during);
                            MapBean mapBean = buildMapState(mapDataBean, mapDataBean.getPix());

                            MainHandler.getMainHandler().post(() -> deliverMerged(mapBean));
                        } else {
                            Logger2.logObjects("v1 mapDataBean during:", System.currentTimeMillis() - during);
                            MapBean mapBean = buildMapState(mapDataBean, mapDataBean.getPix());

                            List<List<FloatArrayBean>> pathList = null;
                            // Same version dispatch as HistoryMapTask, but paths come from the
                            // point field instead of path_point.
                            if (mapDataBean.getVersion() >= 3) {
                                PathInfo pathInfo = decodePathV3(mapDataBean.getPoint(),
                                        mapDataBean.getStartIndex(), mapBean.getId());
                                if (pathInfo != null) {
                                    pathList = pathInfo.paths;
                                    mapBean.setCleanSpeed(pathInfo.robotX);
                                    mapBean.setMopSpeed(pathInfo.robotY);
                                }
                            } else if (mapDataBean.getVersion() == 2) {
                                pathList = decodePathV2(mapDataBean.getPoint(),
                                        mapDataBean.getStartIndex(), mapBean.getId());
                            } else {
                                pathList = decodePathV1(mapDataBean.getPoint(),
                                        mapDataBean.getStartIndex(), mapBean.getId());
                            }

                            if (mapDataBean.getVersion() < 3) {
                                float[] lastPoint = lastPoint(pathList);
                                if (lastPoint != null) {
                                    mapBean.setCleanSpeed(lastPoint[0]);
                                    mapBean.setMopSpeed(lastPoint[1]);
                                }
                            }

                            mapBean.setPaths(pathList);
                            if (pathList != null) {
                                refreshMap(mapBean);
                            }

                            MainHandler.getMainHandler().post(() -> deliverMap(mapBean));
                        }
                    } else if ("increment".equals(mtp)) { //增量地图包
                        // currentMap is read again when the task runs, so each increment is
                        // applied to the map that is current at that time.
                        currentMap = DeviceManager.getInstance().getCurrentDevice();
                        if (currentMap == null) {
                            return;
                        }

                        byte[] mapOldData = currentMap.getData();
                        if (mapOldData == null) {
                            return;
                        }

                        // Increment pixels are Base64 and LZ4 records in the 5-byte format used by
                        // paintRange, with no header.
                        byte[] mapPixData = Base64.decode(mapDataBean.getPix(), Base64.NO_WRAP);//android base64 decode
                        byte[] incrementData = getDecoder().decompress2(mapPixData);
                        if (incrementData == null) {
                            return;
                        }

                        //新建MapBean
                        MapBean newMapBean = currentMap.copyDeep(false);
                        // The spare buffer is taken and cleared at once, so no other increment can
                        // receive the same array until deliverIncrement stores a new one.
                        mapPixData = getMapData();
                        setMapData(null);
                        if (mapPixData == null || mapPixData.length != mapOldData.length) {
                            mapPixData = new byte[mapOldData.length];
                        }
                        System.arraycopy(mapOldData, 0, mapPixData, 0, mapOldData.length);
                        newMapBean.setData(mapPixData);
                        // Paints into the copy on the executor thread. The map that is still
                        // current is not touched until deliverIncrement runs.
                        paintAll(newMapBean, incrementData);

                        MainHandler.getMainHandler().post(() -> deliverIncrement(newMapBean, mapOldData));
                    }
                } else if ("anyone".equals(function)) {//任意类型，混合
                    Logger2.logObjects("任意地图类型的数据 during:", System.currentTimeMillis() - during);
                    MapDataBean mapDataBean = JsonHelper.INSTANCE.fromJson(json, MapDataBean.class);
                    MapBean mapBean = null;
                    // isHaveMap selects between a full build with paths and a bare MapBean that
                    // carries only the map id.
                    if (mapDataBean.isHaveMap()) {
                        mapBean = buildMapState(mapDataBean, mapDataBean.getPix());

                        List<List<FloatArrayBean>> pathList = null;
                        if (mapDataBean.getVersion() >= 3) {
                            PathInfo pathInfo = decodePathV3(mapDataBean.getPoint(),
                                    mapDataBean.getStartIndex(), mapBean.getId());
                            if (pathInfo != null) {
                                pathList = pathInfo.paths;
                                mapBean.setCleanSpeed(pathInfo.robotX);
                                mapBean.setMopSpeed(pathInfo.robotY);
                            }
                        } else if (mapDataBean.getVersion() == 2) {
                            pathList = decodePathV2(mapDataBean.getPoint(),
                                    mapDataBean.getStartIndex(), mapBean.getId());
                        } else {
                            pathList = decodePathV1(mapDataBean.getPoint(),
                                    mapDataBean.getStartIndex(), mapBean.getId());
                        }

                        if (mapDataBean.getVersion() < 3) {
                            float[] lastPoint = lastPoint(pathList);
                            if (lastPoint != null) {
                                mapBean.setCleanSpeed(lastPoint[0]);
                                mapBean.setMopSpeed(lastPoint[1]);
                            }
                        }

                        mapBean.setPaths(pathList);
                        if (pathList != null) {
                            refreshMap(mapBean);
                        }
                    } else {//无地图
                        mapBean = new MapBean();
                        mapBean.setId(mapDataBean.getMap_id());
                    }

                    MapBean finalMapBean = mapBean;
                    MainHandler.getMainHandler().post(() -> deliverUpdate(finalMapBean));
                } else if ("path".equals(function)) {//路径更新类型
                    Logger2.logObjects("路径类型的数据 during:", System.currentTimeMillis() - during);
                    PathDataBean pathDataBean = JsonHelper.INSTANCE.fromJson(json, PathDataBean.class);

                    int mapId = pathDataBean.getMap_id();
                    // Path-only updates are always decoded with the version 1 format, whatever
                    // version the device reports.
                    List<List<FloatArrayBean>> pathList = decodePathV1(pathDataBean.getPoint(),
                            pathDataBean.getStartIndex(), pathDataBean.getMap_id());

                    MainHandler.getMainHandler().post(() -> deliverPathList(pathList, mapId));
                } else if ("mapList".equals(function)) {//地图列表类型
                    Logger2.logObjects("地图列表数据 during:", System.currentTimeMillis() - during);
                    MapListBean mapListBean = JsonHelper.INSTANCE.fromJson(json, MapListBean.class);

                    List<MapBean> mapList = new ArrayList<>();
                    // A missing list or maps field results in an empty list being posted rather
                    // than nothing.
                    if (mapListBean != null && mapListBean.getMaps() != null) {
                        for (MapDataBean mb : mapListBean.getMaps()) {
                            MapBean mapBean = buildMapState(mb, mb.getPix());
                            mapList.add(mapBean);
                        }
                    }

                    MainHandler.getMainHandler().post(() -> deliverMapList(mapList));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.logCaller("地图数据解析异常");
            } finally {
                Logger2.logObjects("MapTr during:", System.currentTimeMillis() - during);
            }
        }
    }

}
