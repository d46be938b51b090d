/*
 * A Parcelable metadata record for a device, nested inside DeviceBean2 through writeParcelable. It
 * carries timestamps, version strings, flags, a map of extra info and four nested Parcelable
 * objects, and is filled through setters or rebuilt from a parcel. The Parcel constructor must
 * read fields in the same order and with the same primitive widths that writeToParcel writes them,
 * or every later read shifts.
 */
package app.device2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelMaps;

import java.util.Map;

public class DeviceMeta  implements Parcelable{
    private long updateTime;
    private String brandName;
    private boolean enabled;
    private long lastOnlineTime; // 该设备上次在线时间
    private String firmwareVersion;
    private String protocolVer;
    private long activeTime; // 激活时间
    /**
     * It is sent through ParcelMaps rather than a Parcel method, so its encoding is whatever
     * ParcelMaps.writeMap and readMap agree on.
     */
    private Map<String, Object> extraInfo;
    private DeviceSchema schema; // 设备的Schema
    /**
     * auxInfo, ownerInfo and configInfo hold types whose parcel form is empty, so a round trip
     * keeps only whether each one is null.
     */
    private AuxBean auxInfo;
    private int typeCode;
    private NullBean ownerInfo;
    private ExtraBean configInfo;
    private boolean visible;
    private boolean sharable;
    private String remark;

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setProtocolVer(String protocolVer) {
        this.protocolVer = protocolVer;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setSchema(DeviceSchema schema) {
        this.schema = schema;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setSharable(boolean sharable) {
        this.sharable = sharable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public DeviceMeta() {
    }

    /**
     * Reads in writeToParcel's order: booleans come back from single bytes where nonzero means
     * true, and the nested objects use each class's own loader so their CREATOR fields can be
     * found.
     */
    protected DeviceMeta(Parcel in) {
        this.updateTime = in.readLong();
        this.brandName = in.readString();
        this.enabled = in.readByte() != 0;
        this.lastOnlineTime = in.readLong();
        this.firmwareVersion = in.readString();
        this.protocolVer = in.readString();
        this.activeTime = in.readLong();
        this.extraInfo = ParcelMaps.readMap(in);
        this.schema = in.readParcelable(DeviceSchema.class.getClassLoader());
        this.auxInfo = in.readParcelable(AuxBean.class.getClassLoader());
        this.typeCode = in.readInt();
        this.ownerInfo = in.readParcelable(NullBean.class.getClassLoader());
        this.configInfo = in.readParcelable(ExtraBean.class.getClassLoader());
        this.visible = in.readByte() != 0;
        this.sharable = in.readByte() != 0;
        this.remark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false, and the nested objects
        // go through writeParcelable with the caller's flags.
        dest.writeLong(this.updateTime);
        dest.writeString(this.brandName);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeLong(this.lastOnlineTime);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.protocolVer);
        dest.writeLong(this.activeTime);
        ParcelMaps.writeMap(dest,flags,this.extraInfo);
        dest.writeParcelable(this.schema, flags);
        dest.writeParcelable(this.auxInfo, flags);
        dest.writeInt(this.typeCode);
        dest.writeParcelable(this.ownerInfo, flags);
        dest.writeParcelable(this.configInfo, flags);
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeByte((byte) (this.sharable ? 1 : 0));
        dest.writeString(this.remark);
    }

    /**
     * Android finds this public static CREATOR field by name when a parent such as DeviceBean2
     * calls readParcelable, and createFromParcel delegates to the protected constructor.
     */
    public static final Creator<DeviceMeta> CREATOR = new Creator<DeviceMeta>() {
        @Override
        public DeviceMeta createFromParcel(Parcel source) {
            return new DeviceMeta(source);
        }

        @Override
        public DeviceMeta[] newArray(int size) {
            return new DeviceMeta[size];
        }
    };
}
