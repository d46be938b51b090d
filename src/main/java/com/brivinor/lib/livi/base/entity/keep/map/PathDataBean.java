/*
 * Holds one path record as mutable fields with plain getters and setters and no logic; unset ints
 * read 0 and unset references read null. Several field names match fields in MapDataBean, but type
 * here is a String where MapDataBean's is an int.
 */
package com.brivinor.lib.livi.base.entity.keep.map;

public class PathDataBean {

    private int count;
    private int direction;
    private int init_flag;
    private int lz4len;
    private int map_id;
    private int path_id;
    private String point;
    /**
     * Kept by reference: setStartIndex does not copy, so later edits to the caller's array are
     * seen through getStartIndex.
     */
    private int[] startIndex;
    /**
     * A String here, unlike the int type field in MapDataBean, so values cannot be moved between
     * the two without conversion.
     */
    private String type;
    private int version;

    public int getCount() {
        return count;
    }

    public int getDirection() {
        return direction;
    }

    public int getInit_flag() {
        return init_flag;
    }

    public int getLz4len() {
        return lz4len;
    }

    public int getMap_id() {
        return map_id;
    }

    public int getPath_id() {
        return path_id;
    }

    public String getPoint() {
        return point;
    }

    public int[] getStartIndex() {
        return startIndex;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInit_flag(int init_flag) {
        this.init_flag = init_flag;
    }

    public void setLz4len(int lz4len) {
        this.lz4len = lz4len;
    }

    public void setMap_id(int map_id) {
        this.map_id = map_id;
    }

    public void setPath_id(int path_id) {
        this.path_id = path_id;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setStartIndex(int[] startIndex) {
        this.startIndex = startIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
