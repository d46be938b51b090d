/*
 * Holds a country's name, code, ISO and pinyin strings, gives index and sort keys to the Indexable
 * list code, and passes through Parcels. Six strings are stored. lowerAreaName and dialCode are
 * never parceled: each is built from areaName or code on its first get and then cached.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.index.Indexable;

public class Country implements Parcelable, Indexable, Cloneable {
  private String areaName;
  private String code;
  private String domainAbbreviation;
  private String isoCode;
  private String pinyin;
  private String indexKey;
  private String lowerAreaName;
  private String dialCode;

  public Country() {
  }

  protected Country(Parcel in) {
    areaName = in.readString();
    code = in.readString();
    domainAbbreviation = in.readString();
    isoCode = in.readString();
    pinyin = in.readString();
    indexKey = in.readString();
  }

  public Country(String areaName, String code, String domainAbbreviation, String isoCode,
      String pinyin, String indexKey) {
    this.areaName = areaName;
    this.code = code;
    this.domainAbbreviation = domainAbbreviation;
    this.isoCode = isoCode;
    this.pinyin = pinyin;
    this.indexKey = indexKey;
  }

  public static final Creator<Country> CREATOR = new Creator<Country>() {
    @Override public Country createFromParcel(Parcel in) {
      return new Country(in);
    }

    @Override public Country[] newArray(int size) {
      return new Country[size];
    }
  };

  public void setAreaName(String areaName) {
    this.areaName = areaName;
  }

  /**
   * The lower-case name is computed once and cached, so a later setAreaName does not change what
   * this returns. It returns null while areaName is null.
   */
  public String getLowerAreaName() {
    if (lowerAreaName == null && areaName != null) {
      this.lowerAreaName = areaName.toLowerCase();
    }
    return lowerAreaName;
  }

  /**
   * Prefixes code with "+", so code "86" gives "+86", and caches the result. setDialCode replaces
   * the cached value, and a later setCode does not change it.
   */
  public String getDialCode() {
    if (dialCode == null && code != null) {
      dialCode = "+" + code;
    }
    return dialCode;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * An explicit indexKey wins. Otherwise this uses the same fallback as getSortName: pinyin, else
   * areaName. For example, with indexKey and pinyin both null and areaName "France", it returns
   * "France".
   */
  @Override public String getIndexKey() {
    if (indexKey != null) {
      return indexKey;
    }
    return pinyin == null ? areaName : pinyin;
  }

  public void setCode(String code) {
    this.code = code;
  }

  @Override public String getSortName() {
    return pinyin == null ? areaName : pinyin;
  }

  public void setDialCode(String dialCode) {
    this.dialCode = dialCode;
  }

  public String getCode() {
    return code;
  }

  public String getAreaName() {
    return areaName;
  }

  /**
   * The class implements Cloneable, so Object.clone does not throw here. The result is a
   * field-by-field copy that includes any cached lower-case name and dial code.
   */
  @Override public Country clone() {
    Country country = null;
    try {
      country = (Country) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return country;
  }

  @Override public String toString() {
    return "Country{" +
        "areaName='" + areaName + '\'' +
        ", code='" + code + '\'' +
        ", domainAbbreviation='" + domainAbbreviation + '\'' +
        ", isoCode='" + isoCode + '\'' +
        ", pinyin='" + pinyin + '\'' +
        '}';
  }

  /**
   * Writes the six stored strings in the order the Parcel constructor reads them. The derived
   * fields are left out and are built again on the receiving side.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(areaName);
    dest.writeString(code);
    dest.writeString(domainAbbreviation);
    dest.writeString(isoCode);
    dest.writeString(pinyin);
    dest.writeString(indexKey);
  }
}
