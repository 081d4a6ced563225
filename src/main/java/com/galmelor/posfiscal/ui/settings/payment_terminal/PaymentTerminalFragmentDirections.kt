/*
 * Builds the navigation directions for the payment-terminal settings screen. One local action
 * leads to the add-terminal screen and carries an optional terminal UUID; two more actions
 * delegate to the shared main-content graph. The action class builds its argument Bundle each time
 * `arguments` is read.
 */
package com.galmelor.posfiscal.ui.settings.payment_terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

class PaymentTerminalFragmentDirections private constructor() {
  companion object {
    /**
     * The ID defaults to null, so callers can navigate without one.
     */
    fun actionTerminalFragmentToAddTerminalFragment(terminalID: UUID? = null): NavDirections =
        ActionTerminalFragmentToAddTerminalFragment(terminalID)

    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }

  data class ActionTerminalFragmentToAddTerminalFragment(
    val terminalID: UUID? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_terminal_fragment_to_addTerminalFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // UUID implements Serializable but not Parcelable, so the second branch runs. A null ID is
        // still stored under "terminalID".
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("terminalID", this.terminalID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("terminalID", this.terminalID as Serializable?)
        }
        return result
      }
  }
}
