/*
 * Plain mutable record of a point's x and y, a dataY and a dataIndex, a valid flag and a type
 * byte, with a debug string that leaves out valid.
 */
package com.brivinor.lib.livi.map.helper;

public class MapPoint {
    public int pointX;
    public int pointY;
    public int dataY;
    public int dataIndex;
    public boolean valid;
    public byte type;

    @Override
    public String toString() {
        return "Point{" +
                "x=" + pointX +
                ", y=" + pointY +
                ", dataY=" + dataY +
                ", dataIndex=" + dataIndex +
                ", type=" + type +
                '}';
    }
}
