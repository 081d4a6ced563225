/*
 * Provides two navigation actions from the share dialog, each returning the NavDirections that
 * MainContentNavigationDirections gives for the same action.
 */
package com.galmelor.posfiscal.ui.dialog.share_report_file

import androidx.annotation.NonNull
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

/**
 * The constructor is private, so callers use the companion functions.
 */
class ShareReportFileDialogFragmentDirections private constructor() {
  companion object {
    @NonNull
    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    @NonNull
    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
