/*
 * Describes a zone by area and parent ids, a type byte and a flat float path. copy() starts from
 * the shallow clone() and then gives the copy its own path array, so edits to one zone's path
 * don't reach the other.
 */
package app.bean;

import java.util.Arrays;

public class LocationZone implements Cloneable {
    private Integer areaId;
    private Integer parentId;

    private byte type;

    private float[] path;

    private int pointCount;

    public int getPointCount() {
        return pointCount;
    }


    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setType(byte type) {
        this.type = type;
    }


    public byte getType() {
        return type;
    }

    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new LocationZone();
        }
    }

    /**
     * 调用该方法，会进行深拷贝
     *
     * @return 深拷贝的对象
     */
    public LocationZone copy() {
        LocationZone res = (LocationZone) this.clone();
        float[] pathCopy = res.getPathCopy();
        res.setPath(pathCopy);
        return res;
    }

    /**
     * Delegates to Object.equals, so two zones are equal only when they are the same instance,
     * whatever their fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public Integer getAreaId() {
        return areaId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public float[] getPath() {
        // A missing path is replaced by a zero-filled array of length 8 and kept, so getPathCopy
        // and copy never meet null.
        if (path == null) {
            path = new float[8];
        }
        return path;
    }

    /**
     * 获得数组的浅拷贝
     *
     * @return path的浅拷贝
     */
    public float[] getPathCopy() {
        float[] path = this.getPath();
        float[] res = new float[path.length];
        System.arraycopy(path, 0, res, 0, path.length);
        return res;
    }

    public void setPath(float[] path) {
        this.path = path;
    }

    /**
     * Reads the path field directly, so an unset path prints as null instead of the eight-zero
     * default.
     */
    @Override
    public String toString() {
        return "LocationZone{" +
                "type=" + type +
                ", path=" + Arrays.toString(path) +
                '}';
    }
}
