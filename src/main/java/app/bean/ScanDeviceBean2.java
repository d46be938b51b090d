/*
 * Describes a device found by a scan: ids, name, provider, raw data, config type, product id,
 * uuid, mac, address, device type, a bound flag and an int flag. The fields are filled through
 * setters and sent in Parcels, where the constructor reads the twelve fields in exactly the order
 * writeToParcel writes them.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanDeviceBean2 implements Parcelable {
  private String deviceId;
  private String name;
  private String providerName;
  private String data;
  private String configType;
  private String productId;
  private String uuid;
  private String mac;
  private String address;
  private int deviceType;
  /**
   * Starts false and stays false until setBound runs; it crosses a Parcel as one byte.
   */
  private boolean bound = false;
  private int flag = 0;

  public ScanDeviceBean2() {
  }

  protected ScanDeviceBean2(Parcel in) {
    deviceId = in.readString();
    name = in.readString();
    providerName = in.readString();
    data = in.readString();
    configType = in.readString();
    productId = in.readString();
    uuid = in.readString();
    mac = in.readString();
    address = in.readString();
    deviceType = in.readInt();
    // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
    bound = in.readByte() != 0;
    flag = in.readInt();
  }

  public static final Creator<ScanDeviceBean2> CREATOR = new Creator<ScanDeviceBean2>() {
    @Override public ScanDeviceBean2 createFromParcel(Parcel in) {
      return new ScanDeviceBean2(in);
    }

    @Override public ScanDeviceBean2[] newArray(int size) {
      return new ScanDeviceBean2[size];
    }
  };

  public void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setConfigType(String configType) {
    this.configType = configType;
  }

  @Override public int describeContents() {
    return 0;
  }

  public String getAddress() {
    return address;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public int getDeviceType() {
    return deviceType;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public void setProviderName(String providerName) {
    this.providerName = providerName;
  }

  public String getMac() {
    return mac;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  /**
   * Log output names deviceId "id" and bound "isbind", and quotes deviceType even though it is an
   * int. Search logs for these labels, not the field names.
   */
  @Override public String toString() {
    return "ScanDeviceBean{" +
        "id='" + deviceId + '\'' +
        ", name='" + name + '\'' +
        ", providerName='" + providerName + '\'' +
        ", data='" + data + '\'' +
        ", configType='" + configType + '\'' +
        ", productId='" + productId + '\'' +
        ", uuid='" + uuid + '\'' +
        ", mac='" + mac + '\'' +
        ", address='" + address + '\'' +
        ", deviceType='" + deviceType + '\'' +
        ", isbind=" + bound +
        ", flag=" + flag +
        '}';
  }

  public void setBound(boolean bound) {
    this.bound = bound;
  }

  /**
   * Writes nine strings, then the deviceType int, the bound byte and the flag int. The Parcel
   * constructor must read them in the same sequence.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(deviceId);
    dest.writeString(name);
    dest.writeString(providerName);
    dest.writeString(data);
    dest.writeString(configType);
    dest.writeString(productId);
    dest.writeString(uuid);
    dest.writeString(mac);
    dest.writeString(address);
    dest.writeInt(deviceType);
    dest.writeByte((byte) (bound ? 1 : 0));
    dest.writeInt(flag);
  }
}
