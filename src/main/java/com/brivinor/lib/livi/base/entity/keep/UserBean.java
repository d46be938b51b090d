/*
 * Holds the logged-in user's profile as plain fields with getters and setters, and makes it
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order and types,
 * because the parcel carries no field names. Adding or moving a field therefore means changing
 * both methods in step. The nested DomainBean is written with writeParcelable and the extras map
 * with writeMap. toString prints only a subset of the fields.
 */
package com.brivinor.lib.livi.base.entity.keep;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import bean.DomainBean;

/**
 * The logged-in user, filled from the SDK user by ApiTransfer.userTr. Kept in prefs as JSON and
 * passed between screens under the "Parcelable" extra.
 */
public class UserBean implements Parcelable {

    private String uid;
    private String sid;
    private String username;
    private String nickName;
    private String headPic;
    private String email;
    /**
     * Raw mobile as the SDK gives it, e.g. "86-12345"; mobileCountryCode and mobileNumber are its
     * two parts.
     */
    private String mobile;
    /**
     * These are set separately from mobile. Nothing in this class splits mobile or keeps the three
     * values in sync.
     */
    private String mobileCountryCode;
    private String mobileNumber;
    private String phoneCode;
    private String ecode;
    /**
     * It is written with writeParcelable, so a null domain round-trips as null.
     */
    private DomainBean domain;
    /**
     * Its values must be types that Parcel.writeMap can marshal, or writing throws. After
     * unparceling it is a fresh HashMap, so a null map comes back empty, not null.
     */
    private Map<String, Object> extras;
    /**
     * The int fields default to 0 when never set, and parceling keeps that 0.
     */
    private int dataVersion;
    private String partnerIdentity;
    private int productCount;
    /**
     * How the account was registered; the profile screen hides the e-mail rows for 0 and the
     * mobile rows for 1.
     */
    private int regFrom;
    private String service;
    private String snsNickname;
    private int tempUnit;
    private String timezoneId;
    private int userType;

    /**
     * Fields stay null or 0 until their setters run. The Parcel constructor below is the other way
     * to fill them.
     */
    public UserBean() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public DomainBean getDomain() {
        return domain;
    }

    public void setDomain(DomainBean domain) {
        this.domain = domain;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getPartnerIdentity() {
        return partnerIdentity;
    }

    public void setPartnerIdentity(String partnerIdentity) {
        this.partnerIdentity = partnerIdentity;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(int regFrom) {
        this.regFrom = regFrom;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSnsNickname() {
        return snsNickname;
    }

    public void setSnsNickname(String snsNickname) {
        this.snsNickname = snsNickname;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire layout: the strings uid through ecode, then domain, then
        // extras, then the mixed ints and strings. The constructor below reads them in exactly
        // this order.
        dest.writeString(this.uid);
        dest.writeString(this.sid);
        dest.writeString(this.username);
        dest.writeString(this.nickName);
        dest.writeString(this.headPic);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.mobileCountryCode);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.phoneCode);
        dest.writeString(this.ecode);
        // The flags are passed on to DomainBean, whose writeToParcel writes nothing.
        dest.writeParcelable(this.domain, flags);
        dest.writeMap(this.extras);
        dest.writeInt(this.dataVersion);
        dest.writeString(this.partnerIdentity);
        dest.writeInt(this.productCount);
        dest.writeInt(this.regFrom);
        dest.writeString(this.service);
        dest.writeString(this.snsNickname);
        dest.writeInt(this.tempUnit);
        dest.writeString(this.timezoneId);
        dest.writeInt(this.userType);
    }

    /**
     * Reads the fields back in writeToParcel's order. A mismatch in order or type shifts every
     * later field, which corrupts the values or throws.
     */
    protected UserBean(Parcel in) {
        this.uid = in.readString();
        this.sid = in.readString();
        this.username = in.readString();
        this.nickName = in.readString();
        this.headPic = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.mobileCountryCode = in.readString();
        this.mobileNumber = in.readString();
        this.phoneCode = in.readString();
        this.ecode = in.readString();
        // The DomainBean class loader lets Parcel find DomainBean's CREATOR.
        this.domain = in.readParcelable(DomainBean.class.getClassLoader());
        // extras is created first so that readMap has a map to fill. An extras written as null
        // therefore comes back as an empty map.
        this.extras = new HashMap<>();
        // UserBean's class loader is used to resolve any Parcelable values stored inside extras.
        in.readMap(this.extras, UserBean.class.getClassLoader());
        this.dataVersion = in.readInt();
        this.partnerIdentity = in.readString();
        this.productCount = in.readInt();
        this.regFrom = in.readInt();
        this.service = in.readString();
        this.snsNickname = in.readString();
        this.tempUnit = in.readInt();
        this.timezoneId = in.readString();
        this.userType = in.readInt();
    }

    /**
     * Parcel and Intent extras look up CREATOR to rebuild a UserBean from a parcel through the
     * constructor above.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public String toString() {
        // Only uid, username, nickName, email, mobile, phoneCode and regFrom are printed. sid,
        // ecode, domain and extras are left out.
        return "UserBean{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nickName='" + nickName + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", regFrom=" + regFrom +
                '}';
    }
}
