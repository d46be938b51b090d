/*
 * Holds a mode's priority, name, timeout, a nested CleanMethod and a cached summary text, and can
 * be deep-copied and parceled. Setters return this, so calls can be chained. getSummary derives
 * the summary from the name on first use through TextFitter and keeps it. That cached text is
 * cloned and parceled along with the rest.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.TextFitter;

public class ModeConfig implements Cloneable, Parcelable {
    private int priority;
    /** mode名字 */
    private String name;
    /** timeout */
    private int timeout;
    /** 扫地机配置 */
    private CleanMethod config;
    /** 当前配置的描述文字 */
    private String summary;

    public ModeConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public CleanMethod getConfig() {
        return config;
    }

    public ModeConfig setConfig(CleanMethod config) {
        this.config = config;
        return this;
    }

    public String getName() {
        // A null name is replaced by an empty string and stored, so getName and getSummary never
        // see null.
        if (name == null) {
            name = "";
        }
        return name;
    }

    public ModeConfig setName(String name) {
        this.name = name;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public ModeConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Object.clone copies fields by reference, so on its own the clone would share config with
     * this object.
     */
    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new ModeConfig();
        }
    }

    /**
     * 调用该方法，会进行深拷贝
     *
     * @return 深拷贝的对象
     * @see LocationZone#copy()
     */
    public ModeConfig copy() {
        ModeConfig res = (ModeConfig) this.clone();
        // Only a non-null config is copied; otherwise the clone keeps null. config.copy supplies
        // the independent CleanMethod.
        if (this.config != null) {
            res.config = new CleanMethod();
            res.config = this.config.copy();
        }
        return res;
    }

    /**
     * 获得当前配置的描述文字，首次调用时由名字生成并缓存
     *
     * @return 描述文字
     */
    public String getSummary() {
        // Computed only while summary is null. A later setName doesn't clear it, so the first
        // summary stays.
        if (summary == null) {
            summary = TextFitter.getInstance().ellipsizeWithUnit(getName(), 14, 100, 1);
        }
        return summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor. config travels as a nested
     * Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.name);
        dest.writeInt(this.timeout);
        dest.writeParcelable(this.config, flags);
        dest.writeString(this.summary);
    }

    public ModeConfig() {
    }

    protected ModeConfig(Parcel in) {
        this.priority = in.readInt();
        this.name = in.readString();
        this.timeout = in.readInt();
        this.config = in.readParcelable(CleanMethod.class.getClassLoader());
        this.summary = in.readString();
    }

    public static final Parcelable.Creator<ModeConfig> CREATOR = new Parcelable.Creator<ModeConfig>() {
        @Override
        public ModeConfig createFromParcel(Parcel source) {
            return new ModeConfig(source);
        }

        @Override
        public ModeConfig[] newArray(int size) {
            return new ModeConfig[size];
        }
    };
}
