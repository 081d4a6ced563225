/*
 * Exposes the two shared navigation actions from MainContentNavigationDirections under this
 * screen's name by forwarding each call.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import com.galmelor.posfiscal.MainContentNavigationDirections

/**
 * The private constructor means no instances exist, so it is used only through its companion.
 */
class DeviceNotSupportedFragmentDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment() = MainContentNavigationDirections.openDeviceNotSupportedFragment()
        fun openFiscalVerificationFragment() = MainContentNavigationDirections.openFiscalVerificationFragment()
    }
}
