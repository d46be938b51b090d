/*
 * Carries a byte payload and a list of strings together with identifiers, start and end values, a
 * status and a hasNext flag, all as mutable fields with plain accessors and no checks. Both the
 * byte array and the list are stored and returned by reference, not copied.
 */
package com.brivinor.lib.livi.base.entity.keep.map;

import java.util.List;

public class TransferDataBean {

    /**
     * Left out of toString, so logging an instance shows neither the bytes nor their length.
     */
    private byte[] data;
    private String devId;
    /**
     * A String, while startTime and endTime are ints, so they cannot be compared or swapped
     * directly.
     */
    private String startRow;
    private int datatype;
    private int mapId;
    private int startTime;
    /**
     * Starts as false on a new instance; setHasNext replaces it with no other side effect.
     */
    private boolean hasNext;
    private int subRecordId;
    private int endTime;
    private int status;
    private List<String> dataList;


    public byte[] getData() {
        return data;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public int getDatatype() {
        return datatype;
    }

    public String getDevId() {
        return devId;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getMapId() {
        return mapId;
    }

    public String getStartRow() {
        return startRow;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getSubRecordId() {
        return subRecordId;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubRecordId(int subRecordId) {
        this.subRecordId = subRecordId;
    }

    /**
     * Lists every field except data. The String fields are wrapped in quotes, so a null devId
     * prints as devId='null'. dataList is printed with List.toString, or as null when it is unset.
     */
    @Override
    public String toString() {
        return "TransferDataBean{" +
                "devId='" + devId + '\'' +
                ", startRow='" + startRow + '\'' +
                ", datatype=" + datatype +
                ", mapId=" + mapId +
                ", startTime=" + startTime +
                ", hasNext=" + hasNext +
                ", subRecordId=" + subRecordId +
                ", endTime=" + endTime +
                ", status=" + status +
                ", dataList=" + dataList +
                '}';
    }
}
