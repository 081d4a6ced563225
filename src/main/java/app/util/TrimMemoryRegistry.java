/*
 * Lets callers add and remove Consumer<Integer> listeners; the implementing class decides when
 * they are called.
 */
package app.util;

import androidx.core.util.Consumer;

public interface TrimMemoryRegistry {
    void addOnTrimMemoryListener(Consumer<Integer> trimMemoryListener);

    void removeOnTrimMemoryListener(Consumer<Integer> trimMemoryListener);
}
