/*
 * A Parcelable holder for an icon URL, a device id and two maps from string keys to DpItem
 * entries. The Parcel constructor reads these four values in exactly the order writeToParcel
 * writes them, and both maps go through ParcelMaps.
 */
package app.device2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelMaps;

import java.util.HashMap;
import java.util.Map;

public class DeviceSchema implements Parcelable{

    private String iconUrl;
    private String devId;
    /**
     * This starts as an empty HashMap for objects built with the no-arg constructor; setDpMap and
     * the Parcel constructor replace it, so it may later hold whatever they supplied, including
     * null.
     */
    private Map<String, DpItem> dpMap = new HashMap<>();
    /**
     * It has no setter, so only this initializer or the Parcel constructor sets it.
     */
    private Map<String, DpItem> extMap = new HashMap<>();

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDpMap(Map<String, DpItem> dpMap) {
        this.dpMap = dpMap;
    }

    public DeviceSchema() {
    }

    protected DeviceSchema(Parcel in) {
        this.iconUrl = in.readString();
        this.devId = in.readString();
        this.dpMap = ParcelMaps.readMap(in);
        this.extMap = ParcelMaps.readMap(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.devId);
        ParcelMaps.writeMap(dest,flags,this.dpMap);
        ParcelMaps.writeMap(dest,flags,this.extMap);
    }

    public static final Creator<DeviceSchema> CREATOR = new Creator<DeviceSchema>() {
        @Override
        public DeviceSchema createFromParcel(Parcel source) {
            return new DeviceSchema(source);
        }

        @Override
        public DeviceSchema[] newArray(int size) {
            return new DeviceSchema[size];
        }
    };
}
