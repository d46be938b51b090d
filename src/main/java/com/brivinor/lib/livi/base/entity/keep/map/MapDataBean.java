/*
 * Holds one map record as a flat set of mutable fields, exposed through paired getters and setters
 * that do no checks, defaults or conversions, except for one flag kept as an int but read and
 * written as a boolean. No constructor is declared, so a new instance has every int at 0 and every
 * String, array and list at null until a setter runs. Instances are gathered in MapListBean, and
 * each can carry an array of RoomInfoBean through roomInfo. Setters for the arrays and the list
 * store the reference they are given, and getters return that same reference, so a caller's later
 * changes to those objects show up here and the other way round.
 */
package com.brivinor.lib.livi.base.entity.keep.map;

import java.util.List;

public class MapDataBean {

    private int charge_angle;
    private int charge_x;
    private int charge_y;
    private int cleanArea;
    private String cleanOverTime;
    private String cleanStatus;
    private int cleanTime;
    private int cleanTimes;
    private String cleanType;
    private int direction;
    private String fbCleanArea;
    private String fbMopArea;
    /**
     * Stored as an int rather than a boolean, but only isHaveMap and setHaveMap use it, so callers
     * see a boolean; the raw int has no getter of its own.
     */
    private int haveMap;
    private int init_flag;
    private int len;
    private int lz4len;
    private int map_height;
    private int map_id;
    private int map_len;
    private int map_lz4len;
    private int map_ox;
    private int map_oy;
    private String map_pix;
    private int map_resolution;
    private String map_type;
    private int map_width;
    private String name;
    /**
     * Like the other array fields, this is kept by reference: setPaintAreaId does not copy, so
     * editing the caller's array afterwards changes what getPaintAreaId returns.
     */
    private int[] paintAreaId;
    private String paintData;
    private int[] paintName;
    private int path_count;
    private int path_lz4len;
    private String path_point;
    private String pix;
    private String point;
    /**
     * The only List field; it stays null until setCustomizeOrder runs, so code that iterates
     * getCustomizeOrder must allow for null.
     */
    private List<Integer> customizeOrder;
    /**
     * Elements are RoomInfoBean records; neither the array nor its elements are checked, so the
     * array can be null and can also hold null entries if a caller put them there.
     */
    private RoomInfoBean[] roomInfo;
    private String source;
    private int[] startIndex;
    private String time;
    private int type;
    private int version;
    private String virtual_wall;


    public int getCharge_angle() {
        return charge_angle;
    }

    public int getCharge_x() {
        return charge_x;
    }

    public int getCharge_y() {
        return charge_y;
    }

    public int getCleanArea() {
        return cleanArea;
    }

    public String getCleanOverTime() {
        return cleanOverTime;
    }

