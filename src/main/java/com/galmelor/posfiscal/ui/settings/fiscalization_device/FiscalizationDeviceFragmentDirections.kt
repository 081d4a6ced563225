/*
 * Navigation action from the fiscalization device screen to the success dialog, carrying no
 * arguments.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.R

class FiscalizationDeviceFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections supplies only the action id.
     */
    fun actionFiscalizationDeviceFragmentToSuccessFiscalizationDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fiscalizationDeviceFragment_to_successFiscalizationDialogFragment)
  }
}
