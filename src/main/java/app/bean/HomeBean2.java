/*
 * Holds one home space: name, background, location, admin flag, invite name, lists of rooms,
 * devices, groups, mesh and sig-mesh entries, shared devices and groups, and status and role. It
 * travels in Parcels, where writeToParcel and the Parcel constructor handle the seventeen fields
 * in one fixed order. A field added to one must be added at the same position in the other. The
 * lists start empty, but their setters store whatever list they are given.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.device2.DeviceBean2;

import java.util.ArrayList;
import java.util.List;

public class HomeBean2 implements Parcelable {
  private String name; // 家庭空间名称
  private String background;// 背景图
  private double lon; // 经度
  private double lat; // 纬度
  private String geoName; // 地理位置
  private long homeId; // 家庭空间ID
  private boolean admin; //true 为此家庭空间管理员,false 不是管理员
  private String inviteName;
  private List<Room> rooms = new ArrayList<>();
  private List<DeviceBean2> deviceList = new ArrayList<>();
  private List<GroupInfo> groupList = new ArrayList<>();
  private List<EmptyBean> meshList = new ArrayList<>();
  private List<SigMeshInfo> sigMeshList = new ArrayList<>();
  private List<DeviceBean2> sharedDeviceList = new ArrayList<>();
  private List<GroupInfo> sharedGroupList = new ArrayList<>();
  private int homeStatus;
  private int role;

  public HomeBean2() {
  }

  /**
   * Both device lists use createTypedArrayList with DeviceBean2.CREATOR to match writeTypedList.
   * The other lists are read with readList into fresh ArrayLists, using their element class's
   * loader to match writeList.
   */
  protected HomeBean2(Parcel in) {
    name = in.readString();
    background = in.readString();
    lon = in.readDouble();
    lat = in.readDouble();
    geoName = in.readString();
    homeId = in.readLong();
    // Reads a single byte, where any nonzero value means admin, matching the 1 or 0 written in
    // writeToParcel.
    admin = in.readByte() != 0;
    inviteName = in.readString();
    rooms = new ArrayList<>();
    // Room writes no fields, so each room comes back as a blank Room; only the number of rooms
    // carries over.
    in.readList(rooms, Room.class.getClassLoader());
    deviceList = in.createTypedArrayList(DeviceBean2.CREATOR);
    groupList = new ArrayList<>();
    // GroupInfo is Serializable, so readList and writeList carry its entries through Java
    // serialization rather than Parcelable.
    in.readList(groupList, GroupInfo.class.getClassLoader());
    meshList = new ArrayList<>();
    in.readList(meshList, EmptyBean.class.getClassLoader());
    sigMeshList = new ArrayList<>();
    in.readList(sigMeshList, SigMeshInfo.class.getClassLoader());
    sharedDeviceList = in.createTypedArrayList(DeviceBean2.CREATOR);
    sharedGroupList = new ArrayList<>();
    in.readList(sharedGroupList, GroupInfo.class.getClassLoader());
    homeStatus = in.readInt();
    role = in.readInt();
  }

  public static final Creator<HomeBean2> CREATOR = new Creator<HomeBean2>() {
    @Override public HomeBean2 createFromParcel(Parcel in) {
      return new HomeBean2(in);
    }

    @Override public HomeBean2[] newArray(int size) {
      return new HomeBean2[size];
    }
  };

  public void setGroupList(List<GroupInfo> groupList) {
    this.groupList = groupList;
  }

  public void setGeoName(String geoName) {
    this.geoName = geoName;
  }

  public void setDeviceList(List<DeviceBean2> deviceList) {
    this.deviceList = deviceList;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Returns the stored list itself, so a caller's edits change this home's device list.
   */
  public List<DeviceBean2> getDeviceList() {
    return deviceList;
  }

  public void setHomeId(long homeId) {
    this.homeId = homeId;
  }

  public long getHomeId() {
    return homeId;
  }

  public void setHomeStatus(int homeStatus) {
    this.homeStatus = homeStatus;
  }

  public void setBackground(String background) {
    this.background = background;
  }

  public void setSigMeshList(List<SigMeshInfo> sigMeshList) {
    this.sigMeshList = sigMeshList;
  }

  public void setSharedGroupList(List<GroupInfo> sharedGroupList) {
    this.sharedGroupList = sharedGroupList;
  }

  public void setSharedDeviceList(List<DeviceBean2> sharedDeviceList) {
    this.sharedDeviceList = sharedDeviceList;
  }

  public void setAdmin(boolean admin) {
    this.admin = admin;
  }

  public void setRooms(List<Room> rooms) {
    this.rooms = rooms;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<DeviceBean2> getSharedDeviceList() {
    return sharedDeviceList;
  }

  public void setMeshList(List<EmptyBean> meshList) {
    this.meshList = meshList;
  }

  public void setLon(double lon) {
    this.lon = lon;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public void setInviteName(String inviteName) {
    this.inviteName = inviteName;
  }

  @Override public String toString() {
    return "HomeBean{" +
        "name='" + name + '\'' +
        ", background='" + background + '\'' +
        ", lon=" + lon +
        ", lat=" + lat +
        ", geoName='" + geoName + '\'' +
        ", homeId=" + homeId +
        ", admin=" + admin +
        ", inviteName='" + inviteName + '\'' +
        ", rooms=" + rooms +
        ", deviceList=" + deviceList +
        ", groupList=" + groupList +
        ", meshList=" + meshList +
        ", sigMeshList=" + sigMeshList +
        ", sharedDeviceList=" + sharedDeviceList +
        ", sharedGroupList=" + sharedGroupList +
        ", homeStatus=" + homeStatus +
        ", role=" + role +
        '}';
  }

  /**
   * The order here is the contract with the Parcel constructor. For example, writing role before
   * homeStatus would swap the two ints on read without any error.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(background);
    dest.writeDouble(lon);
    dest.writeDouble(lat);
    dest.writeString(geoName);
    dest.writeLong(homeId);
    dest.writeByte((byte) (admin ? 1 : 0));
    dest.writeString(inviteName);
    dest.writeList(rooms);
    dest.writeTypedList(deviceList);
    dest.writeList(groupList);
    dest.writeList(meshList);
    dest.writeList(sigMeshList);
    dest.writeTypedList(sharedDeviceList);
    dest.writeList(sharedGroupList);
    dest.writeInt(homeStatus);
    dest.writeInt(role);
  }
}
