package activator;

import app.device2.DeviceBean2;

/**
 * A step or the end of device pairing: the paired device once it is bound, or the id the
 * activator reported when it found the device.
 */
public class ActivatorResult {

    private DeviceBean2 device;

    private String devId;

    public ActivatorResult(DeviceBean2 device) {
        this.device = device;
        this.devId = device != null ? device.getDevId() : null;
    }

    public ActivatorResult(String devId) {
        this.devId = devId;
    }

    public DeviceBean2 getDevice() {
        return device;
    }

    public String getDevId() {
        return devId;
    }
}
