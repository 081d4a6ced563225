/*
 * Callback that takes a view, its window insets and a TransferStatus, and returns the insets to
 * apply.
 */
package app.view;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import usb.transfer.TransferStatus;

public interface InsetsListener {
    WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets, TransferStatus initialProperties);
}
