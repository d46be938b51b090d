/*
 * A parcelable bean holds one schema data point, which is filled through its setters and carried
 * between components in a Parcel. Parcel reads are positional, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types.
 */
package app.device2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One data point of a product schema: id, code, name, access mode (rw/ro/wr), value type and its
 * property JSON.
 */
public class DpItem implements Parcelable {

    private String id;
    private String code;
    private String name;
    private String mode;
    private String type;
    private boolean passive;
    private String property;
    private String schemaType;
    private String iconName;

    public DpItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPassive() {
        return passive;
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, code, name, mode, type,
     * passive, property, schemaType, iconName. Adding or moving a field needs the same change in
     * both places, or every later field is read from the wrong position.
     */
    protected DpItem(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.mode = in.readString();
        this.type = in.readString();
        // passive travels as a single byte, written as 1 for true and 0 for false; any non-zero
        // byte reads back as true.
        this.passive = in.readByte() != 0;
        this.property = in.readString();
        this.schemaType = in.readString();
        this.iconName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so fields that were never set come back as null after
        // unparceling.
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.mode);
        dest.writeString(this.type);
        dest.writeByte(this.passive ? (byte) 1 : (byte) 0);
        dest.writeString(this.property);
        dest.writeString(this.schemaType);
        dest.writeString(this.iconName);
    }

    /**
     * The Parcelable machinery looks CREATOR up by name, so it must stay public, static and called
     * CREATOR.
     */
    public static final Creator<DpItem> CREATOR = new Creator<DpItem>() {
        @Override
        public DpItem createFromParcel(Parcel source) {
            return new DpItem(source);
        }

        @Override
        public DpItem[] newArray(int size) {
            return new DpItem[size];
        }
    };
}
