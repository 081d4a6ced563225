/*
 * Builds the navigation actions that can be taken from the user list screen. One is an action of
 * its own that carries an optional user id. The other two reuse actions from
 * LoginContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.login.list_user

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.LoginContentNavigationDirections
import com.galmelor.posfiscal.R
import java.util.UUID

class ListUserFragmentDirections private constructor() {
  data class ActionListUserFragmentToLoginFragment(
    val userID: UUID? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_listUserFragment_to_loginFragment

    /**
     * A new Bundle is built on each read, with userID stored as a Serializable under the key
     * "userID", or null when no id was given.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putSerializable("userID", this.userID)
        return result
      }
  }

  companion object {
    fun actionListUserFragmentToLoginFragment(userID: UUID? = null): NavDirections =
        ActionListUserFragmentToLoginFragment(userID)

    /**
     * Delegates to LoginContentNavigationDirections.
     */
    fun openDeviceNotSupportedFragment(): NavDirections =
        LoginContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        LoginContentNavigationDirections.openFiscalVerificationFragment()
  }
}
