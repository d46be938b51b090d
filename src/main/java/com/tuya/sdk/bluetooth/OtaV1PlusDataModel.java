/*
 * Prepares a firmware image for chunked transfer: the constructor hashes the bytes with MD5,
 * packageFileInfo builds a one-time descriptor of the whole file, and getRequestPackage is called
 * repeatedly to emit framed chunks until it returns null. The fields index and offset are shared
 * cursors that each chunk request advances. getFileAccessIndex and setOffsetIndex2 let a transfer
 * resume mid-file when the device reports an already-received prefix whose MD5 and CRC match.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.OTA2AccessBean;
import com.tuya.smart.android.common.utils.L;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtaV1PlusDataModel {

    public static final String TAG = "tyble_OtaV1PlusDataModel";

    public byte[] fileData;
    /**
     * Chunk length in bytes; setPackageSize raises any value below 10 to 10.
     */
    public int packageSize = 10;//不能小于10

    /**
     * index counts frames sent and goes into each frame header; offset is the byte position in
     * fileData where the next chunk starts.
     */
    public int index;         //  0 开始
    public int offset;        //  0 开始

    public byte[] md5;

    public OtaV1PlusDataModel(byte[] oriBytes) {
        this.fileData = oriBytes;
        index = 0;
        offset = 0;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            md5 = digest.digest(fileData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFileLength() {
        return fileData.length;
    }

    /**
     * Returns the byte position to resume from. The device's reported index is accepted only if
     * its MD5 equals this file's and the CRC32 of the first index local bytes equals the device's
     * CRC; any mismatch returns 0, a full restart.
     */
    public int getFileAccessIndex(OTA2AccessBean ota2AccessBean) {
        if (Arrays.equals(ota2AccessBean.getMd5(), md5)) {
            int crc = ota2AccessBean.getAlreadyCrc();
            int index = ota2AccessBean.getAlreadyIndex();
            int localFileCrc = CrcUtils.crc32(ByteUtils2.subBytes(fileData, 0, index));
            if (crc == localFileCrc) {
                return ota2AccessBean.getAlreadyIndex();
            }
        } else {
            L.e(TAG, "getFileAccessIndex: md5 is not equal ，" + "start from 0");
        }
        return 0;
    }

    public void setPackageSize(int packageSize) {
        if (packageSize < 10) {
            packageSize = 10;
        }
        this.packageSize = packageSize;
    }

    /**
     * head: value length + value crc
     * value: version, 0xFFFFFFFF, md5, file length, file crc, 16 reserved bytes (0)
     */
    public byte[] packageFileInfo(String version) {
        // Without file data, an empty array is returned instead of a descriptor.
        if (fileData == null) {
            return new byte[]{};
        }

        List<byte[]> data = new ArrayList<>();
        data.add(ByteUtils2.stringToBytes(version));

        data.add(new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});

        data.add(md5);

        int fileLen = fileData.length;
        data.add(ByteUtils2.intToBytes(fileLen));

        int crc = CrcUtils.crc32(fileData);

        data.add(ByteUtils2.intToBytes(crc));

        byte[] emptyData = new byte[16];
        Arrays.fill(emptyData, (byte) 0);
        data.add(emptyData);

        byte[] value = ByteUtils2.mergeBytes(data);

        L.i(TAG, "packageFileInfo: value = " + HexUtils2.bytesToHex(value));

        byte[] head = ByteUtils2.concat(ByteUtils2.intToBytes(value.length), ByteUtils2.intToBytes(CrcUtils.crc32(value)));
        byte[] packageV = ByteUtils2.concat(head, value);

        L.i(TAG, "packageFileInfo: head = " + HexUtils2.bytesToHex(head));
        L.i(TAG, "packageFileInfo: packageV = " + HexUtils2.bytesToHex(packageV));

        return packageV;
    }

    /**
     * index number
     * data length
     * crc32
     * data value
     */
    public byte[] getRequestPackage() {

        L.i(TAG, "getRequestPackage: index = " + index + ", offset = " + offset + ", length = " + fileData.length + ", percent = " + offset * 1.0f / fileData.length);

        // Returning null signals that every byte has been sent.
        if (offset >= fileData.length) {
            L.d(TAG, "getRequestPackage:  send Over");
            return null;
        }

        // offset advances by the returned length rather than packageSize, so a final chunk shorter
        // than packageSize still leaves offset where the next call reads.
        byte[] value = ByteUtils2.subBytes(fileData, offset, packageSize);
        offset += value.length;

        int crc = CrcUtils.crc32(value);
        byte[] crcData = ByteUtils2.intToBytes(crc);
        byte[] valueLen = ByteUtils2.intToShortBytes(value.length);

        // index is encoded before it is incremented, so the first frame carries 0.
        byte[] indexDate = ByteUtils2.intToShortBytes(index);
        index += 1;

        List<byte[]> data = new ArrayList<>();
        data.add(indexDate);
        data.add(valueLen);
        data.add(crcData);
        data.add(value);

        return ByteUtils2.mergeBytes(data);

    }

    public int getIndex() {
        return index;
    }

    /**
     * 设置数据偏移量。
     */
    public void setOffsetIndex2(int offsetIndex) {
        L.d(TAG, "setOffsetIndex() called with: offsetIndex = [" + offsetIndex + "]");
        offset = offsetIndex;
        // A resume keeps the byte position but restarts frame numbering at 0.
        index = 0;//开始时 index 为 0
    }

    public int getPercent() {
        // getPercent stays 0 until a chunk is sent, even after a resume; for example, offset 512
        // of 2048 bytes then gives 25.
        if (index == 0) {
            return 0;
        }
        return (int) ((offset * 1.0f / fileData.length) * 100);
    }
}
