/*
 * Converts between the app's robot operations and the device's DP entries, which are keyed by
 * numeric strings such as "101" or "113". Command builders wrap a value or map into an encoded DP
 * string through DpUtils and return it as a KeyValueBean or a DP map. Parsers read received DP
 * maps into RobotInfo, PaintData, SelectZoneInfo, PinInfo and the forbidden or paint zones of a
 * MapBean. Zone geometry travels as Base64 blocks of little-endian 16-bit values, and each encoder
 * here has a matching decoder. RobotInfo objects are cached per device id in RobotInfoCache.
 * Incoming DP JSON is merged into the device's DP map, while map increments are forwarded to a
 * MapTransfer.
 */
package com.brivinor.lib.livi.device.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import app.api.RequestParams;
import app.api.RobotApi;
import app.api.RobotApiHelper;
import app.audio.HexUtils;
import app.audio.TimerTaskManager;
import app.bean.ChoiceItem;
import app.bean.CleanMethod;
import app.bean.CleanRecord;
import app.bean.KeyValueBean;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.bean.SweeperHistory2;
import app.bean.SweeperHistoryBean2;
import app.bean.TimeItem;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.bean.WarningBean;
import app.callback.ResultCallback;
import app.core2.AppContext;
import app.device.DeviceApi;
import app.device.DeviceTipNotifier;
import app.device.DeviceUtils;
import app.device.DpUtils;
import app.device.OssPatchManager;
import app.device.PresetCache;
import app.device.RobotMode;
import app.device.VoiceInfo;
import app.device2.DeviceBean2;
import app.dp.DpValueReader;
import app.dp.RobotInfoCache;
import json.JsonHelper;
import app.log.Logger2;
import app.map.PaintData;
import pin.PinInfo;
import app.map.SelectZoneInfo;
import app.parcel.VersionCompare;
import app.resources.AppArrayIds;
import app.resources.AppIntIds;
import app.resources.AppIntegerIds;
import app.resources.ResourceIds2;
import app.session3.DeviceManager;
import timer.TimerCallback;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;
import app.core.AppContextUtil;
import app.core.AppHost;

import com.google.gson.reflect.TypeToken;
import com.brivinor.lib.livi.a8.ui.timerui.DeviceTimerSelectLocationActivity;
import com.brivinor.lib.livi.a8.ui.timerui.DeviceTimerSelectZoneActivity;
import com.brivinor.lib.livi.base.entity.keep.ModuleInfo;
import com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean;
import com.brivinor.lib.livi.map.helper.A8MapHelper;
import com.brivinor.lib.livi.map.helper.MapHelperManager;
import com.brivinor.lib.livi.map.helper.MapResources;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands itself as context to the DpUtils, DeviceUtils, DpValueReader and AppContextUtil helpers,
 * and getImpl returns this same instance for every channel.
 */
public class A8DpTransferImpl implements DeviceApi, AppHost, app.toast.Toaster {
    /**
     * Last seen raw strings of DP 197 and DP 118. Both are null until updateDps runs with
     * showChanged true, and while they are null that method skips its fault and map-save toasts.
     */
    private String oldFault, oldRemindMapSave;
    /**
     * Receives full map payloads, history map requests and the map and path increments that arrive
     * in DPs 163 and 164.
     */
    private MapTransfer mapTransfer = new MapTransfer();

    /**
     * Fills a fresh RobotInfo before any DP is applied; only the type is set, to 2, whatever the
     * device. Both getRobotInfo and getSimpleRobotInfo start from it.
     */
    private void getBaseRobotInfo(DeviceBean2 deviceBean, RobotInfo info) {
        info.setType(2);
    }

    /**
     * Collects the path arrays of zones whose type equals the given one. Returns null rather than
     * an empty list when nothing matches, and updateForbiddenZones tests for that null to send an
     * empty string.
     */
    private List<float[]> getFbPathsByType(List<LocationZone> list, int type) {
        List<float[]> lst = null;
        for (LocationZone location : list) {
            if (location.getType() != type) {
                continue;
            }
            if (lst == null) {
                lst = new ArrayList<>();
            }
            lst.add(location.getPath());
        }
        return lst;
    }

