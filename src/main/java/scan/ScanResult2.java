/*
 * Holds one Bluetooth scan hit and pulls fields out of its raw advertising bytes. The full
 * constructor parses at once. The name-only constructor skips parsing, so uuid, companyId and
 * vendorName keep their default values.
 */
package scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

import app.audio.HexUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScanResult2 {
    private BluetoothDevice device;
    private String deviceName;
    private int rssi;
    private byte[] scanRecordBytes;
    private boolean connectable;
    private ScanRecord scanRecord;
    private String uuid;
    private int companyId;
    private String vendorName;

    public ScanResult2(BluetoothDevice device, int rssi, byte[] scanRecordBytes, boolean connectable,
                      ScanRecord scanRecord) {
        this.device = device;
        // The name is read once here; a later setDevice does not refresh it.
        this.deviceName = device.getName();
        this.rssi = rssi;
        this.scanRecordBytes = scanRecordBytes;
        this.connectable = connectable;
        this.scanRecord = scanRecord;

        parseRecord();
    }

    public ScanResult2(BluetoothDevice device, String deviceName) {
        this.device = device;
        this.deviceName = deviceName;
    }

    // Walks the advertising data as length/type/value entries.
    public void parseRecord() {
        // With no raw bytes, the parsed fields keep their defaults of null and 0.
        if (scanRecordBytes == null) {
            return;
        }

        Map<Byte, byte[]> byteMap = new LinkedHashMap<>();
        ByteBuffer buffer = ByteBuffer.wrap(scanRecordBytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        while (buffer.hasRemaining()) {
            byte length = buffer.get();
            // The length byte counts the type plus the value and is signed. A value of 0 or 1, any
            // value above 127, or an entry running past the end of the buffer stops the walk.
            // Fields parsed before that point stay set.
            if (length < 2 || length > buffer.remaining()) {
                break;
            }
            byte type = buffer.get();
            byte[] data = new byte[length - 1];
            buffer.get(data);

            // A later entry of the same type replaces the earlier one in the map.
            byteMap.put(type, data);
            // Matches a type 0x03 or 0x05 entry that holds exactly one 2-byte or 4-byte value.
            if ((type == 0x03 && length == 0x03) || (type == 0x05 && length == 0x05)) {
                // Reverses the bytes in place, e.g. 0x0D 0x18 becomes 0x18 0x0D before
                // hex encoding.
                for (int j = 0; j < data.length / 2; j++) {
                    byte b = data[j];
                    data[j] = data[data.length - 1 - j];
                    data[data.length - 1 - j] = b;
                }
                this.uuid = HexUtils.getInstance().bytesToHex(data);
            } else if (type == (byte) 0xff && data.length >= 2) {
                // Manufacturer data: little-endian company id, then the vendor text
                this.companyId = data[0] & 255 | (data[1] & 255) << 8;
                if (this.companyId == 19561) {
                    // The bytes after the two id bytes are decoded with the platform default
                    // charset.
                    this.vendorName = new String(data, 2, data.length - 2);
                }
            }
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Copies every field except rssi, which keeps this object's own value.
     */
    public void copyFrom(ScanResult2 other) {
        this.device = other.device;
        this.deviceName = other.deviceName;
        this.scanRecordBytes = other.scanRecordBytes;
        this.connectable = other.connectable;
        this.scanRecord = other.scanRecord;
        this.uuid = other.uuid;
        this.companyId = other.companyId;
        this.vendorName = other.vendorName;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
