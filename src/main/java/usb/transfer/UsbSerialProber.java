package usb.transfer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Finds the attached USB serial adapters this app can drive (FTDI by default, more added with
 * registerDevice) and keeps one SerialDriver per port. Attach and detach broadcasts keep the list
 * current (UsbEventReceiver type 0).
 */
public final class UsbSerialProber {
    public static Context context;
    public static UsbManager usbManager;
    public static PendingIntent permissionIntent;
    /** vendor id and product id pairs of the supported adapters */
    public static final ArrayList<int[]> products = new ArrayList<>();
    private static UsbSerialProber instance;

    static {
        // FTDI FT232R, FT2232H, FT4232H, FT232H and X series
        for (int productId : new int[]{0x6001, 0x6010, 0x6011, 0x6014, 0x6015}) {
            products.add(new int[]{0x0403, productId});
        }
    }

    public final ArrayList<SerialDriver> drivers = new ArrayList<>();
    public final UsbEventReceiver receiver = new UsbEventReceiver(0, this);

    public static synchronized UsbSerialProber getProber(Context ctx) {
        if (instance == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            permissionIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent("org.railwaymen.galmelor.printer.REQUEST_PERMISSION_PRINTER"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            instance = new UsbSerialProber();
            IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            ContextCompat.registerReceiver(context, instance.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        return instance;
    }

    public static synchronized void registerDevice(int vendorId, int productId) {
        for (int[] product : products) {
            if (product[0] == vendorId && product[1] == productId) {
                return;
            }
        }
        products.add(new int[]{vendorId, productId});
    }

    public static boolean isSupported(UsbDevice device) {
        if (device == null) {
            return false;
        }
        for (int[] product : products) {
            if (product[0] == device.getVendorId() && product[1] == device.getProductId()) {
                return true;
            }
        }
        return false;
    }

    /** A driver can be used when there is one and the app may talk to its device. */
    public static boolean isDriverUsable(Context ctx, SerialDriver driver) {
        return driver != null && usbManager != null && usbManager.hasPermission(driver.device);
    }

    /**
     * Rescans the attached devices: drivers of devices gone are dropped, every port of a supported
     * device the app has permission for gets a driver. Returns the number of drivers.
     */
    public int countDevices(Context ctx) {
        synchronized (drivers) {
            Iterator<SerialDriver> iterator = drivers.iterator();
            while (iterator.hasNext()) {
                if (!usbManager.getDeviceList().containsKey(iterator.next().device.getDeviceName())) {
                    iterator.remove();
                }
            }
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (!isSupported(device) || !usbManager.hasPermission(device)) {
                    continue;
                }
                for (int i = 0; i < device.getInterfaceCount(); i++) {
                    if (findDriver(device, i) == null) {
                        drivers.add(new SerialDriver(context, usbManager, device, device.getInterface(i)));
                    }
                }
            }
            return drivers.size();
        }
    }

    /** Describes the first count drivers into headers. */
    public void fillHeaders(int count, PacketHeader[] headers) {
        synchronized (drivers) {
            for (int i = 0; i < count && i < drivers.size() && i < headers.length; i++) {
                headers[i] = drivers.get(i).header();
            }
        }
    }

    public SerialDriver createDriver(Context ctx, int index) {
        synchronized (drivers) {
            return index >= 0 && index < drivers.size() ? drivers.get(index) : null;
        }
    }

    /** The first driver of device, after a rescan. */
    public SerialDriver driverFor(UsbDevice device) {
        countDevices(context);
        return findDriver(device);
    }

    public SerialDriver findDriver(UsbDevice device) {
        return findDriver(device, -1);
    }

    /** The driver of device's port interfaceIndex, or of any port when it is -1. */
    public SerialDriver findDriver(UsbDevice device, int interfaceIndex) {
        if (device == null) {
            return null;
        }
        synchronized (drivers) {
            for (SerialDriver driver : drivers) {
                if (driver.device.getDeviceName().equals(device.getDeviceName())
                        && (interfaceIndex < 0 || driver.usbInterface.getId() == device.getInterface(interfaceIndex).getId())) {
                    return driver;
                }
            }
        }
        return null;
    }
}
