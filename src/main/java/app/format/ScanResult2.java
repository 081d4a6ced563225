package app.format;

import java.util.List;

/**
 * The printers one network search found.
 */
public final class ScanResult2 {
    public final List<DeviceInfo> devices;

    public ScanResult2(List<DeviceInfo> devices) {
        this.devices = devices;
    }
}
