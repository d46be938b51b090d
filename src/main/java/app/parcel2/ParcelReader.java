package app.parcel2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads typed fields from a Parcel written with a field header per value.
 */
public class ParcelReader {

    /** Parcel data does not match the expected format, see message for details. */
    public static class ParcelReadException extends RuntimeException {
        // Provide current position and size to help identify where reading failed.
        public ParcelReadException(String message, Parcel parcel) {
            super(message + " Parcel: " + "pos=" + parcel.dataPosition()
                    + " size=" + parcel.dataSize());
        }
    }

    /** Reads a flag specifying one field in the structured data. */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    /** Start reading data as an Object. */
    public static int beginObjectHeader(Parcel parcel) {
        // The header is read first because readSize may consume one more int for an explicit
        // length.
        final int header = readHeader(parcel);
        final int size = readSize(parcel, header);
        // The start is taken only after the header and any length int, so size counts the payload
        // alone.
        final int start = parcel.dataPosition();
        if (getFieldId(header) != 20293) {
            throw new ParcelReadException(
                    "Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        final int end = start + size;
        // end < start catches int overflow from a negative or huge size; end past dataSize means
        // the declared object is truncated.
        if (end < start || end > parcel.dataSize()) {
            throw new ParcelReadException(
                    "Size read is invalid start=" + start + " end=" + end, parcel);
        }
        // Pass this to assertReadEnd once every field of the object has been read.
        return end;
    }

    public static int getFieldId(int header) {
        // The low 16 bits are the field id; the high 16 bits hold an inline size or the 0xFFFF
        // explicit-length marker.
        return (0xFFFF & header);
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        final int size = readSize(parcel, header);
        // Moves past the payload without interpreting it, for both inline and explicit sizes.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Throws if the end of the object isn't reached exactly as declared. */
    public static void assertReadEnd(Parcel parcel, int expectedEnd) {
        // Fires on reading too little as well as too much, since any position other than the
        // declared end throws.
        if (parcel.dataPosition() != expectedEnd) {
            throw new ParcelReadException("Overread allowed size end=" + expectedEnd, parcel);
        }
    }

    /** Read the header [and optional length] and return the data length where applicable. */
    public static int readSize(Parcel parcel, int header) {
        // Example: header 0x00040002 is field 2 with inline size 4; header 0xFFFF0002 is field 2
        // with its length in the next int.
        return ((header & 0xFFFF0000) != 0xFFFF0000)
                // Short objects defined entirely by the header, top two bytes are the size.
                ? ((header >> 16) & 0xFFFF)
                // Explicit length
                : parcel.readInt();
    }

    /** Assert that the header reports the correct fixed field size. */
    private static void assertSize(Parcel parcel, int header, int expectedSize) {
        int size = readSize(parcel, header);
        if (size != expectedSize) {
            throw new ParcelReadException(
                    "Expected size " + expectedSize + " got " + size
                            + " (0x" + Integer.toHexString(size) + ")", parcel);
        }
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        // Booleans take a 4-byte int, and any nonzero value reads as true.
        assertSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static int readInt(Parcel parcel, int header) {
        assertSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        assertSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // Size 0 is how the writer marks a null nullable field; the position is already past the
        // header.
        if (size == 0) { return null; }
        String s = parcel.readString();
        // Jump to the declared end instead of trusting how much readString consumed, so padding or
        // trailing bytes are skipped.
        parcel.setDataPosition(start + size);
        return s;
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) { return null; }
        IBinder b = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return b;
    }

    public static <T extends Parcelable> T readParcelable(
            Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) { return null; }
        // The creator reads from the current position; bytes it leaves unread are skipped by the
        // reposition below.
        T t = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return t;
    }

    /** Reads a typed array; null when the field is empty. */
    public static <T> T[] readTypedArray(
            Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) { return null; }
        T[] t = parcel.createTypedArray(creator);
        parcel.setDataPosition(start + size);
        return t;
    }

    /** Reads a typed list; null when the field is empty. */
    public static <T> ArrayList<T> readTypedList(
            Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) { return null; }
        ArrayList t = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(start + size);
        return t;
    }

    public static ArrayList<String> readStringList(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) { return null; }
        ArrayList<String> t = parcel.createStringArrayList();
        parcel.setDataPosition(start + size);
        return t;
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) { return null; }
        Bundle t = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return t;
    }

    /** Allows int[] nullable. */
    public static int[] readIntArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) { return null; }
        int[] i = parcel.createIntArray();
        parcel.setDataPosition(start + size);
        return i;
    }

    // The genuine SafeParcelReader names, as the sign-in creators call them.
    public static int validateObjectHeader(Parcel parcel) { return beginObjectHeader(parcel); }

    public static void ensureAtEnd(Parcel parcel, int end) { assertReadEnd(parcel, end); }

    public static String createString(Parcel parcel, int header) { return readString(parcel, header); }

    public static Bundle createBundle(Parcel parcel, int header) { return readBundle(parcel, header); }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return readParcelable(parcel, header, creator);
    }
}
