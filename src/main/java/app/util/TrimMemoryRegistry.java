package app.util;

import listeners.TrimMemoryListener;

/**
 * Listeners are added and removed in pairs through these two methods.
 */
public interface TrimMemoryRegistry {
    void addOnTrimMemoryListener(TrimMemoryListener trimMemoryListener);

    void removeOnTrimMemoryListener(TrimMemoryListener trimMemoryListener);
}
