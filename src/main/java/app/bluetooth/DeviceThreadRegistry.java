package app.bluetooth;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The device worker threads now running; a ScannerThread adds itself when it starts. */
public final class DeviceThreadRegistry {
    public static final Set<ScannerThread> connectedWorkers = new CopyOnWriteArraySet<>();
}