    /**
     * Encodes rotated rectangles for DPs 120 and 121 as five little-endian shorts per zone: origin
     * x, origin y, width, height and angle in hundredths of a degree. setForbiddenZones is the
     * decoder for this layout.
     */
    private String getFbString(List<float[]> list) {
        // Ten bytes per zone, which is the record size setForbiddenZones divides by when reading.
        // An empty list gives an empty array and an empty Base64 string.
        ByteBuffer buffer = ByteBuffer.allocate(5 * list.size() * 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (float[] points : list) {
            float x0 = points[0];
            float y0 = points[1];
            float x1 = points[2];
            float y1 = points[3];
            // Indices 6 and 7 are the fourth vertex, the end of the height edge in the vertex
            // order setForbiddenZones builds. Every path must hold at least eight values; indices
            // 4 and 5 are not read.
            float x2 = points[6];
            float y2 = points[7];
            double w = A8MapHelper.getInstance().getDistance(x0, y0, x1, y1);
            double h = A8MapHelper.getInstance().getDistance(x0, y0, x2, y2);
            // The division by PI and multiplication by 180 treat getDegree's result as radians;
            // for example PI/2 becomes 90 degrees.
            double angle = A8MapHelper.getInstance().getDegree(x0, y0, x1, y1);
            angle /= Math.PI;
            angle *= 180;
            // Coordinates and lengths are rounded to the nearest integer before the short cast.
            // For example 12.6 becomes 13, and a value past 32767 wraps, as Java's narrowing cast
            // does.
            short sx0 = (short) Math.round(x0);
            short sy0 = (short) Math.round(y0);
            short sw = (short) Math.round(w);
            short sh = (short) Math.round(h);
            // Stored in hundredths of a degree, so 45.5 degrees becomes 4550 and 90 degrees
            // becomes 9000. setForbiddenZones divides by 100 again when decoding.
            short sangle = (short) Math.round(angle * 100);
            Logger2.logObjects("getFbString x:", sx0, ", y:", sy0, ", sw:", sw, ", sh:", sh, ", sAngle:", sangle);
            buffer.putShort(sx0)
                    .putShort(sy0)
                    .putShort(sw)
                    .putShort(sh)
                    .putShort(sangle);
        }
        byte[] data = buffer.array();
        String str = Base64.encodeToString(data, Base64.NO_WRAP);
        return str;
    }

    /**
     * Gives each zone's parent id, or 0 where it is null, for the "name" field of the DP 113
     * payload. Returns null for a null or empty list, or when map selection is disabled in
     * CleanConfigProvider.
     */
    private int[] getLocationName1(List<LocationZone> lists) {
        if (lists == null || lists.size() == 0) {
            return null;
        }
        CleanConfigProvider config = CleanConfigProvider.getInstance();

        if (!config.isMapSelectEnabled()) {
            return null;
        }

        int len = lists.size();
        int[] data = new int[len];

        len = lists.size();

        for (int i = 0; i < len; i++) {
            LocationZone pathDataBean = lists.get(i);

            data[i] = pathDataBean.getParentId() != null ? pathDataBean.getParentId() : 0;
        }

        return data;
    }

    /**
     * Looks the id up in DeviceManager's device list and formats the match through getMapName.
     * Returns null when the list is null or no entry has that id.
     */
    private String getMapNameById(int mapId) {
        List<MapBean> mapBeans = DeviceManager.getInstance().getDeviceList();

        if (mapBeans != null) {
            for (MapBean bean : mapBeans) {
                if (bean.getId() == mapId) {
                    return getMapName(bean);
                }
            }
        }
        return null;
    }

    /**
     * Decodes a pin payload into one float per little-endian signed 16-bit value, the inverse of
     * getPinString. A trailing odd byte is ignored, and a null input or any decoding exception
     * returns null.
     */
    private float[] getPinPath(String data) {
        Logger2.logObjects("getPinPath:", data);
        if (data == null) {
            return null;
        }
        try {

            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);

            // Bad Base64 makes Android's decoder throw IllegalArgumentException, which the catch
            // below turns into null.
            if (bytes == null) {
                return null;
            }

            int len = bytes.length / 2;

            float[] path = new float[len];

            for (int i = 0; i < len; i++) {
                int index = i * 2;
                int b0 = bytes[index] & 0xff;
                int b1 = bytes[index + 1] & 0xff;
                // The low byte comes first. For example bytes 0x18, 0xFC give 0xFC18 = 64536, and
                // the short cast below turns that into -1000, so negative coordinates survive.
                int x = b1 << 8 | b0;
                path[i] = (short) x;
            }
            return path;
        } catch (Exception
                 ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Packs one point as x then y, each a little-endian short, and the result is four bytes in
     * Base64. The int-to-short cast keeps only the low 16 bits, so 70000 is sent as 4464.
     */
    private String getPinString(int x, int y) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) x).putShort((short) y);
        byte[] data = byteBuffer.array();
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Encodes wall segments in the same ten-byte record layout as getFbString, so setWallZones can
     * read them back. Each path holds two endpoints {x0, y0, x1, y1}, the shape setWallZones
     * builds.
     */
    private String getWallString(List<float[]> list) {
        ByteBuffer buffer = ByteBuffer.allocate(5 * list.size() * 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (float[] points : list) {

            // Here sw and sh first hold the rounded second endpoint, not a size. The segment
            // length is taken from the rounded points and written into sw further down.
            short sx0 = (short) Math.round(points[0]);
            short sy0 = (short) Math.round(points[1]);
            short sw = (short) Math.round(points[2]);
            short sh = (short) Math.round(points[3]);
            MapHelperManager mapHelper = A8MapHelper.getInstance();
            double w = mapHelper.getDistance(sx0, sy0, sw, sh);

            // The angle of the segment from its first endpoint toward its second is converted from
            // radians to hundredths of a degree, as in getFbString.
            double angle = A8MapHelper.getInstance().getDegree(sx0, sy0, sw, sh);
            angle /= Math.PI;
            angle *= 180;
            sx0 = (short) Math.round(sx0);
            sy0 = (short) Math.round(sy0);
            sw = (short) Math.round(w);
            // Walls have no thickness, so the height slot always carries 1; setWallZones never
            // reads that value.
            short sh1 = (short) 1;
            short sangle = (short) Math.round(angle * 100);
            Logger2.logObjects("getWallString x:", sx0, ", y:", sy0, ", sw:", sw, ", sh:", sh1, ", sAngle:", sangle);
            buffer.putShort(sx0)
                    .putShort(sy0)
                    .putShort(sw)
                    .putShort(sh1)
                    .putShort(sangle);
        }
        byte[] data = buffer.array();
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Builds the DP 113 payload for a paint clean. LinkedHashMap keeps the keys in insertion
     * order: mapId, cleanTimes, paintData, then the optional areaId, name and yCleanMode. paint
     * must not be null, because getLocationString reads it directly.
     */
    private Map<String, Object> locationInfo(int mapId, int cleanTimes, List<LocationZone> paint, List<LocationZone> selects) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("mapId", mapId);
        map.put("cleanTimes", cleanTimes);
        map.put("paintData", getLocationString(paint));

        // mark which painted zones are also selected
        if (selects != null && selects.size() > 0) {
            // One flag per painted zone, set to 1 when selects contains it under
            // LocationZone.equals. The array is added only if some flag is 1. For example paint
            // [A, B, C] with selects [C] gives [0, 0, 1], while selects [D] adds nothing.
            int len = paint.size();
            int[] areaId = new int[len];
            int show = 0;
            for (int i = 0; i < len; i++) {
                areaId[i] = selects.contains(paint.get(i)) ? 1 : 0;
                show |= areaId[i];
            }
            if (show != 0) {
                map.put("areaId", areaId);
            }
        }
        // name and yCleanMode are left out whenever their builders return null: an empty list, map
        // selection disabled, or for yCleanMode all point counts zero.
        int[] names = getLocationName1(paint);
        if (names != null) {
            map.put("name", names);
        }
        int[] yCleanModes = getLocationYMode(paint);
        if (yCleanModes != null) {
            map.put("yCleanMode", yCleanModes);
        }
        Logger2.logObjects("locationInfo:", map);
        return map;
    }

    /**
     * Returns a HashMap whose DP 101 entry starts a paint clean with the given source. The
     * locationClean variants add the zone DP to the same map.
     */
    private Map<String, Object> locationInfo(String _source) {
        Map<String, Object> map = new HashMap<>();

        Map<String, Object> subMap = new LinkedHashMap<>();
        subMap.put("cleanMode", "paint");
        subMap.put("source", _source);
        subMap.put("sys", "android");

        map.put("101", getDpValue(subMap));
        return map;
    }

    /**
     * Removes through the iterator so the list can shrink while it is being walked without a
     * ConcurrentModificationException. Type 0 holds virtualWall entries, type 1 fbCleanArea and
     * type 2 fbMopArea, as setMapForbiddenInfo assigns them.
     */
    private void removeForbiddeByType(MapBean mapBean, byte type) {
        Iterator<LocationZone> iter = mapBean.getForbiddenZones().iterator();
        while (iter.hasNext()) {
            LocationZone location = iter.next();
            if (location.getType() == type) {
                iter.remove();
            }
        }
    }

    /**
     * Decodes ten-byte records into four-corner rectangles of the given type and appends them to
     * the map's forbidden list; existing zones are kept. A null or empty input returns without
     * changes.
     */
    private void setForbiddenZones(Object obj, MapBean mapBean, byte zoneType) {
        String str = obj != null ? obj.toString() : "";
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // A string that is not valid Base64 makes the decoder throw, and nothing in this method
        // catches it.
        byte[] data = Base64.decode(str, Base64.NO_WRAP);
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Whole records only, so trailing bytes fewer than ten are ignored.
        int len = data.length / 10;
        for (int i = 0; i < len; i++) {
            short x0 = buffer.getShort();
            short y0 = buffer.getShort();
            short w = buffer.getShort();
            short h = buffer.getShort();
            short angle = buffer.getShort();

            Logger2.logInfoTagged("forbidden==>------>","setForbiddenZones x0:", x0, ", y0:", y0, ", w:", w, ", h:", h, ", angle0:", angle);
            // Hundredths of a degree to radians, through a float, so 9000 becomes about PI/2.
            double angle1 = (float) (angle * Math.PI / 180 / 100);

            // (dx, dy) runs along the width at the stored angle and (dx1, dy1) along the height at
            // a right angle to it. For origin (100,200), w 50, h 20 and angle 0 the corners come
            // out as (100,200), (150,200), (150,220) and (100,220), up to float rounding.
            double dx = Math.cos(angle1) * w;
            double dy = Math.sin(angle1) * w;

            double dx1 = Math.cos(angle1 + Math.PI / 2) * h;
            double dy1 = Math.sin(angle1 + Math.PI / 2) * h;

            float x2 = (float) (x0 + dx1);
            float y2 = (float) (y0 + dy1);

            float x3 = (float) (x0 + dx);
            float y3 = (float) (y0 + dy);

            float x1 = (float) (x2 + dx);
            float y1 = (float) (y2 + dy);
            // The vertex order is origin, end of the width edge, opposite corner, end of the
            // height edge. getFbString relies on this order when it reads indices 2-3 and 6-7.
            float[] path = new float[]{x0, y0, x3, y3, x1, y1, x2, y2};

            LocationZone location = new LocationZone();
            location.setType(zoneType);
            location.setPath(path);
            List<LocationZone> list = mapBean.getForbiddenZones();
            list.add(location);
        }
    }

    /**
     * Turns each ten-byte record into a two-point segment of type 0 running w units from the
     * origin at the stored angle. The height field is read and logged but not used. Segments are
     * appended to the existing forbidden list.
     */
    private void setWallZones(Object obj, MapBean mapBean) {
        String str = obj != null ? obj.toString() : "";
        if (TextUtils.isEmpty(str)) {
            return;
        }

        byte[] data = Base64.decode(str, Base64.NO_WRAP);
        Logger2.logMessage(Arrays.toString(data));
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int len = data.length / 10;
        for (int i = 0; i < len; i++) {
            short x0 = buffer.getShort();
            short y0 = buffer.getShort();
            short w = buffer.getShort();
            short h = buffer.getShort();
            short angle = buffer.getShort();
            Logger2.logInfoTagged("forbidden==>------>","setWallZones x0:", x0, ", y0:", y0, ", w:", w, ", h:", h, ", angle0:", angle);

            // For example an angle of 18000 is PI radians, so the segment runs toward smaller x:
            // (x0, y0) to (x0 - w, y0).
            double radian = (float) (angle * Math.PI / 180 / 100);

            float x2 = (float) (x0 + Math.cos(radian) * w);
            float y2 = (float) (y0 + Math.sin(radian) * w);
            float[] path = new float[]{x0, y0, x2, y2};

            LocationZone location = new LocationZone();
            location.setType((byte) 0);
            location.setPath(path);
            List<LocationZone> list = mapBean.getForbiddenZones();
            list.add(location);
        }
    }

    /**
     * Parses the timer's JSON value into a DP map, stores it as the timer's dps and takes the
     * cleanMode field nested in DP 101. Because both setters run only after parsing and lookup
     * succeed, any exception leaves the timer's earlier dps and clean mode untouched.
     */
    public void analysisCleanMode(Timer2 timer2) {

        if (timer2 == null) {
            return;
        }
        String json = timer2.getValue();
        try {
            Map<String, Object> map = JsonHelper.parser.fromJson(json, Map.class);

            String cleanMode = (String) getDpAnalysisValue(map, "101", "cleanMode", "");

            timer2.setDps(map);
            timer2.setCleanMode(cleanMode);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logCaller("数据解析异常");
        }
    }

    /**
     * Runs the per-timer parse on every timer in the task. A null task or a null timer list does
     * nothing.
     */
    @Override
    public void analysisCleanMode(TimerTask2 timer2) {
        if (timer2 == null) {
            return;
        }
        if (timer2.getTimerList() == null) {
            return;
        }
        for (Timer2 timer : timer2.getTimerList()) {
            analysisCleanMode(timer);
        }
    }

    /**
     * Copies each history entry's extend JSON into its start time, source, mode, area, time and
     * status fields. An entry that fails to parse is logged and skipped, and the loop goes on with
     * the next one.
     */
    @Override
    public void analysisSweeperHistory(SweeperHistory2 sweeperHistory) {
        if (sweeperHistory == null) {
            return;
        }
        List<SweeperHistoryBean2> list = sweeperHistory.getDatas();
        if (list == null || list.size() == 0) {
            return;
        }
        for (SweeperHistoryBean2 bean2 : list) {
            String data = bean2.getExtend();
            try {
                Map<String, Object> map = JsonHelper.parser.fromJson(data, Map.class);

                bean2.setStartTime(getMapStringValue(map, "startTime"));
                bean2.setSource(getMapStringValue(map, "source"));
                bean2.setCleanMode(getMapStringValue(map, "cleanMode"));
                bean2.setCleanArea(getMapIntValue(map, "cleanArea"));
                bean2.setCleanTime(getMapIntValue(map, "cleanTime"));
                bean2.setCleanStatus(getMapStringValue(map, "cleanStatus"));
            } catch (Exception
                    ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Switches in this class send 2 for on and 1 for off, and updateRobotInfo treats only 2 as on
     * when reading them back. Here DP 108 carries breakPoint.
     */
    @Override
    public KeyValueBean breakPoint(boolean isOn) {
        String dpValue = getDpValue("breakPoint", isOn ? 2 : 1);
        return new KeyValueBean("108", dpValue);
    }

    /**
     * Carpet boost switch on DP 105, using the 2 = on, 1 = off convention.
     */
    @Override
    public KeyValueBean carpetBostSw(boolean isOn) {
        String dpValue = getDpValue("carpetBostSw", isOn ? 2 : 1);
        return new KeyValueBean("105", dpValue);
    }

    /**
     * The mode number is sent unchanged on DP 130.
     */
    @Override
    public KeyValueBean carpetCleanMode(int mode) {
        String dpValue = getDpValue("carpetCleanMode", mode);
        return new KeyValueBean("130", dpValue);
    }

    /**
     * Reports a status to cb: 0 for any mode other than select or paint, 1 when no usable map
     * exists or the robot is not saving maps (after a long toast), 2 when ready, and 3 when the
     * current map has no painted zones. Status 3 only occurs while map selection is enabled. A
     * null mode makes the string switch throw NullPointerException.
     */
    @Override
    public void checkTimerNext(String newTimer, Context context, TimerCallback cb) {
        int checkStatus = 0;
        switch (newTimer) {
            case "select":
            case "paint":
                if (CleanConfigProvider.getInstance().isMapSelectEnabled()) {
                    MapBean mapBean = DeviceManager.getInstance().getCurrentDevice();
                    if (mapBean == null || mapBean.isInvalid()) {
                        toastl(ResourceIds2.NO_MAP_TIP);
                        checkStatus = 1;

                    } else {
                        if (mapBean.getPaintLocations().size() == 0) {
                            checkStatus = 3;
                        } else {
                            checkStatus = 2;
                        }
                    }
                } else {
                    // With map selection disabled, readiness depends only on the cached
                    // RobotInfo's saveMap flag, which DP 126 being "on" sets.
                    RobotInfo info = getRobotInfo(DeviceManager.getInstance().getSelectedDevice());

                    if (!info.isSaveMap()) {
                        toastl(ResourceIds2.NO_ROBOT_TIP);
                        checkStatus = 1;
                    } else {
                        checkStatus = 2;
                    }
                }
                break;
            default:
                checkStatus = 0;
        }
        cb.onCheck(checkStatus);
    }

    @Override
    public KeyValueBean childLockSwitch(boolean isOn) {
        String dpValue = getDpValue("childLockSwitch", isOn ? 2 : 1);
        return new KeyValueBean("129", dpValue);
    }

    /**
     * Sends the record's bytes in the platform charset, which is UTF-8 on Android, as a hex string
     * on DP 132.
     */
    public KeyValueBean cleanRecordSend(String record) {
        String hexStr = HexUtils.getInstance().bytesToHex(record.getBytes());
        return new KeyValueBean("132", hexStr);
    }

    /**
     * Drops the map resource caches and the preset cache used to turn DP 28 bitmasks into
     * warnings.
     */
    @Override
    public void clearCache() {
        MapResources.clearCaches();
        PresetCache.getInstance().clear();
    }

    public void clearCacheMap() {
        DeviceManager.getInstance().clearDeviceState();
    }

    @Override
    public KeyValueBean clearFaultCode() {
        return sendFaultCode(0);
    }

    @Override
    public void clearRobotCache() {
        RobotInfoCache.getInstance().clear();
    }

    /**
     * The picture bytes are Base64-encoded without line breaks and sent with the map id on DP 123.
     */
    @Override
    public KeyValueBean customize(int mapId, byte[] pic) {
        Map<String, Object> map = new HashMap<>();
        map.put("mapId", mapId);
        map.put("customize", Base64.encodeToString(pic, Base64.NO_WRAP));

        String dpValue = getDpValue(map);
        return new KeyValueBean("123", dpValue);
    }

    /**
     * Sends the map id and the order array on DP 125.
     */
    @Override
    public KeyValueBean customizeOrder(int mapId, int[] dpData) {
        Map<String, Object> orderMap = new HashMap<>();
        orderMap.put("mapId", mapId);
        orderMap.put("customizeOrder", dpData);

        String dpValue = getDpValue(orderMap);

        return new KeyValueBean("125", dpValue);
    }

    /**
     * True only in suspend or stop mode while chargeStatus is exactly "charging"; unlike
     * onRecharge, "complete" is not counted. Any other work mode, including unknown, gives false.
     */
    public boolean deviceCharging(DeviceBean2 deviceBean) {
        RobotInfo info = getRobotInfo(deviceBean);

        boolean isCharging = false;

        RobotMode mode = getWorkMode(info.getWorkMode());

        switch (mode) {
            case suspend:
            case stop:
                // 暂停和停止   按充电状态区分
                isCharging = "charging".equals(info.getChargeStatus());
                break;
            default:
                isCharging = false;
                break;
        }
        return isCharging;
    }

    /**
     * Only the four *_pause modes count as paused. The mode comes from the cached RobotInfo's DP
     * 151 workMode.
     */
    @Override
    public boolean deviceIsPause(DeviceBean2 deviceBean) {

        RobotMode mode = getWorkMode(deviceBean);

        if (mode != null) {
            switch (mode) {
                case auto_pause: // 暂停
                case select_pause: // 暂停
                case paint_pause: // 暂停
                case return_dock_pause: // 暂停
                    return true;
                default:

            }
        }
        return false;
    }

    /**
     * The pause modes count as running only when containsPause is true. The eight active modes
     * listed always count, and stop, suspend, unknown or any other mode gives false.
     */
    @Override
    public boolean deviceIsRuning(DeviceBean2 deviceBean, boolean containsPause) {
        boolean running = false;

        RobotMode mode = getWorkMode(deviceBean);

        if (mode != null) {

            switch (mode) {

                case auto_pause: // 暂停
                case select_pause: // 暂停
                case paint_pause: // 暂停
                case return_dock_pause: // 暂停
                    running = containsPause;
                    break;

                case auto:
                case paint:
                case select:
                case return_dock:
                case return_navi:
                case return_relocate:
                case relocate:
                case part:
                    running = true;
                    break;
                default:
                    running = false;
            }
        }

        return running;
    }

    /**
     * Delegates to DeviceUtils.isDeviceBusy with this instance, adding the includeRemoting choice.
     */
    @Override
    public boolean deviceIsRuning(DeviceBean2 deviceBean, boolean containsPause, boolean includeRemoting) {
        return DeviceUtils.isDeviceBusy(this, deviceBean, containsPause, includeRemoting);
    }

    @Override
    public KeyValueBean disturbMode(boolean isOn) {
        String dpValue = getDpValue("disturbMode", isOn ? 2 : 1);
        return new KeyValueBean("106", dpValue);
    }

    /**
     * The do-not-disturb time string is sent unchanged on DP 107 and read back into RobotInfo as
     * text.
     */
    @Override
    public KeyValueBean disturbTime(String disturbTime) {
        String dpValue = getDpValue("disturbTime", disturbTime);
        return new KeyValueBean("107", dpValue);
    }

    /**
     * DP 109 always carries the value 1; there is no off state.
     */
    @Override
    public KeyValueBean findRobot() {
        String dpValue = getDpValue("findRobot", 1);
        return new KeyValueBean("109", dpValue);
    }

    /**
     * Asks OssPatchManager for a map before building the DP 116 request, which puts isStart into
     * the mapId field.
     */
    @Override
    public KeyValueBean getAnyoneMap(int isStart) {
        OssPatchManager.getInstance().requestMap();

        Map<String, Object> map = new HashMap<>();
        map.put("getMap", "anyone");
        map.put("mapId", isStart);

        String dpValue = getDpValue(map);
        return new KeyValueBean("116", dpValue);
    }

    /**
     * Resolves the context through AppContextUtil with this instance; the resource and string
     * helpers below work the same way.
     */
    @Override
    public Context getAppContext() {
        return AppContextUtil.getContext(this);
    }

    public Resources getAppResources() {
        return AppContextUtil.getResources(this);
    }

    public String getAppString(int id) {
        return AppContextUtil.getString(this, id);
    }

    public String getAppString(int id, Object... args) {
        return AppContextUtil.getString(this, id, args);
    }

    /**
     * Reads batteryInfo nested in DP 154 of the given map and defaults to 0; the dpId argument is
     * not read. The int cast unboxes, so the stored value must be an Integer at runtime.
     */
    @Override
    public int getBatteryInfo(String dpId, Map<String, Object> dps) {
        return (int) getDpAnalysisValue(dps, "154", "batteryInfo", 0);
    }

    public Map getByteArrayAnalysisMap(Map map, String key) {
        return DpUtils.getByteArrayAnalysisMap(this, map, key);
    }

    public String getByteArrayDpValue(Map map) {
        return DpUtils.getByteArrayDpValue(this, map);
    }

    /**
     * Returns 0 for every channel after calling getType(channel).
     */
    public int getChannel(String channel) {
        getType(channel);
        return 0;
    }

    /**
     * Parses DP 103's globalCleanInfo, written as "spray,suction" by globalCleanInfo. For example
     * "2,3" gives spray 2 and suction 3. Anything other than exactly two integer parts returns
     * null, as does a missing field.
     */
    @Override
    public CleanMethod getCleanInfo(Map<String, Object> dps) {
        Map<String, Object> dpMap = getDpAnalysisMap(dps, "103");

        String cleanInfo = getMapStringValue(dpMap, "globalCleanInfo");

        if (cleanInfo != null) {
            try {
                String[] clean = cleanInfo.split(",");
                if (clean.length != 2) {
                    return null;
                }
                return new CleanMethod().setSpray(Integer.parseInt(clean[0])).setSuction(Integer.parseInt(clean[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getCleanModeName(String mode) {
        return DeviceUtils.getCleanModeText(this, mode);
    }

    @Override
    public String getCleanRecordSourceName(String source) {
        return DeviceUtils.getCleanSourceText(this, source);
    }

    @Override
    public String getCleanRecordStatusName(String status) {
        return DeviceUtils.getStopReasonText(this, status);
    }

    public Map getDpAnalysisMap(String json) {
        return DpUtils.getDpMap(this, json);
    }


    @Override
    public Map getDpAnalysisMap(Map map, String key) {
        return DpUtils.getNestedMap(this, map, key);
    }

    public Map getDpAnalysisMap(DeviceBean2 dpBean, String key) {
        return DpUtils.getDpAnalysisMap(this, dpBean, key);
    }

    /**
     * Decodes a Base64 JSON string into the requested type through DpUtils; the map and device
     * overloads read the string from a DP entry first.
     */
    @Override
    public Object getDpAnalysisObj(String json, Type type) {
        return DpUtils.decodeBase64Object(this, json, type);
    }

    @Override
    public Object getDpAnalysisObj(Map map, String key, Type type) {
        return DpUtils.parseDpObject(this, map, key, type);
    }

    public Object getDpAnalysisObj(DeviceBean2 dpBean, String key, Type type) {
        return DpUtils.getDpAnalysisObj(this, dpBean, key, type);
    }

    @Override
    public Object getDpAnalysisValue(Map map, String key1, String key2, Object defaultReturn) {
        return DpUtils.getDpJsonValue(this, map, key1, key2, defaultReturn);
    }

    public Object getDpAnalysisValue(DeviceBean2 dpBean, String key1, String key2, Object val) {
        return DpUtils.getDpAnalysisValue(this, dpBean, key1, key2, val);
    }

    @Override
    public int getDpIntValue(Map map, String key, int def) {
        return DpValueReader.readInt(this, map, key, def);
    }

    public int getDpIntValue(DeviceBean2 device, String key, int def) {
        return DpValueReader.readInt(this, device, key, def);
    }

    /**
     * Reads a raw DP value by key, with a default. The two-argument getDpValue(String, Object) and
     * getDpValue(Map) below do the opposite: they encode an outgoing value.
     */
    @Override
    public Object getDpValue(Map map, String key, Object defaultReturn) {
        return DpValueReader.readValue(this, map, key, defaultReturn);
    }

    public Object getDpValue(DeviceBean2 device, String key, Object defaultReturn) {
        return DpValueReader.readValue(this, device, key, defaultReturn);
    }

    /**
     * Encodes one key and value, for example "breakPoint" with 2, into the DP string that the
     * command builders wrap.
     */
    public String getDpValue(String key, Object value) {
        return DpUtils.encodeDpValue(this, key, value);
    }

    /**
     * Encodes a whole map into a DP string. Callers that reuse one map for several DPs clear it
     * only after this has already produced the string.
     */
    public String getDpValue(Map map) {
        return DpUtils.encodeDpMap(this, map);
    }

    @Override
    public RobotApi getImpl(int channel) {
        return this;
    }

    /**
     * Encodes each zone as areaId times ten plus (rank - 1) when its rank is above 1, with a null
     * areaId counted as 0. For example areaId 3 with rank 2 gives 31, and rank 1 gives 30. Returns
     * null for an empty list or when map selection is disabled.
     */
    @Override
    public int[] getLocationName(List<LocationZone> paths) {
        if (paths == null || paths.size() == 0) {
            return null;
        }

        CleanConfigProvider config = CleanConfigProvider.getInstance();

        if (!config.isMapSelectEnabled()) {
            return null;
        }

        int len = paths.size();
        int[] data = new int[len];

        len = paths.size();

        for (int i = 0; i < len; i++) {
            LocationZone pathDataBean = paths.get(i);

            data[i] = pathDataBean.getAreaId() != null ? pathDataBean.getAreaId() : 0;
        }

        // computeRankIndices must return at least one entry per zone, because the loop below reads
        // ranks[i] for every index.
        int[] ranks = MapResources.computeRankIndices(paths);

        // name index times ten, plus the rank among zones of the same name
        for (int i = 0; i < len; i++) {
            data[i] *= 10;

            int rank = ranks[i];
            if (rank > 1) {
                data[i] += (rank - 1);
            }
        }

        return data;
    }

    /**
     * Encodes axis-aligned rectangles as four little-endian shorts per zone: origin, width and
     * height, with no angle. Width runs from vertex 0 to vertex 1 and height from vertex 0 to
     * vertex 3. getLocationZoneData is the matching decoder, and a null list throws.
     */
    @Override
    public String getLocationString(List<LocationZone> lists) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * lists.size() * 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (LocationZone pathDataBean : lists) {

            float[] points = pathDataBean.getPath();

            float x0 = points[0];
            float y0 = points[1];
            float x1 = points[2];
            float y1 = points[3];
            float x2 = points[6];
            float y2 = points[7];

            double w = A8MapHelper.getInstance().getDistance(x0, y0, x1, y1);
            double h = A8MapHelper.getInstance().getDistance(x0, y0, x2, y2);

            short sx0 = (short) Math.round(x0);
            short sy0 = (short) Math.round(y0);
            short sw = (short) Math.round(w);
            short sh = (short) Math.round(h);
            Logger2.logObjects("getLocationString x:", sx0, ", y:", sy0, ", sw:", sw, ", sh:", sh);
            buffer.putShort(sx0)
                    .putShort(sy0)
                    .putShort(sw)
                    .putShort(sh);
        }
        byte[] data = buffer.array();
        String str = Base64.encodeToString(data, Base64.NO_WRAP);
        return str;
    }

    /**
     * Returns each zone's point count for the yCleanMode field. The result is null when the list
     * is empty, map selection is disabled, or every count is 0; for example [0, 2, 0] is returned
     * but [0, 0] gives null.
     */
    public int[] getLocationYMode(List<LocationZone> lists) {
        if (lists == null || lists.size() == 0) {
            return null;
        }

        CleanConfigProvider config = CleanConfigProvider.getInstance();

        if (!config.isMapSelectEnabled()) {
            return null;
        }

        int len = lists.size();
        int[] data = new int[len];

        len = lists.size();
        int show = 0;

        for (int i = 0; i < len; i++) {
            LocationZone pathDataBean = lists.get(i);

            data[i] = pathDataBean.getPointCount();

            show |= data[i];
        }

        return show == 0 ? null : data;
    }

    /**
     * Decodes eight-byte records from DP 113's paintData into type-10 rectangles. For example x0
     * 10, y0 20, w 30, h 40 gives the path 10,20 40,20 40,60 10,60. A null or empty input gives an
     * empty list, and trailing bytes fewer than eight are ignored.
     */
    public List<LocationZone> getLocationZoneData(String json) {
        List<LocationZone> lists = new ArrayList<>();

        if (TextUtils.isEmpty(json)) {
            return lists;
        }

        byte[] data = Base64.decode(json, Base64.NO_WRAP);
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int _size = data.length / 8;
        for (int i = 0; i < _size; i++) {
            short x0 = buffer.getShort();
            short y0 = buffer.getShort();
            short w = buffer.getShort();
            short h = buffer.getShort();
            Logger2.logObjects("getPaintData x0:", x0, ", y0:", y0, ", w:", w, ", h:", h);
            float x1 = x0 + w;
            float y1 = y0 + h;
            float[] path = new float[]{x0, y0, x1, y0, x1, y1, x0, y1};

            LocationZone location = new LocationZone();
            location.setType((byte) 10);
            location.setPath(path);
            lists.add(location);
        }
        return lists;
    }

    /**
     * Picks the title, thresholds and unit for a consumable key and reads its value pair from
     * RobotInfo, which DP 155 fills. Returns null when the pair has fewer than two values or the
     * key is unknown. "maintain" returns a fixed record built only from resources.
     */
    @Override
    public CleanRecord getMaintenanceBean(RobotInfo robotInfo, String key) {
        Context context = AppContext.getApplication();
        Resources res = context.getResources();

        String text;
        int high;
        int low;
        int unitRes;
        int[] values;
        switch (key) {
            case "sideBrush":
                text = res.getString(ResourceIds2.SIDE_BRUSH_TITLE);
                values = robotInfo.getSideBrush();
                high = AppIntIds.SIDE_BRUSH_HIGH;
                low = AppIntIds.SIDE_BRUSH_LOW;
                unitRes = ResourceIds2.SIDE_BRUSH_UNIT;
                break;
            case "sensor":
                text = res.getString(ResourceIds2.SENSOR_TITLE);
                values = robotInfo.getSensor();
                high = AppIntIds.SENSOR_HIGH;
                low = AppIntIds.SENSOR_LOW;
                unitRes = ResourceIds2.SENSOR_UNIT;
                break;
            case "maintain": {
                String maintainText = res.getString(ResourceIds2.MAINTAIN_TITLE);
                int maintainValue = AppIntIds.MAINTAIN_VALUE;
                String summary = res.getString(ResourceIds2.MAINTAIN_SUMMARY);
                return new CleanRecord(key, maintainText, maintainValue, maintainValue, summary, 0, 0, 1);
            }
            case "hepa":
                text = res.getString(ResourceIds2.HEPA_TITLE);
                values = robotInfo.getHepa();
                // With map data present the HEPA entry gets separate high and low thresholds;
                // otherwise one value is used for both.
                if (robotInfo.hasMapData()) {
                    high = AppIntIds.HEPA_HIGH;
                    low = AppIntIds.HEPA_LOW;
                } else {
                    low = high = AppIntIds.HEPA_SINGLE;
                }
                unitRes = ResourceIds2.HEPA_UNIT;
                break;
            case "rollBrush":
                text = res.getString(ResourceIds2.ROLL_BRUSH_TITLE);
                values = robotInfo.getRollingBrush();
                high = AppIntIds.ROLL_BRUSH_HIGH;
                low = AppIntIds.ROLL_BRUSH_LOW;
                unitRes = ResourceIds2.ROLL_BRUSH_UNIT;
                break;
            case "dustbag":
                text = res.getString(ResourceIds2.DUSTBAG_TITLE);
                // The dustbag values live in RobotInfo's map-data field, because updateRobotInfo
                // stores DP 155's "dustbag" array there.
                values = robotInfo.getMapData();
                high = AppIntIds.DUSTBAG_HIGH;
                low = AppIntIds.DUSTBAG_LOW;
                unitRes = ResourceIds2.DUSTBAG_UNIT;
                break;
            default:
                return null;
        }
        String unit = res.getString(unitRes);
        // values[0] and values[1] fill the record's two reading slots. Extra elements are ignored.
        if (values != null && values.length >= 2) {
            return new CleanRecord(key, text, high, low, unit, values[0], values[1], 0);
        }
        return null;
    }

    /**
     * As with getAnyoneMap, OssPatchManager is asked for a map first, and the source goes into DP
     * 116's getMap field.
     */
    @Override
    public KeyValueBean getMap(String source) {
        OssPatchManager.getInstance().requestMap();

        String dpValue = getDpValue("getMap", source);

        return new KeyValueBean("116", dpValue);
    }

    public int[] getMapIntArrValue(Map map, String key) {
        return DpUtils.getIntArray(this, map, key);
    }

    @Override
    public int getMapIntValue(Map map, String key) {
        return DpUtils.getMapInt(this, map, key);
    }

    @Override
    public Integer getMapIntValue(Map map, String key, Integer defaultReturn) {
        return DpUtils.getIntOrDefault(this, map, key, defaultReturn);
    }

    /**
     * Ids 1 and below use the default name, and a stored non-empty name wins next. Otherwise the
     * format resource receives id minus one, so an unnamed map 3 is shown with the number 2.
     */
    @Override
    public String getMapName(MapBean mapBean) {
        if (mapBean.getId() <= 1) {
            return getAppString(ResourceIds2.MAP_DEFAULT_NAME);
        }
        String name = mapBean.getName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return getAppResources().getString(ResourceIds2.MAP_NAME_FORMAT, mapBean.getId() - 1);
    }

    @Override
    public String getMapStringValue(Map map, String key) {
        return DpUtils.getMapString(this, map, key);
    }

    @Override
    public String getMapStringValue(Map map, String key, String defaultReturn) {
        return DpUtils.getStringOrDefault(this, map, key, defaultReturn);
    }

    /**
     * The uuid overloads ask the global robot api from RobotApiHelper, while the device overloads
     * pass this instance to RobotApiHelper's static helpers.
     */
    @Override
    public String getModel(String uuid) {
        return RobotApiHelper.getRobotApi().getModel(uuid);
    }

    @Override
    public String getModel(DeviceBean2 dev) {
        return RobotApiHelper.getModel(this, dev);
    }

    @Override
    public String getModelName(String uuid) {
        return RobotApiHelper.getRobotApi().getModelName(uuid);
    }

    @Override
    public String getModelName(DeviceBean2 dev) {
        return RobotApiHelper.getModelName(this, dev);
    }

    @Override
    public Map<String, ModuleInfo> getModules() {
        return RobotApiHelper.getRobotApi().getModules();
    }

    /**
     * Builds PaintData from DP 113: mapId, cleanTimes and the rectangles decoded from paintData.
     * timerName is copied only when present, which is the form locationCleanNovelTimer sends in
     * place of paintData.
     */
    @Override
    public PaintData getPaintData(Map<String, Object> dps) {
        Map<String, Object> map = getDpAnalysisMap(dps, "113");

        int mapId = getMapIntValue(map, "mapId");
        int cleanTimes = getMapIntValue(map, "cleanTimes");
        String json = getMapStringValue(map, "paintData");

        List<LocationZone> lists = getLocationZoneData(json);

        PaintData paintData = new PaintData();
        paintData.setMapId(mapId);
        paintData.setCleanTimes(cleanTimes);
        paintData.setPaintLocations(lists);

        if (map.get("timerName") != null) {
            int[] timerNames = getMapIntArrValue(map, "timerName");

            paintData.setTimerNames(timerNames);
        }

        return paintData;
    }

    /**
     * Reads DP 114 as a JSON string and returns null when it is missing or empty. The path is
     * decoded only when mode is "start", the value pinTo sends; stopPinTo sends "stop".
     */
    @Override
    public PinInfo getPinToInfo(Map<String, Object> dps) {

        String json = getMapStringValue(dps, "114");

        if (TextUtils.isEmpty(json)) {
            return null;
        }
        PinInfo pinInfo = new PinInfo();

        Map<String, Object> map = getDpAnalysisMap(json);
        Logger2.logObjects("getPinToInfo", map);
        String mode = getMapStringValue(map, "mode");

        pinInfo.setMode(mode);

        if ("start".equals(pinInfo.getMode())) {
            json = getMapStringValue(map, "data");
            float[] data = getPinPath(json);
            pinInfo.setPath(data);
        }
        return pinInfo;
    }

    /**
     * A fixed request on DP 102; initRobotAndMap sends the same request together with others.
     */
    public KeyValueBean getRobotInfo() {
        String dpValue = getDpValue("robotInfo", "get");
        return new KeyValueBean("102", dpValue);
    }

    /**
     * Returns the cached RobotInfo for the device id. Only on a miss is a new one built from the
     * listed DPs and cached. Later DP changes are not applied to a cached object; removeRobotCache
     * or clearRobotCache drop it so the next call rebuilds it.
     */
    @Override
    public RobotInfo getRobotInfo(DeviceBean2 deviceBean) {

        RobotInfo info = RobotInfoCache.getInstance().get(deviceBean.getDevId());

        if (info == null) {

            info = new RobotInfo();
            getBaseRobotInfo(deviceBean, info);
            // Each updateRobotInfo call catches its own exceptions, so a malformed DP leaves only
            // its own fields unset and the remaining DPs are still applied.
            updateRobotInfo(info, deviceBean, "28");
            updateRobotInfo(info, deviceBean, "103");
            updateRobotInfo(info, deviceBean, "105");
            updateRobotInfo(info, deviceBean, "106");
            updateRobotInfo(info, deviceBean, "107");
            updateRobotInfo(info, deviceBean, "108");
            updateRobotInfo(info, deviceBean, "117");
            updateRobotInfo(info, deviceBean, "118");
            updateRobotInfo(info, deviceBean, "126");
            updateRobotInfo(info, deviceBean, "128");
            updateRobotInfo(info, deviceBean, "129");
            updateRobotInfo(info, deviceBean, "130");
            updateRobotInfo(info, deviceBean, "150");
            updateRobotInfo(info, deviceBean, "151");
            updateRobotInfo(info, deviceBean, "152");
            updateRobotInfo(info, deviceBean, "153");
            updateRobotInfo(info, deviceBean, "154");
            updateRobotInfo(info, deviceBean, "155");
            updateRobotInfo(info, deviceBean, "160");
            updateRobotInfo(info, deviceBean, "162");
            updateRobotInfo(info, deviceBean, "199");

            RobotInfoCache.getInstance().put(deviceBean.getDevId(), info);
        }

        return info;
    }

    /**
     * Reads DP 104's mapId, cleanTimes and areaId. areaId is accepted either as a List of Numbers,
     * as parsed JSON gives it, so 3.0 becomes 3, or as the Integer[] that selectClean builds. Any
     * other form leaves the list empty.
     */
    @Override
    public SelectZoneInfo getSelectZoneInfo(Map<String, Object> dps) {

        Map<String, Object> map = getDpAnalysisMap(dps, "104");

        int mapId = getMapIntValue(map, "mapId");
        int cleanTimes = getMapIntValue(map, "cleanTimes");
        List areaIds = new ArrayList();
        Object _areaIds;

        try {
            _areaIds = map.get("areaId");
            if (_areaIds != null) {
                if (_areaIds instanceof List) {
                    for (Number i : (List<Number>) _areaIds) {
                        areaIds.add(i.intValue());
                    }
                } else if (_areaIds instanceof Integer[]) {
                    Integer[] ids = (Integer[]) _areaIds;
                    for (Integer i : ids) {
                        areaIds.add(i);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SelectZoneInfo zoneInfo = new SelectZoneInfo();
        zoneInfo.setMapId(mapId);
        zoneInfo.setCleanTimes(cleanTimes);
        zoneInfo.setAreaIds(areaIds);

        return zoneInfo;
    }

    /**
     * Uses a separate cache slot from getRobotInfo; the object it creates only has the base type
     * set and no DP is applied.
     */
    @Override
    public RobotInfo getSimpleRobotInfo(DeviceBean2 deviceBean) {
        RobotInfo info = RobotInfoCache.getInstance().getSimple(deviceBean.getDevId());

        if (info == null) {

            info = new RobotInfo();
            getBaseRobotInfo(deviceBean, info);

            RobotInfoCache.getInstance().putSimple(deviceBean.getDevId(), info);
        }

        return info;
    }

    public Context getSupportContext() {
        return AppContextUtil.getSupportContext(this);
    }


    /**
     * Serializes the formatted time and the DP map together into one JSON object with the keys
     * "time" and "dps".
     */
    @Override
    public String getTimerActions(TimeItem timeItem, Map<String, Object> dps) {
        Map<String, Object> map = new HashMap<>();
        String time = timeItem.format("HH:mm");
        map.put("time", time);
        map.put("dps", dps);
        String json = JsonHelper.parser.toJson(map);
        return json;
    }

    /**
     * The command is built through DeviceUtils.getRobotApi() with source "timer", and the result
     * is a one-entry map keyed by the bean's DP id.
     */
    @Override
    public Map<String, Object> getTimerDps(String cleanMode) {
        KeyValueBean keyValueBean = DeviceUtils.getRobotApi().sendCleanMode(cleanMode, "timer");
        Map<String, Object> dps = new HashMap<>();
        dps.put(keyValueBean.getKey(), keyValueBean.getValue());
        return dps;
    }

    /**
     * Takes the map id from DP 104 for select timers or from DP 113 for paint timers and resolves
     * it through getMapNameById. Other modes, and ids not found, give null.
     */
    @Override
    public String getTimerMapName(Timer2 timer2) {

        int mapId = 0;
        String cleanMode = (String) getDpAnalysisValue(timer2.getDps(), "101", "cleanMode", "");

        if ("select".equals(cleanMode)) {
            SelectZoneInfo selectZoneInfo = getSelectZoneInfo(timer2.getDps());

            mapId = selectZoneInfo.getMapId();
        } else if ("paint".equals(cleanMode)) {
            PaintData paintData = getPaintData(timer2.getDps());

            mapId = paintData.getMapId();

        } else {
            return null;
        }

        return getMapNameById(mapId);
    }

    /**
     * Select and paint are both offered only when the firmware version is at least 4.8.6, the map
     * feature resource is at least 1, and map selection is disabled. With map selection enabled,
     * auto and paint are offered; otherwise only auto. The firmware version comes from DP 199
     * through updateRobotInfo.
     */
    @Override
    public ChoiceItem[] getTimerModes() {
        ChoiceItem[] items = null;

        ChoiceItem itemAuto = new ChoiceItem(getCleanModeName("auto"), "auto");

        boolean haveMap = VersionCompare.compareVersions(DeviceManager.getInstance().getFirmwareVersion(), "4.8.6") >= 0
                && AppContext.getApplication().getResources().getInteger(AppIntegerIds.MAP_FEATURE_LEVEL) >= 1
                && !CleanConfigProvider.getInstance().isMapSelectEnabled();

        if (haveMap) {
            ChoiceItem itemSelect = new ChoiceItem(getCleanModeName("select"), "select");
            ChoiceItem itemPaint = new ChoiceItem(getCleanModeName("paint"), "paint");
            items = new ChoiceItem[]{itemAuto, itemSelect, itemPaint};
        } else {

            if (CleanConfigProvider.getInstance().isMapSelectEnabled()) {
                ChoiceItem itemPaint = new ChoiceItem(getCleanModeName("paint"), "paint");
                items = new ChoiceItem[]{itemAuto, itemPaint};
            } else {
                items = new ChoiceItem[]{itemAuto};
            }
        }


        return items;
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public int getType(String uuid) {
        return RobotApiHelper.getRobotApi().getType(uuid);
    }

    @Override
    public int getType(DeviceBean2 dev) {
        return RobotApiHelper.getType2(this, dev);
    }

    /**
     * A null device returns an empty VoiceInfo. Volume comes from DP 111 and is clamped to 0..100,
     * so 120 is stored as 100 and -5 as 0.
     */
    @Override
    public VoiceInfo getVoiceInfo(DeviceBean2 d) {

        VoiceInfo info = new VoiceInfo();

        if (d == null) {
            return info;
        }

        int volume = (int) getDpAnalysisValue(d, "111", "volume", 0);

        if (volume < 0) {
            volume = 0;
        }

        if (volume > 100) {
            volume = 100;
        }
        info.setVolume(volume);


        // DP 127 holds the audio state. Its status string is stored as the file name. While status
        // is "download" the progress is kept; for any other status the "ver" field is kept as the
        // voice name.
        Map<String, Object> audioMap = getByteArrayAnalysisMap(d.getDps(), "127");

        if (audioMap != null && audioMap.size() > 0) {
            int voiceType = getMapIntValue(audioMap, "audioId");
            String state = getMapStringValue(audioMap, "status");
            info.setVoiceType(voiceType);
            info.setFileName(state);
            if ("download".equals(state)) {

                int progress = getMapIntValue(audioMap, "progress");
                info.setSpeed(progress);
            } else {
                String version = getMapStringValue(audioMap, "ver", null);
                info.setVoiceName(version);
            }
        }
        return info;
    }


    /**
     * Matches the exact enum constant name, case-sensitively. A null or unmatched string yields
     * RobotMode.unknown, and an unmatched one is also logged.
     */
    @Override
    public RobotMode getWorkMode(String js) {
        RobotMode mode = RobotMode.unknown;
        if (js != null) {
            try {

                mode = RobotMode.valueOf(js);
            } catch (Exception
                    ex) {
                ex.printStackTrace();
                Logger2.logErrorObjects("getWorkMode unknown mode:", js);
            }
        }
        return mode;
    }

    @Override
    public RobotMode getWorkMode(DeviceBean2 deviceBean) {
        return getWorkMode(getRobotInfo(deviceBean).getWorkMode());
    }

    /**
     * Indexes a resource string array by the enum ordinal, so the array order must follow the
     * enum's declaration order. An ordinal past the end of the array gives "".
     */
    public String getWorkModeName(String workMode) {
        RobotMode robotMode = getWorkMode(workMode);
        String[] strArr = getAppResources().getStringArray(AppArrayIds.WORK_MODE_NAMES);
        int identity = robotMode.ordinal();

        if (identity < strArr.length) {
            return strArr[identity];
        }
        return "";
    }

    /**
     * Picks a label by precedence. A "sleeping" status comes first. In stop or suspend mode,
     * charge status "complete" or "charging" comes next. Then subMode "relocate", or
     * "quick_mapping" in auto or auto_pause. Otherwise the generic name of the work mode is used.
     */
    @Override
    public String getWorkModeName(RobotInfo info) {
        Context context = AppContext.getApplication();
        String status = info.getStatus();
        if (status != null) {
            switch (status) {
                case "sleeping":
                    return context.getString(CleanConfigProvider.getInstance().getSleepingInfo().getStringRes());
                default:
            }
        }

        RobotMode workMode = getWorkMode(info.getWorkMode());
        switch (workMode) {
            case stop:
            case suspend:

                String status2 = info.getChargeStatus();
                if (status2 != null) {
                    switch (status2) {
                        case "complete":
                            return context.getString(ResourceIds2.COMPLETE_TEXT);
                        case "charging":
                            return context.getString(ResourceIds2.CHARGING_TEXT);
                        default:
                    }
                }
                break;
            default:
                break;
        }

        String subMode = info.getSubMode();
        if (subMode != null) {
            switch (subMode) {
                case "relocate":
                    return context.getString(ResourceIds2.RELOCATE_TEXT);
                case "quick_mapping":
                    if (workMode == RobotMode.auto) {
                        return context.getString(ResourceIds2.QUICK_MAPPING_TEXT);
                    } else if (workMode == RobotMode.auto_pause) {
                        return context.getString(ResourceIds2.QUICK_MAPPING_PAUSE_TEXT);
                    }
                // quick_mapping in any other work mode falls through here and ends with the
                // generic work-mode name.
                default:
            }
        }
        return getWorkModeName(info.getWorkMode());
    }

    /**
     * The arguments arrive as suction then spray, but the value is written spray first, the order
     * getCleanInfo parses. For example suction 3 and spray 1 send "1,3". source is added only when
     * it is not null.
     */
    @Override
    public KeyValueBean globalCleanInfo(int mSuction, int mSpray, String _source) {
        Map<String, Object> map = new LinkedHashMap<>();
        String value = mSpray + "," + mSuction;
        map.put("globalCleanInfo", value);
        if (_source != null) {
            map.put("source", _source);
        }
        String dpValue = getDpValue(map);
        return new KeyValueBean("103", dpValue);
    }

    /**
     * Charge base types 2 and 3, read from DP 152, count as having a dust bucket; 0, the default
     * when the field is missing, does not.
     */
    @Override
    public boolean haveDustBucket(DeviceBean2 deviceBean) {
        RobotInfo robotInfo = getRobotInfo(deviceBean);

        return (robotInfo.getChargeBaseType() == 2 || robotInfo.getChargeBaseType() == 3);
    }

    @Override
    public KeyValueBean heartCtl(boolean heartCtl, String devId) {
        Map<String, Object> map = new HashMap<>();
        map.put("heartCtl", heartCtl);
        map.put("devId", devId);
        String dpValue = getDpValue(map);
        return new KeyValueBean("198", dpValue);
    }

    /**
     * The history request and its callback are handed to mapTransfer.
     */
    @Override
    public void historyMapTr(byte[] base64, ResultCallback<MapBean> mapDataCallback) {
        mapTransfer.requestHistoryMap(base64, mapDataCallback);
    }

    /**
     * onWaitTick is called on OssPatchManager before the DP 163 increment is applied. increPathTr
     * follows the same order for DP 164.
     */
    public void increMapTr(String string) {
        OssPatchManager.getInstance().onWaitTick();
        mapTransfer.applyIncrementMap(string);
    }

    public void increPathTr(String string) {
        OssPatchManager.getInstance().onWaitTick();
        mapTransfer.applyIncrementPath(string);
    }

    @Override
    public void init() {
        DeviceTipNotifier.getInstance().init();
    }

    /**
     * Bundles three start-up DPs: 102 requests robot info, 116 asks for a "onePic" map, and 198
     * enables heartCtl for DeviceManager's device address. One scratch map is reused, which works
     * because each getDpValue call has already produced its string before clear() runs.
     */
    @Override
    public Map<String, Object> initRobotAndMap() {
        OssPatchManager.getInstance().requestMap();
        Map<String, Object> map = new HashMap<>();

        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("robotInfo", "get");
        map.put("102", getDpValue(tempMap));
        tempMap.clear();
        tempMap.put("getMap", "onePic");
        map.put("116", getDpValue(tempMap));

        String devId = DeviceManager.getInstance().getDeviceAddress();
        tempMap.clear();
        tempMap.put("heartCtl", true);
        tempMap.put("devId", devId);
        map.put("198", getDpValue(tempMap));
        return map;
    }


    /**
     * True only while DP 114's mode is "start", the value pinTo sends.
     */
    @Override
    public boolean isPinToing(DeviceBean2 deviceBean) {
        PinInfo pinInfo = getPinToInfo(deviceBean.getDps());
        return pinInfo != null && "start".equals(pinInfo.getMode());
    }

    /**
     * Only a DP 115 remote value of "faword", "left" or "right" counts as remote control; any
     * other value, or a missing DP 115, gives false. The value must be a String for the cast.
     */
    @Override
    public boolean isRemoting(Map<String, Object> map) {

        if (map.get("115") != null) { // 遥控器
            String remote = (String) getDpAnalysisValue(map, "115", "remote", "");
            switch (remote) {
                case "faword":
                case "left":
                case "right":
                    return true;
            }
        }
        return false;
    }

    @Override
    public KeyValueBean ledSwitch(boolean isOn) {
        String dpValue = getDpValue("ledSwitch", isOn ? 2 : 1);
        return new KeyValueBean("117", dpValue);
    }

    @Override
    public Map locationClean(String source, int mapId, int cleanTimes, List locations) {
        return DeviceUtils.cleanLocation(this, source, mapId, cleanTimes, locations);
    }

    /**
     * Combines the DP 101 paint start with the DP 113 zone payload in one map.
     */
    @Override
    public Map<String, Object> locationClean(String source, int mapId, int cleanTimes, List<LocationZone> paint, List<LocationZone> selects) {

        Map<String, Object> map = locationInfo(source);

        map.put("113", getDpValue(locationInfo(mapId, cleanTimes, paint, selects)));

        return map;
    }

    /**
     * Same as locationClean but sends the zone payload on DP 133 in the byte-array encoding.
     */
    public Map<String, Object> locationCleanNovel(String source, int mapId, int cleanTimes, List<LocationZone> paint, List<LocationZone> selects) {

        Map<String, Object> map = locationInfo(source);

        map.put("133", getByteArrayDpValue(locationInfo(mapId, cleanTimes, paint, selects)));
        return map;
    }

    /**
     * Sends DP 113 without paintData. timerName lists the parent ids of painted zones that are
     * also selected, and zones with a null parent are skipped. setPaintInfo later uses these ids
     * to pick zones from the map when the decoded paint list is empty.
     */
    public Map<String, Object> locationCleanNovelTimer(String source, int mapId, int cleanTimes, List<LocationZone> paint, List<LocationZone> selects) {

        Map<String, Object> map = locationInfo(source);


        Map<String, Object> windowsMap = new LinkedHashMap<>();
        windowsMap.put("mapId", mapId);
        windowsMap.put("cleanTimes", cleanTimes);

        if (selects != null && selects.size() > 0) {
            List<Integer> timerList = new ArrayList<>();
            int len = paint.size();
            for (int i = 0; i < len; i++) {
                LocationZone location = paint.get(i);
                if (selects.contains(location)) {
                    if (location.getParentId() != null) {
                        timerList.add(location.getParentId());
                    }
                }
            }
            windowsMap.put("timerName", timerList);
        }

        map.put("113", getDpValue(windowsMap));

        return map;
    }

    /**
     * Takes paintData already encoded, for example by getLocationString. name is included only
     * when it is not null.
     */
    @Override
    public KeyValueBean locationInfo(int mapId, int cleanTimes, String paintData, int[] names) {

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("mapId", mapId);
        map.put("cleanTimes", cleanTimes);
        map.put("paintData", paintData);
        if (names != null) {
            map.put("name", names);
        }

        return new KeyValueBean("113", getDpValue(map));
    }

    /**
     * The DP 133 counterpart of the method above, encoded as a byte array and optionally carrying
     * yCleanMode.
     */
    public KeyValueBean locationInfoNovel(int mapId, int cleanTimes, String paintData, int[] names, int[] yCleanModes) {

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("mapId", mapId);
        map.put("cleanTimes", cleanTimes);
        map.put("paintData", paintData);
        if (names != null) {
            map.put("name", names);
        }
        if (yCleanModes != null) {
            map.put("yCleanMode", yCleanModes);
        }

        Logger2.logObjects("locationInfoNovel ", map,
                ", name:", Arrays.toString(names),
                ", yCleanMode:", Arrays.toString(yCleanModes));

        return new KeyValueBean("133", getByteArrayDpValue(map));
    }

    /**
     * The value is the string "true", not a boolean.
     */
    @Override
    public KeyValueBean logUpload() {
        String dpValue = getDpValue("logUpload", "true");
        return new KeyValueBean("112", dpValue);
    }

    @Override
    public void notifyDeviceData(DeviceBean2 deviceBean) {
        RobotApiHelper.removeDeviceCache(this, deviceBean);
    }

    /**
     * Clears the device state first, then the map and preset caches, and then releases the tip
     * notifier that init set up.
     */
    @Override
    public void onDestroy() {
        clearCacheMap();
        clearCache();
        DeviceTipNotifier.getInstance().release();
    }

    /**
     * True in suspend or stop mode when chargeStatus is "charging" or "complete". upgradeAble uses
     * it as its last condition.
     */
    public boolean onRecharge(DeviceBean2 device) {
        RobotInfo info = getRobotInfo(device);
        RobotMode mode = getWorkMode(info.getWorkMode());
        boolean isCharging = false;
        switch (mode) {
            case suspend:
            case stop:
                isCharging = "charging".equals(info.getChargeStatus()) ||
                        "complete".equals(info.getChargeStatus());
        }
        return isCharging;
    }

    /**
     * Sends mode "start" with the point packed by getPinString on DP 114; getPinToInfo decodes the
     * same layout.
     */
    @Override
    public KeyValueBean pinTo(int x0, int y0) {

        Map<String, Object> map = new HashMap<>();
        map.put("mode", "start");
        map.put("data", getPinString(x0, y0));
        String dpValue = getDpValue(map);
        return new KeyValueBean("114", dpValue);
    }

    @Override
    public void receivedMapData(DeviceBean2 deviceBean, TransferDataBean data) {
    }

    /**
     * Treats the data as an increment, so OssPatchManager is stopped before the data is submitted.
     */
    @Override
    public void receivedMapData(DeviceBean2 deviceBean, byte[] base64) {
        receivedMapData(deviceBean, base64, true);

    }

    /**
     * Only incremental data stops OssPatchManager. The bytes are then queued on mapTransfer under
     * the device id.
     */
    @Override
    public void receivedMapData(DeviceBean2 deviceBean, byte[] base64, boolean incre) {
        if (incre) {
            OssPatchManager.getInstance().stop();
        }
        mapTransfer.submitMapTask(deviceBean.getDevId(), base64);
    }

    @Override
    public void removeRobotCache(String devId) {
        RobotInfoCache.getInstance().remove(devId);
    }

    @Override
    public KeyValueBean resetLifeSpan(String type) {
        String dpValue = getDpValue("resetLifeSpan", type);
        return new KeyValueBean("110", dpValue);
    }

    /**
     * Sends "on" or "off" on DP 126. updateRobotInfo sets saveMap only for exactly "on".
     */
    @Override
    public KeyValueBean saveMap(boolean isSave) {
        String dpValue = getDpValue("saveMap", isSave ? "on" : "off");
        return new KeyValueBean("126", dpValue);
    }

    /**
     * Returns DP 101, which starts a select clean, and DP 104, which carries the map, clean count
     * and zone ids. The ids go in as an Integer[], one of the two forms getSelectZoneInfo accepts.
     * A null selectZones throws.
     */
    @Override
    public Map<String, Object> selectClean(String source, int mapId, int cleanTimes, List<Integer> selectZones) {
        Map<String, Object> dps = new HashMap<>();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("cleanMode", "select");
        map.put("source", source);
        map.put("sys", "android");
        dps.put("101", getDpValue(map));


        // The map can be cleared and reused because DP 101's value was already encoded to a
        // string.
        map.clear();
        map.put("mapId", mapId);
        map.put("cleanTimes", cleanTimes);

        Integer[] array = new Integer[selectZones.size()];
        selectZones.toArray(array);
        map.put("areaId", array);

        dps.put("104", getDpValue(map));

        return dps;
    }

    @Override
    public KeyValueBean sendCleanMode(String cleanMode) {
        return DeviceUtils.sendAppCleanMode(this, cleanMode);
    }

    @Override
    public KeyValueBean sendCleanMode(String cleanMode, String source) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("cleanMode", cleanMode);
        map.put("source", source);
        map.put("sys", "android");
        String dpValue = getDpValue(map);
        return new KeyValueBean("101", dpValue);
    }

    /**
     * The code rides on DP 197; updateDps toasts a fault tip when a received code is 1.
     */
    public KeyValueBean sendFaultCode(int code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        String dpValue = getDpValue(map);
        return new KeyValueBean("197", dpValue);
    }

    @Override
    public KeyValueBean sendRemote(String command) {
        String dpValue = getDpValue("remote", command);
        return new KeyValueBean("115", dpValue);
    }

    /**
     * setDpData reacts when DP 122 comes back with func "setMap" and passes its currentMapId on to
     * DeviceManager.
     */
    @Override
    public KeyValueBean setCurrentMap(String func, int mapId) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("func", func);
        map.put("currentMapId", mapId);
        String dpValue = getDpValue(map);
        return new KeyValueBean("122", dpValue);
    }

    /**
     * When DP 122 carries func "setMap", its currentMapId is handed to
     * DeviceManager.setRetryCount. The tip notifier then sees every update, whatever it contains.
     */
    @Override
    public void setDpData(DeviceBean2 deviceBean, Map<String, Object> updateDps) {
        if (updateDps.get("122") != null) {
            Map<String, Object> map = getDpAnalysisMap(updateDps, "122");
            String func = getMapStringValue(map, "func");
            if ("setMap".equals(func)) {
                int mapId = getMapIntValue(map, "currentMapId");
                DeviceManager.getInstance().setRetryCount(mapId);
            }
        }

        DeviceTipNotifier.getInstance().handleTipData(updateDps);

    }


    /**
     * Takes the three payloads as raw Base64 strings, with no mapId wrapper, and appends the zones
     * without removing existing ones.
     */
    @Override
    public void setMapForbiddenInfo(MapBean mapBean, String wall, String clean, String mop) {
        Logger2.logObjects("setMapForbiddenInfo virtualWall:", wall, ", cleanArea:", clean, ", mopArea:", mop);
        setWallZones(wall, mapBean);
        setForbiddenZones(clean, mapBean, (byte) 1);
        setForbiddenZones(mop, mapBean, (byte) 2);
    }

    /**
     * Treats DP 119, 120 and 121 separately. With require false each one is always reprocessed;
     * with require true only when its string differs from the cached copy. Zones are rebuilt only
     * if the payload's mapId matches the bean. The cache is still updated and changed set to true
     * on a mismatch.
     */
    public boolean setMapForbiddenInfo(MapBean mapBean, String wall, String clean, String mop, boolean require) {
        boolean changed = false;


        // With require false nothing is removed first, so the decoded zones are appended to
        // whatever the list already holds.
        boolean cmp = (!require || !TextUtils.equals(mapBean.getCacheVirtualWall(), wall));

        if (cmp) {
            // The wall DP is a JSON object holding mapId and virtualWall, the shape
            // updateForbiddenZones builds for DP 119.
            Map<String, Object> map = getDpAnalysisMap(wall);
            int wallMapId = getMapIntValue(map, "mapId");

            if (wallMapId == mapBean.getId()) {
                if (require) {
                    removeForbiddeByType(mapBean, (byte) 0);
                }
                setWallZones(map.get("virtualWall"), mapBean);
            }
            mapBean.setCacheVirtualWall(wall);
            changed = true;
        }

        cmp = (!require || !TextUtils.equals(mapBean.getCacheFbCleanArea(), clean));

        if (cmp) {
            Map<String, Object> map = getDpAnalysisMap(clean);
            int cleanMapId = getMapIntValue(map, "mapId");

            if (cleanMapId == mapBean.getId()) {
                if (require) {
                    removeForbiddeByType(mapBean, (byte) 1);
                }
                setForbiddenZones(map.get("fbCleanArea"), mapBean, (byte) 1);
            }
            mapBean.setCacheFbCleanArea(clean);
            changed = true;
        }

        cmp = (!require || !TextUtils.equals(mapBean.getCacheFbMopArea(), mop));

        if (cmp) {
            Map<String, Object> map = getDpAnalysisMap(mop);
            int mopMapId = getMapIntValue(map, "mapId");
            if (mopMapId == mapBean.getId()) {
                if (require) {
                    removeForbiddeByType(mapBean, (byte) 2);
                }
                setForbiddenZones(map.get("fbMopArea"), mapBean, (byte) 2);
            }

            mapBean.setCacheFbMopArea(mop);
            changed = true;
        }
        return changed;

    }

    /**
     * Reads the raw strings of DPs 119, 120 and 121, each defaulting to "", and passes them in as
     * the wall, fbCleanArea and fbMopArea payloads.
     */
    @Override
    public boolean setMapForbiddenInfo(MapBean mapBean, DeviceBean2 deviceBean, boolean require) {
        Logger2.logInfo("forbidden==>------>","setMapForbiddenInfo");
        return setMapForbiddenInfo(mapBean,
                (String) getDpValue(deviceBean, "119", ""),
                (String) getDpValue(deviceBean, "120", ""),
                (String) getDpValue(deviceBean, "121", ""), require);
    }

    /**
     * Uses DP 122 like setCurrentMap, but with func "setName" and the new name.
     */
    @Override
    public KeyValueBean setMapName(int mapId, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("func", "setName");
        map.put("currentMapId", mapId);
        map.put("name", name);
        String dpValue = getDpValue(map);
        return new KeyValueBean("122", dpValue);
    }

    /**
     * Reprocesses DP 113 unless require is true and the raw string equals the cached one. On a
     * mapId match, the decoded zones replace the map's paint locations. When map selection is
     * enabled and none were decoded, the timerName ids instead choose which of the map's existing
     * paint zones go into the selected list.
     */
    @Override
    public boolean setPaintInfo(MapBean mapBean, DeviceBean2 dpBean, boolean require) {
        Logger2.logMessage("setPaintInfo");
        String _paintParms = (String) getDpValue(dpBean, "113", "");

        boolean changed = false;

        if (!require || !TextUtils.equals(mapBean.getCachePaintParams(), _paintParms)) {

            Map<String, Object> paintParms = getDpAnalysisMap(dpBean, "113");

            int mapId = getMapIntValue(paintParms, "mapId");

            if (mapId == mapBean.getId()) {
                PaintData paintData = getPaintData(dpBean.getDps());


                if (CleanConfigProvider.getInstance().isMapSelectEnabled()
                        && (paintData.getPaintLocations() == null || paintData.getPaintLocations().size() == 0)) {
                    int[] timerIds = paintData.getTimerNames();

                    if (timerIds != null && timerIds.length > 0) {
                        List<LocationZone> allPaints = mapBean.getPaintLocations();
                        List<LocationZone> selectedPaint = TimerTaskManager.getInstance().filterByStatus(allPaints, timerIds);
                        List<LocationZone> selectedZones = mapBean.getForbiddenZonesUnused();

                        // An existing list is cleared and refilled in place; only when there is
                        // none is a new list created and registered through
                        // setSelectedPaintLocations.
                        if (selectedZones == null) {
                            selectedZones = new ArrayList<>();
                            mapBean.setSelectedPaintLocations(selectedZones);
                        } else {
                            selectedZones.clear();
                        }
                        selectedZones.addAll(selectedPaint);
                    }
                } else {
                    mapBean.setPaintLocations(paintData.getPaintLocations());
                }
            }

            // Clean count and label are also taken when the bean has no map data yet. For example
            // a DP for map 2 reaching a bean for map 3 that already holds data changes only the
            // cached string.
            if (mapId == mapBean.getId() || mapBean.getData() == null || mapBean.getData().length == 0) {
                mapBean.setPaintCleanTimes(getMapIntValue(paintParms, "cleanTimes"));
                mapBean.setLabel(getMapStringValue(paintParms, "paint_timespec", null));
            }
            mapBean.setCachePaintParams(_paintParms);
            changed = true;
        }
        return changed;
    }

    /**
     * Follows the same require and mapId rules as setPaintInfo for DP 104: selected ids only on a
     * mapId match, clean count also when the bean has no map data.
     */
    @Override
    public boolean setSelectZoneInfo(MapBean mapBean, DeviceBean2 dpBean, boolean require) {
        Logger2.logMessage("setSelectZoneInfo");
        String _selectParms = (String) getDpValue(dpBean, "104", "");
        boolean changed = false;

        if (!require || !TextUtils.equals(mapBean.getCacheSelectParms(), _selectParms)) {

            SelectZoneInfo zoneInfo = getSelectZoneInfo(dpBean.getDps());

            if (zoneInfo.getMapId() == mapBean.getId()) {

                mapBean.setSelectedIds(zoneInfo.getAreaIds());
            }

            if (zoneInfo.getMapId() == mapBean.getId() || mapBean.getData() == null || mapBean.getData().length == 0) {
                mapBean.setSelectCleanTimes(zoneInfo.getCleanTimes());
            }
            mapBean.setCacheSelectParms(_selectParms);
            changed = true;
        }

        return changed;
    }

    /**
     * Sends audioId, url and md5 on DP 127 in the byte-array encoding; getVoiceInfo reads DP 127
     * back the same way.
     */
    @Override
    public Map<String, Object> setVoice(int audioId, String url, String md5) {
        Logger2.logObjects("setVoice, url:", url);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> subMap = new HashMap<>();
        subMap.put("audioId", audioId);
        subMap.put("url", url);
        subMap.put("md5", md5);
        map.put("127", getByteArrayDpValue(subMap));
        return map;
    }

    /**
     * The volume is sent unchanged; only getVoiceInfo clamps it to 0..100, when reading.
     */
    @Override
    public KeyValueBean setVolume(int volume) {
        String dpValue = getDpValue("volume", volume);
        return new KeyValueBean("111", dpValue);
    }

    /**
     * DP 124 carries the area operations; here partOpt "name" sends both the name index and the
     * custom name text.
     */
    @Override
    public KeyValueBean setZoneRename(int mapId, int areaId, int nameIndex, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("mapId", mapId);
        map.put("partOpt", "name");
        map.put("areaId", areaId);
        map.put("name", nameIndex);
        map.put("diyname", name);
        String dpValue = getDpValue(map);

        return new KeyValueBean("124", dpValue);
    }

    /**
     * Sends only mode "stop" on DP 114, with no point data.
     */
    @Override
    public KeyValueBean stopPinTo() {
        String dpValue = getDpValue("mode", "stop");
        return new KeyValueBean("114", dpValue);
    }

    /**
     * Builds both commands through DeviceUtils.getRobotApi() and merges them into one map keyed by
     * each bean's own DP id, so both survive only if the two keys differ.
     */
    public Map<String, Object> stopPinToAndPause() {
        KeyValueBean pause = DeviceUtils.getRobotApi().sendCleanMode("pause");
        KeyValueBean stopPinTo = DeviceUtils.getRobotApi().stopPinTo();

        Map<String, Object> map = new HashMap<>();

        map.put(pause.getKey(), pause.getValue());
        map.put(stopPinTo.getKey(), stopPinTo.getValue());

        return map;
    }

    /**
     * Opens the zone picker for "select" and the location picker for "paint"; any other key
     * returns without starting an activity. baseDps is attached only when it is a HashMap, which
     * is Serializable. A null key throws from the string switch.
     */
    @Override
    public void toTimerNext(Activity from, int requestCode, String key, Map<String, Object> baseDps) {
        Intent intent = null;
        switch (key) {
            case "select":
                intent = new Intent(from, DeviceTimerSelectZoneActivity.class);
                intent.putExtra("String", key);
                if (baseDps instanceof HashMap) {
                    intent.putExtra("Serializable", (HashMap<String, Object>) baseDps);
                }
                break;

            case "paint":
                intent = new Intent(from, DeviceTimerSelectLocationActivity.class);
                intent.putExtra("String", key);
                if (baseDps instanceof HashMap) {
                    intent.putExtra("Serializable", (HashMap<String, Object>) baseDps);
                }
                break;

            default:
                return;
        }
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * The toast helpers all pass this instance to ToastUtils; the names ending in l show long
     * toasts and those ending in s short ones.
     */
    @Override
    public void toast(CharSequence text, int duration) {
        ToastUtils.showOnToaster(this, text, duration);
    }

    public void toastl(int id) {
        ToastUtils.toastResourceLong(this, id);
    }

    @Override
    public void toastl(CharSequence text) {
        ToastUtils.toastTextLong(this, text);
    }

    @Override
    public void toasts(int id) {
        ToastUtils.toastResourceShort(this, id);
    }

    public void toasts(CharSequence text) {
        ToastUtils.toastTextShort(this, text);
    }


    /**
     * Parses the message and merges each entry into the device's DP map. DPs 163 and 164 go to the
     * map and path increments and are never stored. Other non-null values are stored only when
     * they differ, and changed records that. Returns the full received map with that flag, or null
     * on any exception.
     */
    @Override
    public RequestParams updateDps(DeviceBean2 deviceBean, String message) {
        if (deviceBean == null) {
            return null;
        }

        boolean changed = false;
        try {
            Map<String, Object> receiveData = JsonHelper.parser.fromJson(message, Map.class);
            Map<String, Object> localDpsMap = deviceBean.getDps();

            if (localDpsMap == null) {
                localDpsMap = new HashMap<>();
                deviceBean.setDps(localDpsMap);
            }

            // For example a local map {"111": 50.0} and a received {"111": 50.0, "117": "x"} store
            // only 117 and set changed. If an entry throws, such as a null 163 value, the entries
            // already merged stay merged and the method returns null.
            for (Map.Entry<String, Object> entry : receiveData.entrySet()) {
                String dpKey = entry.getKey();
                Object value = entry.getValue();
                if ("163".equals(dpKey)) {
                    increMapTr(value.toString());
                } else if ("164".equals(dpKey)) {
                    increPathTr(value.toString());
                } else if (value != null) {
                    if (!value.equals(localDpsMap.get(dpKey))) {
                        localDpsMap.put(dpKey, value);
                        changed = true;
                    }
                }
            }

            return new RequestParams(receiveData, changed);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logErrorObjects("updateDps Exception ", ex.toString());
        }
        return null;
    }


    /**
     * Refreshes paint and select data of the current map bean when DP 113 or DP 104 is present. It
     * then either seeds the fault and map-save baselines or compares against them for toasts, and
     * finally triggers a reload or the loading indicator.
     */
    @Override
    public void updateDps(DeviceBean2 device, Map<String, Object> dps, boolean notify, boolean showChanged) {

        Logger2.logObjects("A8DpTransferImpl updateDps:", dps);

        if (dps == null) {
            return;
        }
        // The list holds at most the current device's map, so the loops below run zero or one
        // time.
        List<MapBean> mapBeans = new ArrayList<>();

        MapBean mapBean = DeviceManager.getInstance().getCurrentDevice();

        if (mapBean != null) {
            mapBeans.add(mapBean);
        }

        boolean changedSelect = false;
        boolean changedPaint = false;

        if (dps.get("113") != null) {
            boolean changedPaintStatus = false;

            for (MapBean bean : mapBeans) {
                // require is true, so setPaintInfo and setSelectZoneInfo only do work when the
                // device's raw DP string differs from the bean's cached copy.
                changedPaintStatus |= setPaintInfo(bean, device, true);
            }

            changedPaint = changedPaintStatus;

            Logger2.logObjects("DP_PAINT_PARAMS update:", changedPaintStatus);
        }

        if (dps.get("104") != null) {
            boolean changedSelectStatus = false;

            for (MapBean bean : mapBeans) {
                changedSelectStatus |= setSelectZoneInfo(bean, device, true);
            }

            changedSelect = changedSelectStatus;
            Logger2.logObjects("DP_SELECT_PARAMS update:", changedSelectStatus);
            if (changedSelectStatus) {
                DeviceManager.getInstance().showLoading();
            }
        }

        // With showChanged true the baselines are copied from the device's stored DPs and no toast
        // is shown. Later calls with showChanged false compare the incoming values against those
        // baselines.
        if (showChanged) {

            Object oFault = device.getDps().get("197");
            oldFault = oFault != null ? oFault.toString() : "";

            Object oNewMap = device.getDps().get("118");
            oldRemindMapSave = oNewMap != null ? oNewMap.toString() : "";


        } else {
            Object dpFault = dps.get("197");


            if (dpFault != null && oldFault != null) {

                // A fault tip appears only when the new DP 197 carries code 1. The baseline moves
                // to the new value on any change, so the same payload repeated does not toast
                // again.
                if (!oldFault.equals(dpFault)) {
                    int code = (int) getDpAnalysisValue(dps, "197", "code", 0);
                    if (code == 1) {
                        toastl(ResourceIds2.FAULT_TIP);
                    }
                    oldFault = dpFault.toString();
                }
            }
            Object dpSave = dps.get("118");
            if (dpSave != null && oldRemindMapSave != null) {
                if (!oldRemindMapSave.equals(dpSave)) {
                    // Map-save reminders toast only while the cached RobotInfo says maps are
                    // saved. The baseline is updated either way.
                    RobotInfo info = getRobotInfo(device);
                    if (info.isSaveMap()) {

                        String remindMapSave = (String) getDpAnalysisValue(dps, "118", "remindMapSave", "none");
                        if (remindMapSave != null) {

                            switch (remindMapSave) {
                                case "newMap":
                                    toastl(ResourceIds2.NEW_MAP_REMIND_TIP);
                                    break;
                                case "newZone":
                                    toastl(ResourceIds2.NEW_ZONE_REMIND_TIP);
                                    break;
                            }
                        }

                    }
                    oldRemindMapSave = dpSave.toString();
                }
            }
        }

        // A select change clears the current device and takes precedence over the loading
        // indicator that a paint change alone would show.
        if (changedSelect) {
            DeviceManager.getInstance().clearCurrentDevice();
        } else if (changedPaint) {
            DeviceManager.getInstance().showLoading();
        }
    }

    /**
     * Builds DPs 119, 120 and 121, each holding mapId and one encoded string: type 0 through
     * getWallString, types 1 and 2 through getFbString. A type with no zones sends an empty
     * string. The scratch map is reused after each value is encoded; setMapForbiddenInfo reads
     * these DPs back.
     */
    @Override
    public Map<String, Object> updateForbiddenZones(MapBean map) {
        List<LocationZone> fbLocations = map.getForbiddenZones();
        Map<String, Object> dpMap = new HashMap<>();
        Map<String, Object> dp119 = new HashMap<>();
        List<float[]> wallZones = getFbPathsByType(fbLocations, 0);
        String virtualWall = (wallZones != null ? getWallString(wallZones) : "");

        dp119.put("mapId", map.getId());
        dp119.put("virtualWall", virtualWall);
        dpMap.put("119", getDpValue(dp119));


        List<float[]> cleanAreaZones = getFbPathsByType(fbLocations, 1);
        String fbCleanArea = (cleanAreaZones != null ? getFbString(cleanAreaZones) : "");


        dp119.clear();
        dp119.put("mapId", map.getId());
        dp119.put("fbCleanArea", fbCleanArea);
        dpMap.put("120", getDpValue(dp119));


        List<float[]> mopAreaZones = getFbPathsByType(fbLocations, 2);
        String fbMopArea = (mopAreaZones != null ? getFbString(mopAreaZones) : "");


        dp119.clear();
        dp119.put("mapId", map.getId());
        dp119.put("fbMopArea", fbMopArea);
        dpMap.put("121", getDpValue(dp119));

        return dpMap;
    }

    /**
     * Applies one DP to info; ids without a case are ignored. Any exception, such as a
     * ClassCastException from the casts below, is logged, and info keeps the fields already set.
     */
    @Override
    public void updateRobotInfo(RobotInfo info, DeviceBean2 deviceBean, String dpId) {
        Object dpObj = null;

        try {
            switch (dpId) {
                // DP 155 decodes into arrays per consumable. The "dustbag" array goes into the
                // map-data field that getMaintenanceBean reads for the "dustbag" key.
                case "155":
                    Map<String, int[]> dpMap = (Map<String, int[]>) getDpAnalysisObj(deviceBean, dpId,
                            new TypeToken<Map<String, int[]>>() {}.getType());

                    if (dpMap != null) {
                        info.setSideBrush(dpMap.get("sideBrush"));
                        info.setRollingBrush(dpMap.get("rollBrush"));
                        info.setHepa(dpMap.get("hepa"));
                        info.setSensor(dpMap.get("sensor"));
                        info.setMapData(dpMap.get("dustbag"));
                    }
                    break;
                case "28":

                    // DP 28 is read as a bitmask; a missing or non-numeric value becomes 0, and
                    // PresetCache turns the mask into the warning list.
                    dpObj = deviceBean.getDps().get("28");
                    int bitCode = 0;
                    if (dpObj != null) {
                        if (dpObj instanceof Number) { // 数字
                            bitCode = ((Number) dpObj).intValue();
                        }
                    }
                    List<WarningBean> warnings = PresetCache.getInstance().getPresetsForMask(bitCode);
                    info.setWarnings(warnings);
                    Logger2.logObjects(warnings);
                    break;
                case "103":
                    CleanMethod clean = getCleanInfo(deviceBean.getDps());
                    if (clean != null) {
                        info.setCleanInfo(clean);
                    }

                    break;
                case "105":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "carpetBostSw", 0);
                    // The int cast needs an Integer; 2 means on, matching what carpetBostSw sends.
                    info.setCarpetBostSw(((int) dpObj == 2));

                    break;
                case "106":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "disturbMode", 0);
                    info.setDisturbMode(((int) dpObj == 2));

                    break;
                case "107":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "disturbTime", "");
                    info.setDisturbTime((String) dpObj);
                    break;
                case "108":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "breakPoint", 0);
                    info.setBreakPoint(((int) dpObj == 2));
                    break;
                case "117":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "ledSwitch", 0);
                    info.setLedSwitch(((int) dpObj == 2));

                    break;
                case "118":

                    // haveNewMap is set only for "newMap" or "newZone"; a missing field defaults
                    // to "none", which gives false.
                    String remindMapSave = (String) getDpAnalysisValue(deviceBean, dpId, "remindMapSave", "none");
                    info.setHaveNewMap("newMap".equals(remindMapSave) || "newZone".equals(remindMapSave));

                    break;
                case "122":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "currentMapId", 0);
                    // The cast requires an Integer at runtime.
                    info.setCurrentMapId((Integer) dpObj);
                    break;
                case "126":
                    String saveMap = (String) getDpAnalysisValue(deviceBean, dpId, "saveMap", "off");
                    info.setSaveMap("on".equals(saveMap));

                    break;
                case "128":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "yCleanMode", 0);
                    info.setYCleanMode(((int) dpObj == 2));

                    break;
                case "129":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "childLockSwitch", 0);
                    info.setChildLock(((int) dpObj == 2));

                    break;
                case "130":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "carpetCleanMode", null);
                    info.setBatteryPercent((Integer) dpObj);

                    break;
                case "150":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "ragStatus", 0);
                    // Only a ragStatus of exactly 1 means a rag is present; for example 3 gives
                    // false.
                    info.setHaveRag((0x01 == (int) dpObj));

                    break;

                case "151":
                    // workMode is written on every DP 151 update. subMode, status and
                    // paint_timespec are written only when present, so earlier values persist when
                    // a later update leaves them out.
                    Map<String, Object> workStatus = getDpAnalysisMap(deviceBean, dpId);
                    String workMode = getMapStringValue(workStatus, "workMode");
                    info.setWorkMode(workMode);
                    if (workStatus.get("subMode") != null) {
                        String subMode = getMapStringValue(workStatus, "subMode");
                        info.setSubMode(subMode);
                    }

                    if (workStatus.get("status") != null) {
                        String status = getMapStringValue(workStatus, "status");
                        info.setStatus(status);
                    }
                    if (workStatus.get("paint_timespec") != null) {
                        String model = getMapStringValue(workStatus, "paint_timespec", null);
                        info.setModel(model);
                    }

                    break;
                case "152":
                    Map<String, Object> chargeBaseStatus = getDpAnalysisMap(deviceBean, dpId);
                    // A missing chargeBaseType defaults to 0, which haveDustBucket treats as
                    // having no bucket.
                    Integer chargeBaseType = getMapIntValue(chargeBaseStatus, "chargeBaseType", 0);
                    info.setChargeBaseType(chargeBaseType);

                    break;

                case "153":


                    dpObj = getDpAnalysisValue(deviceBean, dpId, "chargeStatus", "");
                    info.setChargeStatus((String) dpObj);

                    break;
                case "154":
                    dpObj = getDpAnalysisValue(deviceBean, dpId, "batteryInfo", 0);
                    info.setBatteryInfo((Integer) dpObj);

                    break;

                case "160":
                    Map<String, Object> workParams = getDpAnalysisMap(deviceBean, dpId);
                    int workArea = getMapIntValue(workParams, "workArea");
                    int workTime = getMapIntValue(workParams, "workTime");


                    info.setWorkArea(workArea);
                    info.setWorkTime(workTime);

                    break;

                case "162":

                    Map<String, Object> cleanParams = getDpAnalysisMap(deviceBean, dpId);
                    int cleanArea = getMapIntValue(cleanParams, "cleanArea");
                    int cleanTime = getMapIntValue(cleanParams, "cleanTime");
                    int cleanCount = getMapIntValue(cleanParams, "cleanCount");


                    info.setCleanArea(cleanArea);
                    info.setCleanTime(cleanTime);
                    info.setCleanCount(cleanCount);


                    break;
                case "199":
                    // DP 199 is a map of system fields copied one by one into RobotInfo.
                    Map<String, Object> systemMap = getDpAnalysisMap(deviceBean, dpId);
                    int v0 = getMapIntValue(systemMap, "v0");
                    String v1 = getMapStringValue(systemMap, "v1");
                    // Side effect: DP 199's v1 becomes DeviceManager's firmware version, which
                    // getTimerModes compares against a version string.
                    DeviceManager.getInstance().setFirmwareVersion(v1);
                    String v2 = getMapStringValue(systemMap, "v2");
                    String sn0 = getMapStringValue(systemMap, "sn");
                    String ip0 = getMapStringValue(systemMap, "ip");
                    String mac0 = getMapStringValue(systemMap, "mac");
                    String wifi0 = getMapStringValue(systemMap, "wifi");

                    info.setVersion0(v0);
                    info.setVersion1(v1);
                    info.setVersion2(v2);
                    info.setSn(sn0);
                    info.setIp(ip0);
                    info.setMac(mac0);
                    info.setWifi(wifi0);
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logErrorObjects("updateRobotInfo err dpId:", dpId);
        }
    }

    /**
     * Checks in order: online, battery above 15, and charging or complete in stop or suspend. The
     * first check that fails shows its short toast and the rest are skipped. For example an online
     * device at 15 percent gets the low-battery tip. Only passing all three returns true.
     */
    @Override
    public boolean upgradeAble(DeviceBean2 deviceBean) {
        int msg = 0;
        boolean available = false;
        if (!deviceBean.isOnline()) {//离线判断
            msg = ResourceIds2.UPGRADE_OFFLINE_TIP;
        } else if (DeviceUtils.getRobotApi().getRobotInfo(deviceBean).getBatteryInfo() <= 15) {//低电量判断
            msg = ResourceIds2.UPGRADE_LOW_BATTERY_TIP;
        } else if (!(available = onRecharge(deviceBean))) {
            msg = ResourceIds2.UPGRADE_NOT_CHARGING_TIP;
        }
        if (msg != 0) {
            toasts(msg);
        }
        return available;
    }

    /**
     * DP 128 uses the 2 = on, 1 = off convention, matching how updateRobotInfo reads it.
     */
    @Override
    public KeyValueBean yCleanMode(boolean isOn) {
        String dpValue = getDpValue("yCleanMode", isOn ? 2 : 1);
        return new KeyValueBean("128", dpValue);
    }

    /**
     * Sends partOpt "cut" on DP 124 with the map, the area and the cut points as an int array.
     */
    @Override
    public KeyValueBean zoneCut(int mapId, int areaId, int[] points) {
        Map<String, Object> map = new HashMap<>();
        map.put("mapId", mapId);
        map.put("areaId", areaId);
        map.put("partOpt", "cut");
        map.put("data", points);
        String dpValue = getDpValue(map);

        return new KeyValueBean("124", dpValue);
    }

    /**
     * Sends partOpt "merge" on DP 124 with the ids of the areas to join.
     */
    @Override
    public KeyValueBean zoneMerge(int mapId, int[] mergeIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("mapId", mapId);
        map.put("partOpt", "merge");
        map.put("data", mergeIds);
        String dpValue = getDpValue(map);

        return new KeyValueBean("124", dpValue);

    }
}
