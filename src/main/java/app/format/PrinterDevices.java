/*
 * Starts background handling for a terminal's configured devices, either by starting the
 * application's printer service or by calling PosApplication.sendPrinterIntents. It also looks up
 * stored devices and attached USB devices. startActiveDevices loads the enabled devices and routes
 * them by raw kind to startPrinterThread or startDevice, and those two work out the device type
 * again through DeviceTypeMapper.mapType before choosing an action. Every started device travels
 * in a Bundle under "bundle_device".
 */
package app.format;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Pair;

import app.database.AppConstants;
import mapping.DeviceTypeMapper;
import app.model.Position;
import app.model.Product;
import app.storage.CursorMapper;
import time.Clock;

import com.google.gson.Gson;
import com.galmelor.poslib.PosApplication;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PrinterDevices implements AppConstants {
	  /**
	   * A fixed list of nine integer pairs, filled once when the class loads.
	   */
	  public static final ArrayList<Pair<Integer, Integer>> DEVICE_IDS = new ArrayList<Pair<Integer, Integer>>();
	  static {
		  DEVICE_IDS.add(new Pair<Integer, Integer>(1032, 12291));
		  DEVICE_IDS.add(new Pair<Integer, Integer>(1060, 60416));
		  DEVICE_IDS.add(new Pair<Integer, Integer>(5075, 13154));
		  DEVICE_IDS.add(new Pair<Integer, Integer>(8829, 259));
		  DEVICE_IDS.add(new Pair<Integer, Integer>(1507, 1552));
		  DEVICE_IDS.add(new Pair<Integer, Integer>(7531, 2));
		  DEVICE_IDS.add(new Pair<Integer, Integer>(3034, 22334));
		  DEVICE_IDS.add(new Pair<Integer, Integer>(9642, 34946));
		  DEVICE_IDS.add(new Pair<Integer, Integer>(8521, 14002));
		  new Gson();
	  }
	  
	  /**
	   * Mapped types 1, 3, 4 and 6 go to startPrinterThread. Type 2 instead starts the
	   * application's printer service with a check action. Other types do nothing.
	   */
	  public static void startDevice(Position device, PosApplication ctx) {
		    switch (DeviceTypeMapper.mapType(device.kind)) {
		      case 1: 
		      case 3:
		      case 4:
		      case 6:
		        startPrinterThread(device, ctx);
		        break;
		      case 2: 
		        Bundle bundle = new Bundle();
		        bundle.putSerializable("bundle_device", device);
		        Intent i = new Intent(ctx, ctx.getPrinterService());
		        i.setAction("org.railwaymen.galmelor.printer.ACTION_WEIGHT_THREAD_CHECK");
		        i.putExtras(bundle);
		        ctx.startService(i);
		        break;
		    }
		  }

		  /**
		   * Switches on the raw kind, unlike the mapped type used further down. Kinds 2, 4 and 7
		   * start a thread directly, kind 3 goes through startDevice, and kind 5 does so only when
		   * connectionType is 4. Disabled devices and other kinds are skipped.
		   */
		  public static void startActiveDevices(PosApplication ctx) {
		    for (Position device : loadDevicesForTerminal(ctx.getTerminalShortId())) {
		      if (device.enabled) {
		        switch (device.kind) {
		          case 2: 
		          case 4:
		          case 7:
		            startPrinterThread(device, ctx);
		            break;
		          case 3: 
		            startDevice(device, ctx);
		            break;
		          case 5:
		            if (4 == device.connectionType) {
		              startDevice(device, ctx);
		            }
		            break;
		        }
		      }
		    }
		  }

		  /**
		   * Returns only active devices whose terminal_short_id equals the argument, which is
		   * quoted into the clause as it is.
		   */
		  public static ArrayList<Position> loadDevicesForTerminal(String terminalShortId) {
		    return CursorMapper.queryDevices(new StringBuilder()
		        .append("active=1 AND ")
		        .append("terminal_short_id")
		        .append("='")
		        .append(terminalShortId)
		        .append("' ").toString());
		  }

		  /**
		   * Returns the first attached device whose product and vendor ids both match, or null.
		   * The order of getDeviceList's map is unspecified, so if several devices match, any of
		   * them may be returned.
		   */
		  public static UsbDevice findUsbDevice(Product product, UsbManager usbManager) {
		    HashMap<String, UsbDevice> hashMap = usbManager.getDeviceList();
		    for (UsbDevice device : hashMap.values()) {
		      if (device.getProductId() == product.productId 
		          && device.getVendorId() == product.vendorId) {
		        return device;
		      }
		    }
		    return null;
		  }

		  public static void refreshDevice(Context ctx, Position device) {
		    // Saving before broadcasting means the broadcast announces a change that is already
		    // stored.
		    device.saveAt(Clock.now());
		    ctx.sendBroadcast(new Intent("action_devices_changes"));
		  }

		  public static void requestDeviceList(PosApplication ctx) {
		    Intent i = new Intent("org.railwaymen.galmelor.printer.ACTION_GET_DEVICES");
		    ctx.sendBroadcast(i);
		  }

		  /**
		   * The action depends on the mapped type: 1 is barcode, 2 weight, 3 and 6 card reader
		   * (the Bluetooth variant when connectionType is 4), 5 QR code, and 4 only an ACR1255U on
		   * connectionType 4. Any other case leaves the action null, and it is still passed to
		   * sendPrinterIntents.
		   */
		  public static void startPrinterThread(Position device, PosApplication ctx) {
		    String action = null;
		    Bundle bundle = new Bundle();
		    switch (DeviceTypeMapper.mapType(device.kind)) {
		      case 1: 
		        action = "org.railwaymen.galmelor.printer.ACTION_BARCODE_THREAD_START";
		        break;
		      case 2: 
		        action = "org.railwaymen.galmelor.printer.ACTION_WEIGHT_THREAD_START";
		        break;
		      case 3:
		      case 6: 
		        if (4 != device.connectionType) {
		          action = "org.railwaymen.galmelor.printer.ACTION_CARD_READER_THREAD_START";
		        } else {
		        	 action = "org.railwaymen.galmelor.printer.ACTION_CARD_READER_BT_THREAD_START";
		        }
		        break;
		      case 5:
		        action = "org.railwaymen.galmelor.printer.ACTION_QR_CODE_THREAD_START";
		        break;
		      case 4: 
		        if (4 == device.connectionType
		            && "ACR1255U".equals(device.model)) {
		          action = "org.railwaymen.galmelor.printer.ACTION_CARD_ACR1255_BT_THREAD_START";
		        }
		        break;
		    }
		    bundle.putSerializable("bundle_device", device);
		    ctx.sendPrinterIntents(action, bundle);
		  }
	  
}
