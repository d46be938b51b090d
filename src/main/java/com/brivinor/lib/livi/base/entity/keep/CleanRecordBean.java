/*
 * Holds one page of cleaning records: a total count plus a list of DatasBean entries. The outer
 * class only stores and returns these two values. The nested DatasBean can travel through an
 * Android Parcel. Its writeToParcel writes all ten fields, and its Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.brivinor.lib.livi.base.entity.keep;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CleanRecordBean {

    /**
     * Stored separately from datas and never derived from it, so it can differ from datas.size().
     */
    private int totalCount;
    /**
     * Null until setDatas is called; getDatas returns this same list reference, so changes made
     * through it show up here.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "CleanRecordBean{" +
                "totalCount=" + totalCount +
                ", datas=" + datas +
                '}';
    }

    /**
     * One record entry; the no-argument constructor leaves strings null and numbers zero, so
     * fields can be filled later through the setters.
     */
    public static class DatasBean implements Parcelable {
        private String recordId;
        private int gid;
        private int dpId;
        private long gmtCreate;
        private String value;
        private String uuid;
        private int cleanTime;
        private int cleanArea;
        private int subRecordId;
        private String timeStr;
        public DatasBean(){}

        /**
         * Android looks up this public static field named CREATOR to rebuild instances;
         * createFromParcel hands off to the Parcel constructor, and newArray only allocates an
         * array of nulls.
         */
        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel source) {
                return new DatasBean(source);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };

        /**
         * Reads fields in exactly the order writeToParcel writes them: string, int, int, long,
         * string, string, int, int, int, string. Adding, removing or reordering a field on only
         * one side shifts every later read.
         */
        protected DatasBean(Parcel in) {
            recordId = in.readString();
            gid = in.readInt();
            this.dpId = in.readInt();
            this.gmtCreate = in.readLong();
            this.value = in.readString();
            this.uuid = in.readString();
            this.cleanTime = in.readInt();
            this.cleanArea = in.readInt();
            this.subRecordId = in.readInt();
            this.timeStr = in.readString();
        }

        public int getCleanArea() {
            return cleanArea;
        }

        public int getCleanTime() {
            return cleanTime;
        }

        public int getDpId() {
            return dpId;
        }

        public int getGid() {
            return gid;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getSubRecordId() {
            return subRecordId;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getUuid() {
            return uuid;
        }

        public String getValue() {
            return value;
        }

        public void setCleanArea(int cleanArea) {
            this.cleanArea = cleanArea;
        }

        public void setCleanTime(int cleanTime) {
            this.cleanTime = cleanTime;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setSubRecordId(int subRecordId) {
            this.subRecordId = subRecordId;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "DatasBean{" +
                    "recordId='" + recordId + '\'' +
                    ", gid=" + gid +
                    ", dpId=" + dpId +
                    ", gmtCreate=" + gmtCreate +
                    ", value='" + value + '\'' +
                    ", uuid='" + uuid + '\'' +
                    '}';
        }

        /**
         * Zero tells Android that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is not consulted and every field is written unconditionally; a null string goes
         * through writeString and comes back as null from readString.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(recordId);
            dest.writeInt(gid);
            dest.writeInt(this.dpId);
            dest.writeLong(this.gmtCreate);
            dest.writeString(this.value);
            dest.writeString(this.uuid);
            dest.writeInt(this.cleanTime);
            dest.writeInt(this.cleanArea);
            dest.writeInt(this.subRecordId);
            dest.writeString(this.timeStr);
        }
    }
}
