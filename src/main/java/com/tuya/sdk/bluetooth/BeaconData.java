/*
 * Holds one scanned beacon's raw bytes, identity strings and signal strength, filled through
 * setters, and derives a 12-byte payload and a numeric value from the prefix and suffix bytes.
 * Both derived values need prefix and suffix to be set first.
 */
package com.tuya.sdk.bluetooth;

public class BeaconData {

    public byte[] prefix;
    public byte[] suffix;
    public byte[] serviceData;
    public String name;
    public String address;
    public String deviceName;
    public String beaconUuid;
    public int rssi;

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setBeaconUuid(String beaconUuid) {
        this.beaconUuid = beaconUuid;
    }

    public void setServiceData(byte[] serviceData) {
        this.serviceData = serviceData;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSuffix(byte[] suffix) {
        this.suffix = suffix;
    }

    public byte[] getServiceData() {
        return serviceData;
    }

    public int getRssi() {
        return rssi;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPrefix(byte[] prefix) {
        this.prefix = prefix;
    }

    /**
     * Returns null unless prefix has at least 2 bytes and suffix at least 4; extra bytes are
     * ignored. The 6-byte block prefix[0..1] + suffix[0..3] is written twice, so prefix {A,B} and
     * suffix {1,2,3,4} give A B 1 2 3 4 A B 1 2 3 4.
     */
    public byte[] buildPayload(){
        if(prefix == null || prefix.length < 2){
            return null;
        }
        if(suffix == null || suffix.length < 4){
            return null;
        }
        byte[] payload = new byte[12];
        payload[0] = prefix[0];
        payload[1] = prefix[1];
        payload[2] = suffix[0];
        payload[3] = suffix[1];
        payload[4] = suffix[2];
        payload[5] = suffix[3];
        payload[6] = prefix[0];
        payload[7] = prefix[1];
        payload[8] = suffix[0];
        payload[9] = suffix[1];
        payload[10] = suffix[2];
        payload[11] = suffix[3];
        return payload;
    }

    /**
     * Converts the first four suffix bytes with ByteUtils2.bytesToLong, so it expects suffix to
     * hold at least four bytes.
     */
    public long getSuffixValue(){
        return ByteUtils2.bytesToLong(suffix, 0, 4);
    }

    public void setName(String name) {
        this.name = name;
    }
}
