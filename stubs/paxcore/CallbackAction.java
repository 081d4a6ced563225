// Stand-in for the PAX terminal SDK's entry point (renamed paxcore.CallbackAction): hands out the
// terminal's devices. The stand-in plays a PAX terminal with a printer unless the system property
// pax.device is "none" (then, as on other hardware, there is no PAX device and getDevice throws).
package paxcore;

import android.content.Context;

import paxdevice.Printer;

public final class CallbackAction {

    private static CallbackAction instance;

    private Device device;

    public static synchronized CallbackAction getInstance() {
        if (instance == null) {
            instance = new CallbackAction();
        }
        return instance;
    }

    public synchronized Device getDevice(Context context) {
        if ("none".equals(System.getProperty("pax.device"))) {
            throw new IllegalStateException("not a PAX terminal");
        }
        if (device == null) {
            device = new Device();
        }
        return device;
    }

    public static final class Device {

        private final Printer printer = new Printer();

        public Printer getPrinter() {
            return printer;
        }
    }
}
