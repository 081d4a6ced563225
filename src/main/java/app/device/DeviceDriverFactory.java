/*
 * Caches one driver factory for each CashRegisterType and builds the connection for a stored
 * device. forProtocol creates a ScaleConfigFactory on first request, passing 0 for ordinal 0 and 1
 * for ordinal 1, and stores it in the static map. Later calls return the cached factory, and any
 * other ordinal throws DeviceProtocolException. createDriver finds the protocol by matching
 * position.model against the enum constant names.
 */
package app.device;

import com.galmelor.poslib.PosApplication;

import errors.DeviceProtocolException;

import app.model.CashRegisterType;
import app.model.Position;
import app.printer.BluetoothConnection;
import app.printer.PrinterConnection;
import app.printer.UsbConnection;

import printer.scale.ScaleConfig;
import printer.scale.ScaleConfigFactory;

import java.util.HashMap;

public abstract class DeviceDriverFactory {
   /**
    * Shared by all callers and keyed by protocol, so each protocol gets at most one factory.
    */
   public static final HashMap instances = new HashMap();

   public static DeviceDriverFactory forProtocol(CashRegisterType protocol, PosApplication application) {
      if (!instances.containsKey(protocol)) {
         int ordinal;
         ScaleConfigFactory driver;
         created: {
            ordinal = protocol.ordinal();
            if (ordinal != 0) {
               if (ordinal == 1) {
                  driver = new ScaleConfigFactory(protocol, application, 1);
                  break created;
               }

               StringBuilder message = new StringBuilder("unknown device protocol: ");
               message.append(protocol);
               throw new DeviceProtocolException(message.toString());
            }

            driver = new ScaleConfigFactory(protocol, application, 0);
         }

         instances.put(protocol, driver);
      }

      return (DeviceDriverFactory)instances.get(protocol);
   }

   /**
    * The scale link for a stored device, over USB for connection type 1 and over Bluetooth
    * otherwise; null when the device's model names no scale protocol.
    */
   public static PrinterConnection createDriver(Position position, PosApplication application) {
      for (CashRegisterType protocol : CashRegisterType.values()) {
         // The match is exact and case-sensitive, and the first matching constant wins.
         if (protocol.name().equals(position.model)) {
            DeviceDriverFactory factory = forProtocol(protocol, application);
            return position.connectionType == 1 ? new UsbConnection(position, application, factory) : new BluetoothConnection(position, application, factory);
         }
      }
      return null;
   }

   public abstract ScaleConfig getDriver();
}
