/*
 * Finds a USB printer described by a port string, claims the first interface, and offers raw byte
 * reads and writes plus a status query built on them. readStatus, readBytes and writeBytes each
 * call connect first. connect returns at once when usbDevice is already set, so the device search,
 * permission request and interface claim run only until one call gets that far. The search sets
 * venDevice, which later decides how the interface is claimed and whether each read is preceded by
 * a vendor control transfer. ensurePermission blocks while polling UsbManager and the
 * permissionReceived and permissionRetry fields, which this class only resets to false.
 */
package printer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import usb.transfer.UsbEventReceiver;

public final class StarUsbPrinter extends NeighborTable {
  /**
   * Product ids searched on the vendor path; a device matched here gets venDevice set to true.
   */
  public static final int[] venProductIds = {0x02, 0x04, 0x06, 0x0A, 0x0C, 0x0E};
  /**
   * Product ids searched on the plain USB path; a device matched here gets venDevice set to false.
   */
  public static final int[] usbProductIds = {};
  public static final int[] probeValues = {3, 5};
  /**
   * Registered with the context by ensurePermission each time it has to ask for access; it is
   * handed this instance.
   */
  public final UsbEventReceiver permissionReceiver = new UsbEventReceiver(3, this);
  public final String portName;
  public final String modelSpec;
  /**
   * Fixed at 10000 ms; used for the transfers in readBytes and writeBytes and as the limit for
   * each permission wait.
   */
  public final int timeoutMs;
  public final Context context;
  public UsbDevice usbDevice;
  public UsbInterface usbInterface;
  public UsbEndpoint inEndpoint;
  public UsbEndpoint outEndpoint;
  public UsbManager usbManager;
  public UsbDeviceConnection connection;
  /**
   * Set from the port prefix in connect: 3 searches both product-id lists, 2 only the vendor list,
   * 1 only the USB list.
   */
  public int interfaceMode;
  public boolean permissionReceived;
  public boolean venDevice;
  /**
   * Volatile so that the wait loop in ensurePermission sees a write made on any other thread.
   */
  public volatile boolean permissionRetry;
  /**
   * Chooses the request sequence in readStatus; connect may replace this default based on the text
   * after ';' in modelSpec.
   */
  public String protocol = "StarLine";

  public StarUsbPrinter(Context context, String portName, String modelSpec)
      throws PrinterException {
    this.portName = portName;
    this.modelSpec = modelSpec;
    this.timeoutMs = 10000;
    this.context = context;
    this.usbDevice = null;
    // Connecting here means construction throws PrinterException when no matching printer is found
    // or permission is refused.
    connect();
  }

