package install.id;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Generates random installation IDs.
 */
public class InstallationIdGenerator {

    /**
     * 0b01110000 becomes the high nibble of the first byte.
     */
    private static final byte FID_VERSION_MASK = Byte.parseByte("01110000", 2);

    private static final byte FID_VALUE_MASK = Byte.parseByte("00001111", 2);

    public InstallationIdGenerator() {
    }

    /** Generates a 22-character URL-safe ID from a random UUID with a fixed 4-bit prefix. */
    public String generateId() {
        // 17 bytes: 16 for the UUID plus one spare.
        byte[] mergedBytes = uuidToBytes(UUID.randomUUID(), new byte[17]);

        // keep the original first byte in the spare last byte
        mergedBytes[16] = mergedBytes[0];

        // replace the high 4 bits of the first byte with the fixed prefix
        mergedBytes[0] = (byte) (FID_VERSION_MASK | (FID_VALUE_MASK & mergedBytes[0]));

        // The output starts with 6 bits 0111xx, Base64 indices 28 to 31, so the first character is
        // always c, d, e or f.
        return encodeBase64Url(mergedBytes);
    }

    // Writes the UUID's 16 bytes at the start of the given array.
    private static byte[] uuidToBytes(UUID uuid, byte[] uuidBytes) {
        ByteBuffer buffer = ByteBuffer.wrap(uuidBytes);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        // Returns the same array that was passed in.
        return buffer.array();
    }

    // Encodes as URL-safe Base64 and keeps the first 22 characters.
    private static String encodeBase64Url(byte[] mergedBytes) {
        // The size of string = ceiling (128 / 6) = 22
        byte[] encodedBytes = Base64.encode(mergedBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The first 22 characters cover 132 bits: the 16 leading bytes plus the high 4 bits of
        // byte 16, which are the bits replaced in byte 0.
        return new String(encodedBytes, Charset.defaultCharset()).substring(0, 22);
    }
}
