/*
 * Holds a type code and an array of floats that can be deep-copied and sent through a Parcel.
 * copy() builds on the shallow clone() and then swaps in a fresh array, so the copy and the
 * original no longer share points.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatArrayBean implements Cloneable, Parcelable  {

    private int type;

    private float[] points;

    private int pointCount;

    public FloatArrayBean() {

    }

    public FloatArrayBean(int type, float[] points) {
        this.type = type;
        this.points = points;
    }


    /**
     * Object.clone copies fields one by one, so the result shares the same points array. Use
     * copy() to get an independent array.
     */
    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new FloatArrayBean();
        }
    }

    /**
     * 调用该方法，会进行深拷贝
     *
     * @return 深拷贝的对象
     * @see LocationZone#copy()
     */
    public FloatArrayBean copy() {
        FloatArrayBean res = (FloatArrayBean) this.clone();
        float[] pointsCopy = res.getPointsCopy();
        res.setPoints(pointsCopy);
        return res;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public float[] getPoints() {
        return points;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    /**
     * 获得数组的浅拷贝
     *
     * @return points的浅拷贝
     */
    public float[] getPointsCopy() {
        // points must be non-null here, or path.length throws. For points {1, 2, 3, 4} the result
        // is a new array {1, 2, 3, 4} with no link to the old one.
        float[] path = this.getPoints();
        float[] res = new float[path.length];
        System.arraycopy(path, 0, res, 0, path.length);
        return res;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, then pointCount, then points, and the Parcel constructor reads them back in
        // that order. A null array comes back as null.
        dest.writeInt(this.type);
        dest.writeInt(this.pointCount);
        dest.writeFloatArray(this.points);
    }

    protected FloatArrayBean(Parcel in) {
        this.type = in.readInt();
        this.pointCount = in.readInt();
        this.points = in.createFloatArray();
    }

    public static final Creator<FloatArrayBean> CREATOR = new Creator<FloatArrayBean>() {
        @Override
        public FloatArrayBean createFromParcel(Parcel source) {
            return new FloatArrayBean(source);
        }

        @Override
        public FloatArrayBean[] newArray(int size) {
            return new FloatArrayBean[size];
        }
    };
}
