/*
 * Serializes values into a Parcel as tagged fields for ParcelReader to parse. Each field starts
 * with an int header whose low 16 bits are the field id. Scalars put their fixed size in the top
 * 16 bits. Variable-length values set those bits to 0xFFFF and follow them with a length int that
 * is back-filled once the payload is written. Callers wrap a set of fields between
 * writeObjectHeader and finishObjectHeader, passing the returned position back unchanged.
 */
package app.parcel2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes typed fields to a Parcel, each preceded by a header holding the field id
 * and either an inline size or an explicit length.
 */
public class ParcelWriter {

    //>>> SCALARS

    public static void writeInt(Parcel parcel, int fieldIdFlag, int value) {
        // For field id 3 the header is 3 | (4 << 16) = 0x00040003, which ParcelReader.readInt
        // checks against a fixed size of 4.
        writeHeaderPrefix(parcel, fieldIdFlag, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int fieldIdFlag, long value) {
        writeHeaderPrefix(parcel, fieldIdFlag, 8);
        parcel.writeLong(value);
    }

    public static void writeBoolean(Parcel parcel, int fieldIdFlag, boolean value) {
        writeHeaderPrefix(parcel, fieldIdFlag, 4);
        // Booleans take a full 4-byte int, and the reader treats any nonzero value as true.
        parcel.writeInt(value ? 1 : 0);
    }

    //>>> TYPED MEMBERS

    public static void writeParcelable(Parcel parcel, int fieldIdFlag,
            Parcelable val, int flags, boolean nullable) {
        if (val == null) {
            // A nullable null becomes a zero-size header, which the reader's length-prefixed
            // readers return as null; otherwise the field is left out entirely.
            if (nullable) { writeHeaderPrefix(parcel, fieldIdFlag, 0); }
            return;
        }
        // The header and a placeholder length go first, and fillSize patches in the byte count
        // after writeToParcel decides how much it writes.
        int start = writeSizeSlot(parcel, fieldIdFlag);
        val.writeToParcel(parcel, flags);
        fillSize(parcel, start);
    }

    public static <T extends Parcelable> void writeTypedList(Parcel parcel, int fieldIdFlag,
            List<T> list, boolean nullable) {
        if (list == null) {
            if (nullable) { writeHeaderPrefix(parcel, fieldIdFlag, 0); }
            return;
        }
        int start = writeSizeSlot(parcel, fieldIdFlag);
        int size = list.size();
        // The element count comes first, then each element as a 0 marker for null or a marker
        // followed by its contents.
        parcel.writeInt(size);
        T item;
        for (int i = 0; i < size; i++) {
            item = list.get(i);
            if (item == null) {
                parcel.writeInt(0);
            } else {
                writeTypedObject(parcel, item, 0);
            }
        }
        fillSize(parcel, start);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int fieldIdFlag,
            T[] array, int flags, boolean nullable) {
        if (array == null) {
            if (nullable) { writeHeaderPrefix(parcel, fieldIdFlag, 0); }
            return;
        }
        int start = writeSizeSlot(parcel, fieldIdFlag);
        int size = array.length;
        parcel.writeInt(size);
        T item;
        for (int i = 0; i < size; i++) {
            item = array[i];
            if (item == null) {
                parcel.writeInt(0);
            } else {
                writeTypedObject(parcel, item, flags);
            }
        }
        fillSize(parcel, start);
    }

    private static void writeTypedObject(
            Parcel parcel, Parcelable val, int parcelableFlags) {
        // Reserves an int ahead of the object and, after writing it, replaces that int with the
        // number of bytes the object wrote.
        final int start = parcel.dataPosition();
        parcel.writeInt(1);
        final int sizeStart = parcel.dataPosition();
        val.writeToParcel(parcel, parcelableFlags);
        final int end = parcel.dataPosition();
        parcel.setDataPosition(start);
        parcel.writeInt(end - sizeStart);
        parcel.setDataPosition(end);
    }

    //>>> GENERIC MEMBERS

    /** Writes a header holding the field id and the size in its top two bytes. */
    private static void writeHeaderPrefix(Parcel parcel, int flag, int size) {
        // The size must fit in 16 bits and the flag must leave the top 16 bits clear, or the two
        // overlap.
        parcel.writeInt(flag | (size << 16));
    }

    private static int writeSizeSlot(Parcel parcel, int fieldIdFlag) {
        // Setting the top 16 bits to 0xFFFF tells ParcelReader.readSize to read the next int as
        // the length.
        parcel.writeInt(fieldIdFlag | 0xFFFF0000);
        // Write a zero we'll replace with the size.
        parcel.writeInt(0);
        // The returned position is just past the placeholder, where the payload starts, and
        // fillSize relies on that offset.
        return parcel.dataPosition();
    }

    /**
     * @param start recorded dataPosition after the size slot was written
     */
    private static void fillSize(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Steps back over the 4-byte placeholder to overwrite it. For example, a payload from 108
        // to 132 writes 24 at 104, then the position is restored to 132 so later writes append.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    //>>> EXISTING GENERIC FIELD TYPES HANDLING

    public static void writeIntArray(Parcel parcel, int fieldIdFlag, int[] val, boolean nullable) {
        if (val == null) {
            if (nullable) { writeHeaderPrefix(parcel, fieldIdFlag, 0); }
            return;
        }
        final int start = writeSizeSlot(parcel, fieldIdFlag);
        parcel.writeIntArray(val);
        fillSize(parcel, start);
    }

    public static void writeStringList(
            Parcel parcel, int fieldIdFlag, List<String> val, boolean nullable) {
        if (val == null) {
            if (nullable) { writeHeaderPrefix(parcel, fieldIdFlag, 0); }
            return;
        }
        final int start = writeSizeSlot(parcel, fieldIdFlag);
        parcel.writeStringList(val);
        fillSize(parcel, start);
    }

    public static void writeString(Parcel parcel, int fieldIdFlag, String val, boolean nullable) {
        if (val == null) {
            if (nullable) { writeHeaderPrefix(parcel, fieldIdFlag, 0); }
            return;
        }
        final int start = writeSizeSlot(parcel, fieldIdFlag);
        parcel.writeString(val);
        fillSize(parcel, start);
    }

    public static void writeIBinder(Parcel parcel, int fieldIdFlag, IBinder val, boolean nullable) {
        if (val == null) {
            if (nullable) { writeHeaderPrefix(parcel, fieldIdFlag, 0); }
            return;
        }
        final int start = writeSizeSlot(parcel, fieldIdFlag);
        parcel.writeStrongBinder(val);
        fillSize(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int fieldIdFlag, Bundle val, boolean nullable) {
        if (val == null) {
            if (nullable) { writeHeaderPrefix(parcel, fieldIdFlag, 0); }
        } else {
            final int start = writeSizeSlot(parcel, fieldIdFlag);
            parcel.writeBundle(val);
            fillSize(parcel, start);
        }
    }

    /**
     * Returns the payload start position, which must be passed to finishObjectHeader after all of
     * the object's fields are written.
     */
    public static int writeObjectHeader(Parcel parcel) {
        // Object header field id checked by ParcelReader.beginObjectHeader.
        return writeSizeSlot(parcel, 20293);
    }

    /**
     * Back-fills the object's total length, which ParcelReader.beginObjectHeader uses to compute
     * the end checked by assertReadEnd.
     */
    public static void finishObjectHeader(Parcel parcel, int sizePosition) {
        fillSize(parcel, sizePosition);
    }
}
