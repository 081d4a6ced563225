/*
 * Shows a fixed success alert built from string resources. It needs no arguments and returns
 * nothing to the fragment that opens it.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.galmelor.posfiscal.R

/**
 * Shown by FiscalizationDeviceFragment once the device has been fiscalized; OK closes it.
 */
class SuccessFiscalizationDialogFragment : DialogFragment() {
    /**
     * The dialog is rebuilt from the current context on each call, so the DialogFragment can
     * recreate it after a configuration change.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.success)
            .setMessage(R.string.fiscal_done)
            .setPositiveButton(R.string.button_ok) { dialog, _ -> dialog.dismiss() }
            .create()
}
