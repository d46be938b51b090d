/*
 * Writes maps to an Android Parcel and reads them back into a new HashMap, resolving values with
 * this class's class loader.
 */
package app.parcel;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public class ParcelMaps {

    public static <T1, T2> Map<T1, T2> readMap(Parcel in) {
        HashMap<T1, T2> map = new HashMap<T1, T2>();
        in.readMap(map, ParcelMaps.class.getClassLoader());
        return map;
    }

    public static <T1, T2> void writeMap(Parcel dest, int flags, Map<T1, T2> map) {
        dest.writeMap(map);
    }
}