    public String getCleanStatus() {
        return cleanStatus;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public int getCleanTimes() {
        return cleanTimes;
    }

    public String getCleanType() {
        return cleanType;
    }

    public List<Integer> getCustomizeOrder() {
        return customizeOrder;
    }

    public int getDirection() {
        return direction;
    }

    public String getFbCleanArea() {
        return fbCleanArea;
    }

    public String getFbMopArea() {
        return fbMopArea;
    }

    public int getInit_flag() {
        return init_flag;
    }

    public int getLen() {
        return len;
    }

    public int getLz4len() {
        return lz4len;
    }

    public int getMap_height() {
        return map_height;
    }

    public int getMap_id() {
        return map_id;
    }

    public int getMap_len() {
        return map_len;
    }

    public int getMap_lz4len() {
        return map_lz4len;
    }

    public int getMap_ox() {
        return map_ox;
    }

    public int getMap_oy() {
        return map_oy;
    }

    public String getMap_pix() {
        return map_pix;
    }

    public int getMap_resolution() {
        return map_resolution;
    }

    public String getMap_type() {
        return map_type;
    }

    public int getMap_width() {
        return map_width;
    }

    public String getName() {
        return name;
    }

    public int[] getPaintAreaId() {
        return paintAreaId;
    }

    public String getPaintData() {
        return paintData;
    }

    public int[] getPaintName() {
        return paintName;
    }

    public int getPath_count() {
        return path_count;
    }

    public int getPath_lz4len() {
        return path_lz4len;
    }

    public String getPath_point() {
        return path_point;
    }

    public String getPix() {
        return pix;
    }

    public String getPoint() {
        return point;
    }

    public RoomInfoBean[] getRoomInfo() {
        return roomInfo;
    }

    public String getSource() {
        return source;
    }

    public int[] getStartIndex() {
        return startIndex;
    }

    public String getTime() {
        return time;
    }

    /**
     * An int here, while PathDataBean declares its type field as a String, so the two values
     * cannot be copied across without conversion.
     */
    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getVirtual_wall() {
        return virtual_wall;
    }

    /**
     * Any nonzero stored value counts as true: 1, and also values such as 2 or -1, give true, and
     * only 0 gives false, so a value other than 1 placed in the field by other means still reads
     * as true.
     */
    public boolean isHaveMap() {
        return haveMap != 0;
    }


    public void setCharge_angle(int charge_angle) {
        this.charge_angle = charge_angle;
    }

    public void setCharge_x(int charge_x) {
        this.charge_x = charge_x;
    }

    public void setCharge_y(int charge_y) {
        this.charge_y = charge_y;
    }

    public void setCleanArea(int cleanArea) {
        this.cleanArea = cleanArea;
    }

    public void setCleanOverTime(String cleanOverTime) {
        this.cleanOverTime = cleanOverTime;
    }

    public void setCleanStatus(String cleanStatus) {
        this.cleanStatus = cleanStatus;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setCleanTimes(int cleanTimes) {
        this.cleanTimes = cleanTimes;
    }

    public void setCleanType(String cleanType) {
        this.cleanType = cleanType;
    }

    /**
     * Stores the caller's list itself, so later adds or removes on that list are visible through
     * getCustomizeOrder, and passing null clears the field.
     */
    public void setCustomizeOrder(List<Integer> customizeOrder) {
        this.customizeOrder = customizeOrder;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setFbCleanArea(String fbCleanArea) {
        this.fbCleanArea = fbCleanArea;
    }

    public void setFbMopArea(String fbMopArea) {
        this.fbMopArea = fbMopArea;
    }

    /**
     * Narrows the boolean to exactly 1 or 0, so through this setter the field holds no other
     * value, and setHaveMap(true) followed by isHaveMap() gives true.
     */
    public void setHaveMap(boolean haveMap) {
        this.haveMap = haveMap ? 1 : 0;
    }

    public void setInit_flag(int init_flag) {
        this.init_flag = init_flag;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setLz4len(int lz4len) {
        this.lz4len = lz4len;
    }

    public void setMap_height(int map_height) {
        this.map_height = map_height;
    }

    public void setMap_id(int map_id) {
        this.map_id = map_id;
    }

    public void setMap_len(int map_len) {
        this.map_len = map_len;
    }

    public void setMap_lz4len(int map_lz4len) {
        this.map_lz4len = map_lz4len;
    }

    public void setMap_ox(int map_ox) {
        this.map_ox = map_ox;
    }

    public void setMap_oy(int map_oy) {
        this.map_oy = map_oy;
    }

    public void setMap_pix(String map_pix) {
        this.map_pix = map_pix;
    }

    public void setMap_resolution(int map_resolution) {
        this.map_resolution = map_resolution;
    }

    public void setMap_type(String map_type) {
        this.map_type = map_type;
    }

    public void setMap_width(int map_width) {
        this.map_width = map_width;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaintAreaId(int[] paintAreaId) {
        this.paintAreaId = paintAreaId;
    }

    public void setPaintData(String paintData) {
        this.paintData = paintData;
    }

    public void setPaintName(int[] paintName) {
        this.paintName = paintName;
    }

    public void setPath_count(int path_count) {
        this.path_count = path_count;
    }

    public void setPath_lz4len(int path_lz4len) {
        this.path_lz4len = path_lz4len;
    }

    public void setPath_point(String path_point) {
        this.path_point = path_point;
    }

    public void setPix(String pix) {
        this.pix = pix;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * As with the other array setters, the array is not copied, and null is accepted and later
     * returned unchanged by getRoomInfo.
     */
    public void setRoomInfo(RoomInfoBean[] roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * PathDataBean has a startIndex field of the same int[] type; here, as there, the array is
     * kept by reference.
     */
    public void setStartIndex(int[] startIndex) {
        this.startIndex = startIndex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Any String, null included, is stored and returned unchanged, with no trimming or validation.
     */
    public void setVirtual_wall(String virtual_wall) {
        this.virtual_wall = virtual_wall;
    }
}
