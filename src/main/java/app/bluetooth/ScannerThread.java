/*
 * Base thread for device workers. Each instance gets a random UUID as its identity and a volatile
 * running flag that subclasses poll. run adds the thread to DeviceThreadRegistry.connectedWorkers,
 * and stop clears running and optionally removes it again.
 */
package app.bluetooth;

import app.model.Position;

import java.util.UUID;

public abstract class ScannerThread extends Thread {
   public final Position host;
   public final UUID uuid = UUID.randomUUID();
   public volatile boolean running = true;

   public ScannerThread(Position host) {
      this.host = host;
   }

   public void stop(boolean unregister) {
      this.running = false;
      if (unregister) {
         DeviceThreadRegistry.connectedWorkers.remove(this);
      }

   }

   @Override
   public final boolean equals(Object other) {
      // The UUID is random for each instance, so a thread equals only itself, which lets the
      // registry remove it reliably.
      return other instanceof ScannerThread ? this.uuid.equals(((ScannerThread)other).uuid) : false;
   }

   @Override
   public final int hashCode() {
      return this.uuid.hashCode();
   }

   @Override
   public void run() {
      DeviceThreadRegistry.connectedWorkers.add(this);
   }
}
