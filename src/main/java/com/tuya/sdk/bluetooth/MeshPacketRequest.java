/*
 * Builds the bytes of a mesh proxy request header from a payload's first byte, source and
 * destination addresses, and a fill value. The constructors hand a fixed id and a 2000 ms timeout
 * to BleRequest, with 202 as the default flag. buildPayload copies the payload's first byte into a
 * 3-byte head. If that byte's low bit is set, it adds the address bytes and fill value; otherwise
 * it adds two 4-byte zero blocks and a zero fill, 12 bytes in all. The payload bytes after the
 * first one are not part of the result.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.util.SecureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeshPacketRequest extends BleRequest {
    public byte[] payload;
    public int srcAddress;
    public int dstAddress;
    /**
     * Static and not final, so changing defaultCommand or commandType affects every request built
     * or queried afterwards.
     */
    public static int defaultCommand = 202;
    public static final int timeoutMs = 2 * 1000;
    public static int commandType = 205;
    public int fillValue;

    public MeshPacketRequest(byte[] payload, int srcAddress, int dstAddress, int fillValue) {
        this(payload, srcAddress, dstAddress, fillValue, defaultCommand);
    }

    public MeshPacketRequest(byte[] payload, int srcAddress, int dstAddress, int fillValue, int flag) {
        super(131072004, timeoutMs, flag, commandType, null);
        this.payload = payload;
        this.srcAddress = srcAddress;
        this.dstAddress = dstAddress;
        this.fillValue = fillValue;
    }

    @Override
    public int getCommandType() {
        return commandType;
    }

    @Override
    public byte[] buildPayload() {
        // Recomputes derivedValue from sourceValue on every build; neither value appears in the
        // returned bytes.
        derivedValue = SecureUtils.derive(sourceValue);
        int fillAddress = 0;
        byte[] proxyHeads = new byte[3];
        proxyHeads[0] = 0x03;
        proxyHeads[1] = 0x0A;

        int headFlag = 0x00;
        // A null or empty payload leaves the third head byte and headFlag at 0, so the address
        // blocks are zeros.
        if (payload != null && payload.length > 0) {
            // Masking gives the unsigned value, so byte -1 becomes 255 with its low bit still set.
            headFlag = 0xFF & payload[0];
            proxyHeads[2] = payload[0];
        }
        //根据路由其头部标志，判断是否有路由信息
        byte[] srcAddresss = new byte[4];
        byte[] dstAddresss = new byte[4];
        byte[] fillAddresss = new byte[1];
        // For example, a first byte of 0x05 has bit 0 set and includes the addresses, while 0x04
        // produces zeros.
        if (1 == (headFlag & 1)) {
            srcAddresss = NodeIdHexFormatter.intToBytes(srcAddress);
            dstAddresss = NodeIdHexFormatter.intToBytes(dstAddress);
            fillAddress = fillValue;

        } else {
            Arrays.fill(srcAddresss, (byte) 0x00);
            Arrays.fill(dstAddresss, (byte) 0x00);
        }

        // Only the low 8 bits of the fill value are kept, so 0x1FF is written as 0xFF.
        Arrays.fill(fillAddresss, (byte) (fillAddress & 0xFF));

        List<byte[]> transPdu = new ArrayList<>();
        transPdu.add(proxyHeads);
        transPdu.add(srcAddresss);
        transPdu.add(dstAddresss);
        transPdu.add(fillAddresss);
        byte[] inByte = NodeIdHexFormatter.concat(transPdu);

        return inByte;
    }

    public int getDefaultCommandId() {
        return defaultCommand;
    }
}
