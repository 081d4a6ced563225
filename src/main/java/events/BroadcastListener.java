package events;

/** Told by a UsbEventReceiver (type 2) of every broadcast it receives. */
public interface BroadcastListener {
    void onBroadcast();
}