  /**
   * Returns a status decoded by StatusDecoder, using one of two request sequences chosen by
   * protocol; any other protocol value returns an undecoded PrinterStatus.
   */
  @Override
  public final PrinterStatus readStatus() throws PrinterException {
    connect();
    PrinterStatus printerStatus = new PrinterStatus();
    if ("StarLine" == protocol) {
      byte[] buffer = new byte[100];
      // The first read goes into a scratch buffer and is discarded, so only the reply that follows
      // is decoded.
      readBytes(100, buffer);
      printerStatus.length = readBytes(printerStatus.buffer.length, printerStatus.buffer);
      // A reply counts only if it has at least 7 bytes; otherwise the code pauses 200 ms, drains
      // and reads once more, then throws.
      if (printerStatus.length >= 7) {
        StatusDecoder.decodeFlagsC(printerStatus);
        return printerStatus;
      }
      writeBytes(4, new byte[]{});
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        throw new PrinterException("Firmware check firmware", 0);
      }

      readBytes(100, buffer);
      printerStatus.length = readBytes(printerStatus.buffer.length, printerStatus.buffer);
      if (printerStatus.length >= 7) {
        StatusDecoder.decodeFlagsC(printerStatus);
        return printerStatus;
      }
      throw new PrinterException("unable to read status", 0);
    } else if ("ESCPOS" == protocol) {
      // Three requests are sent 100 ms apart, and each reply is decoded for one condition;
      // coverOpen and paperEmpty carry the first two results into the third.
      boolean coverOpen = false;
      boolean paperEmpty = false;
      writeBytes(9, new byte[]{});
      PrinterStatus status1 = readResponse();
      if (status1.length >= 1) {
        StatusDecoder.decodeNamedStatus(status1, "CoverOpen");
        coverOpen = status1.coverOpen;
      }

      try {
        Thread.sleep(100);
      } catch (InterruptedException ignored) {
      }

      writeBytes(9, new byte[]{});
      PrinterStatus status2 = readResponse();
      if (status2.length >= 1) {
        StatusDecoder.decodeNamedStatus(status2, "PaperEmpty");
        paperEmpty = status2.paperEmpty;
        if (coverOpen) {
          status2.coverOpen = true;
        }
      }

      try {
        Thread.sleep(100);
      } catch (InterruptedException ignored) {
      }

      writeBytes(9, new byte[]{});
      printerStatus = readResponse();
      if (printerStatus.length >= 1) {
        StatusDecoder.decodeNamedStatus(printerStatus, "Online/CashDrawer");
        // The earlier flags are applied only when the third reply has at least one byte. Both true
        // sets both, cover only sets cover, paper only sets paper, and neither clears both.
        if (coverOpen && paperEmpty) {
          printerStatus.coverOpen = true;
          printerStatus.paperEmpty = true;
        } else if (coverOpen || !paperEmpty) {
          if (coverOpen && !paperEmpty) {
            printerStatus.coverOpen = true;
          } else {
            printerStatus.coverOpen = false;
          }
          printerStatus.paperEmpty = false;
        } else {
          printerStatus.coverOpen = false;
          printerStatus.paperEmpty = true;
        }
      }
      return printerStatus;
    }
    return printerStatus;
  }

  /**
   * Runs the whole search only while usbDevice is null; a permission denial clears usbDevice again
   * so a later call repeats the search.
   */
  public final void connect() throws PrinterException {
    if (usbDevice != null) {
      return;
    }
    String port = portName;
    String serialNumber = "";
    // The prefix check ignores case, and any port with neither prefix gets mode 1.
    if (port.toUpperCase().startsWith("USB:")) {
      interfaceMode = 3;
    } else if (port.toUpperCase().startsWith("USBVEN:")) {
      interfaceMode = 2;
    } else if (port.toUpperCase().startsWith("")) {
      interfaceMode = 1;
    }

    // A numeric suffix selects the nth matching device; any other suffix is matched as a serial number
    int separatorIndex = port.indexOf(":");
    int portInstance = separatorIndex + 1;
    // For example, "USB:" has nothing after index 4, so the first match is used. "USB:2" gives
    // instance 2 with no serial. "USB:AB12" gives instance 0 and serial "AB12".
    if (port.length() <= portInstance) {
      portInstance = 1;
    } else {
      serialNumber = port.substring(portInstance);
      try {
        int i = 0;
        while (true) {
          if (i >= serialNumber.length()) {
            portInstance = Integer.parseInt(serialNumber);
            break;
          }
          if (!Character.isDigit(serialNumber.charAt(i))) {
            portInstance = 0;
            break;
          }
          i++;
        }
        // An all-zero suffix such as "0" also leaves instance 0, so it keeps serialNumber and is
        // handled by the serial search.
        if (portInstance != 0) {
          serialNumber = "";
        }
      } catch (NumberFormatException e) {
        portInstance = 1;
        serialNumber = "";
      }
    }

    String spec = modelSpec;
    if (spec.contains(";")) {
      protocol = spec.substring(spec.indexOf(';') + 1).contains("") ? "ESCPOS" : "StarLine";
    }

    usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    HashMap deviceList = usbManager.getDeviceList();
    // An empty device list fails before any search.
    if (deviceList.isEmpty()) {
      throw new PrinterException("Cannot find printer", 0);
    }
    Set keys = deviceList.keySet();
    int count = keys.size();
    String[] keyArray = new String[count];
    keys.toArray(keyArray);

    int[] venIds = venProductIds;
    int[] usbIds = usbProductIds;
    UsbDevice device;
    // A positive portInstance selects by match count in device-list order; zero instead compares
    // each candidate's serial with serialNumber.
    if (portInstance > 0) {
      int matchCount;
      int productId;
      int deviceIndex = 0;
      outer:
      while (true) {
        if (deviceIndex >= count) {
          // Running past the list leaves device null, and the check after the search turns that
          // into an exception.
          device = null;
          break;
        }
        device = (UsbDevice) deviceList.get(keyArray[deviceIndex]);
        // Only devices with vendor id 1305 are considered.
        if (device.getVendorId() == 1305) {
          if (interfaceMode == 3 || interfaceMode == 1) {
            matchCount = 0;
            int usbIndex = 0;
            while (true) {
              if (usbIndex >= 8) {
                break;
              }
              if (usbIds[usbIndex] == device.getProductId()) {
                matchCount++;
              }
              // A match leaves device holding the current entry and breaks out of both loops;
              // venDevice records which list matched.
              if (matchCount == portInstance) {
                venDevice = false;
                break outer;
              }
              usbIndex++;
            }
          } else {
            matchCount = 0;
          }
          if (interfaceMode == 3 || interfaceMode == 2) {
            int venIndex = 0;
            while (true) {
              if (venIndex >= 6) {
                break;
              }
              productId = venIds[venIndex];
              int eq = device.getProductId();
              if (productId == eq) {
                matchCount++;
              }
              if (matchCount == portInstance) {
                venDevice = true;
                break outer;
              }
              venIndex++;
            }
          }
        }
        deviceIndex++;
      }
      usbDevice = device;
    } else {
      int deviceIndex = 0;
      search:
      while (true) {
        if (deviceIndex >= count) {
          device = null;
          break;
        }
        device = (UsbDevice) deviceList.get(keyArray[deviceIndex]);
        if (device.getVendorId() == 1305) {
          if (interfaceMode == 3 || interfaceMode == 1) {
            for (int j = 0; j < 8; j++) {
              // Each candidate is opened only long enough to read its serial through a 200 ms
              // control transfer, then released and closed before the next one. ensurePermission
              // may block here for each candidate.
              if (usbIds[j] == device.getProductId() && ensurePermission(device)
                  && device.getInterfaceCount() > 0) {
                UsbInterface iface = device.getInterface(0);
                UsbDeviceConnection conn = usbManager.openDevice(device);
                conn.claimInterface(iface, true);
                byte[] data = new byte[257];
                // Bytes from index 2 up to the returned length become the serial characters; a
                // negative length gives an empty string.
                int len = conn.controlTransfer(161, 0, 0, 0, data, 257, 200);
                conn.releaseInterface(iface);
                conn.close();
                String receivedSerial = "";
                for (int k = 2; k < len; k++) {
                  receivedSerial = receivedSerial + (char) data[k];
                }
                // The USB path accepts any serial that contains the requested text, while the
                // vendor path below requires the serial to start with it.
                if (receivedSerial.contains(serialNumber)) {
                  venDevice = false;
                  break search;
                }
              }
            }
          }

          if (interfaceMode == 3 || interfaceMode == 2) {
            for (int v = 0; v < 6; v++) {
              if (venIds[v] == device.getProductId() && ensurePermission(device)
                  && device.getInterfaceCount() > 0) {
                UsbInterface iface = device.getInterface(0);
                UsbDeviceConnection conn = usbManager.openDevice(device);
                conn.claimInterface(iface, true);
                byte[] data = new byte[257];
                int len = conn.controlTransfer(192, 0, 0, 0, data, 257, 200);
                conn.releaseInterface(iface);
                conn.close();
                String receivedSerial = "";
                for (int k = 2; k < len; k++) {
                  receivedSerial = receivedSerial + (char) data[k];
                }
                if (receivedSerial.startsWith(serialNumber)) {
                  venDevice = true;
                  break search;
                }
              }
            }
          }
        }
        deviceIndex++;
      }
      usbDevice = device;
    }
    if (usbDevice == null) {
      throw new PrinterException("Cannot find star micronics printer", 0);
    }
    if (usbDevice.getInterfaceCount() <= 0) {
      throw new PrinterException("Cannot find printer", 0);
    }
    for (int i = 0; i < 2; i++) {
      int probeValue = probeValues[i];
      usbDevice.getProductId();
    }
    usbInterface = usbDevice.getInterface(0);
    int endpoints = usbInterface.getEndpointCount();
    // Direction 128 is an IN endpoint and 0 is an OUT endpoint; if several share a direction, the
    // last one listed is kept.
    for (int i = 0; i < endpoints; i++) {
      UsbEndpoint endpoint = usbInterface.getEndpoint(i);
      if (endpoint.getDirection() == 128) {
        inEndpoint = endpoint;
      } else if (endpoint.getDirection() == 0) {
        outEndpoint = endpoint;
      }
    }
    if (inEndpoint == null || outEndpoint == null) {
      throw new PrinterException("Missing usb endpiont", 0);
    }
    // Permission is checked again here because a match by instance number never called
    // ensurePermission during the search.
    ensurePermission(usbDevice);
    if (!usbManager.hasPermission(usbDevice)) {
      usbDevice = null;
      throw new PrinterException("Permission denied", 0);
    }
    connection = usbManager.openDevice(usbDevice);
    if (connection == null) {
      throw new PrinterException("unable to connect to printer", 0);
    }
    // Vendor devices are claimed without force; other devices are claimed with force, which
    // disconnects any kernel driver from the interface.
    if (venDevice) {
      if (!connection.claimInterface(usbInterface, false)) {
        throw new PrinterException("unable to claim interface", 0);
      }
    } else if (!connection.claimInterface(usbInterface, true)) {
      throw new PrinterException("unable to claim interface", 0);
    }
  }

  /**
   * Pauses 100 ms and reads one reply, reducing a multi-byte frame to a single status byte; a
   * second read may replace the first.
   */
  public final PrinterStatus readResponse() throws PrinterException {
    PrinterStatus printerStatus = new PrinterStatus();
    try {
      Thread.sleep(100);
    } catch (InterruptedException ignored) {
    }

    printerStatus.length = readBytes(printerStatus.buffer.length, printerStatus.buffer);
    if (printerStatus.length >= 8) {
      int i = 0;
      while (i < printerStatus.length && 27 != printerStatus.buffer[i]) {
        i++;
      }

      if (printerStatus.length > 8) {
        // A byte of 27 starts an 8-byte block that is skipped whole (7 here plus the loop's 1).
        // The first other byte with both bits of 18 set becomes the one-byte result. For example,
        // 27 followed by seven bytes and then 0x13 gives [0x13].
        for (int i2 = 0; i2 < printerStatus.length; i2++) {
          byte b = printerStatus.buffer[i2];
          if (27 == b) {
            i2 += 7;
          } else {
            if (18 == (b & 18)) {
              byte[] buffer = new byte[1];
              buffer[0] = b;
              printerStatus.buffer = buffer;
              printerStatus.length = 1;
              break;
            }
          }
        }
      }
    }

    // A second read follows when bit 0 of the first byte is set, when nothing was read, or always
    // for non-vendor devices; its result replaces the first.
    if (1 == (printerStatus.buffer[0] & 1)
        || printerStatus.length == 0
        || !venDevice) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException ignored) {
      }

      // If the first pass cut buffer down to one byte, this read is limited to that one byte, so
      // the frame scan below cannot run.
      printerStatus.length = readBytes(printerStatus.buffer.length, printerStatus.buffer);
      if (printerStatus.length >= 8) {
        int i = 0;
        while (i < printerStatus.length && 27 != printerStatus.buffer[i]) {
          i++;
        }

        if (printerStatus.length > 8) {
          for (int i2 = 0; i2 < printerStatus.length; i2++) {
            byte b = printerStatus.buffer[i2];
            if (27 == b) {
              i2 += 7;
            } else {
              if (18 == (b & 18)) {
                byte[] buffer = new byte[1];
                buffer[0] = b;
                printerStatus.buffer = buffer;
                printerStatus.length = 1;
                break;
              }
            }
          }
        }
      }
    }
    return printerStatus;
  }

  /**
   * Returns the number of bytes placed in buffer, with negative transfer results reported as 0, so
   * callers cannot tell a timeout from an empty reply.
   */
  public final int readBytes(int maxLength, byte[] buffer) throws PrinterException {
    connect();
    byte[] infoBuffer = new byte[2];

    // For vendor devices, a 2-byte vendor request first reports pending data, and two zero bytes
    // return 0 without a bulk read. maxLength is sent only in that request; the bulk read always
    // offers the whole buffer.
    if (venDevice) {
      connection.controlTransfer(192, 3, maxLength, 0, infoBuffer, 2, timeoutMs);
      if (infoBuffer[0] == 0 && infoBuffer[1] == 0) {
        return 0;
      }
    }

    int bytesRead = connection.bulkTransfer(inEndpoint, buffer, buffer.length, timeoutMs);
    if (bytesRead < 0) {
      bytesRead = 0;
    }
    return bytesRead;
  }

  /**
   * Returns true at once when access is already held; otherwise requests it and waits in up to
   * three stages before reporting the final permission state.
   */
  public final boolean ensurePermission(UsbDevice device) throws PrinterException {
    if (usbManager.hasPermission(device)) {
      return true;
    }
    permissionReceived = false;
    permissionRetry = false;
    PendingIntent pendingIntent = PendingIntent.getBroadcast(
        context,
        0,
        new Intent("com.StarMicronics.StarIO.USB_PERMISSION"),
        0);
    IntentFilter filter = new IntentFilter("com.StarMicronics.StarIO.USB_PERMISSION");
    context.registerReceiver(permissionReceiver, filter);
    usbManager.requestPermission(device, pendingIntent);

    // First busy-polls hasPermission with no sleep until access is granted or timeoutMs passes.
    boolean hasPerm = usbManager.hasPermission(device);
    long startTime = System.currentTimeMillis();
    while (!hasPerm) {
      hasPerm = usbManager.hasPermission(device);
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > timeoutMs || hasPerm) {
        break;
      }
    }

    // Then sleeps in 100 ms steps until permissionReceived is set, access arrives or another
    // timeoutMs passes, so a refusal can take about twice timeoutMs.
    Calendar deadline = Calendar.getInstance();
    deadline.add(Calendar.MILLISECOND, timeoutMs);
    while (!permissionReceived && !usbManager.hasPermission(device)) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        // An interrupt during any wait ends the request with PrinterException instead of returning
        // false.
        throw new PrinterException("Firmware check firmware", 0);
      }

      if (deadline.before(Calendar.getInstance())) {
        break;
      }
    }

    // If permissionRetry was set meanwhile, waits with no deadline until access is granted.
    if (permissionRetry) {
      while (!usbManager.hasPermission(device)) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          throw new PrinterException("Firmware check firmware", 0);
        }
      }
    }

    return usbManager.hasPermission(device);
  }

  // Writes the first length bytes, then resends the rest of data until a transfer returns zero
  public final void writeBytes(int length, byte[] data) throws PrinterException {
    connect();
    // Copies the first length bytes, so data must hold at least that many.
    byte[] buffer = new byte[length];
    for (int i = 0; i < length; i++) {
      buffer[i] = data[i];
    }
    int offset = 0;
    while (offset < length) {
      // Each pass sends the whole current buffer; a zero-byte transfer ends the loop without
      // error, and a negative one throws.
      int written = connection.bulkTransfer(outEndpoint, buffer, buffer.length, timeoutMs);
      if (written == 0) break;
      if (written < 0) throw new PrinterException("unable to claim write", 0);
      offset += written;
      // After a partial write, the rest of data from offset becomes the next buffer. For example,
      // with length 10 and a 6-byte write, the next pass sends the 4 bytes from index 6.
      byte[] remaining = new byte[data.length - offset];
      for (int i = 0; i < remaining.length; i++) {
        remaining[i] = data[i + offset];
      }
      buffer = remaining;
    }
  }
}
