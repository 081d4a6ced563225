package app.view;

import android.view.View;

import insets.ViewInsets;

import usb.transfer.TransferStatus;

/**
 * Callback that returns the insets a view keeps after it handles window insets.
 */
public interface InsetsListener {
    ViewInsets applyWindowInsets(View view, ViewInsets windowInsets, TransferStatus initialProperties);
}
