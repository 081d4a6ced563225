/*
 * Supplies the navigation actions that lead out of the clients screen as NavDirections. The
 * private action class packs a title and an optional tax number into a Bundle under fixed keys,
 * and the target screen has to read them by those names. The companion's factories build that
 * action or delegate to the global actions.
 */
package com.galmelor.posfiscal.ui.order.clients

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R

class ClientsFragmentDirections private constructor() {
  private data class ActionClientsFragmentToAddClientFragment(
    val dynamicTitle: String,
    val taxNumber: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_clientsFragment_to_addClientFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("dynamicTitle", this.dynamicTitle)
        // A null taxNumber is still written under its key.
        result.putString("taxNumber", this.taxNumber)
        return result
      }
  }

  companion object {
    fun actionClientsFragmentToAddClientFragment(dynamicTitle: String,
        taxNumber: String? = null): NavDirections =
        ActionClientsFragmentToAddClientFragment(dynamicTitle, taxNumber)

    /**
     * Delegates to the global action so it is also reachable from this screen.
     */
    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
