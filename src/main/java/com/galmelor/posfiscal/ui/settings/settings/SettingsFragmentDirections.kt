/*
 * Gives the settings screen one NavDirections factory per outgoing route, so callers never handle
 * raw action ids. Thirteen methods wrap a navigation-graph action id in ActionOnlyNavDirections,
 * which carries no arguments. Two forward to global actions in MainContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.settings.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R

/**
 * The private constructor leaves the companion object as the only way to use this class.
 */
class SettingsFragmentDirections private constructor() {
  companion object {
    /**
     * Each action id must be defined on the settings destination in the navigation graph, or
     * NavController.navigate rejects it at runtime.
     */
    fun actionNavigationSettingsToAppStatusFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_app_status_fragment)

    fun actionNavigationSettingsToConnectedAppFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_connected_app_fragment)

    fun actionNavigationSettingsToCurrencyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_currencyFragment)

    fun actionNavigationSettingsToDeviceStatusFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_device_status_fragment)

    /**
     * This and the following not-supported action are the two outcomes SettingsFragment chooses
     * between from the fiscalizationAvailable event.
     */
    fun actionNavigationSettingsToFiscalizationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_fiscalizationFragment)

    fun actionNavigationSettingsToFiscalizationNotSupported(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_fiscalization_not_supported)

    fun actionNavigationSettingsToForeignCurrencyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_foreign_currencyFragment)

    fun actionNavigationSettingsToOptionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_optionsFragment)

    fun actionNavigationSettingsToPayRateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_payRateFragment)

    fun actionNavigationSettingsToPrinterFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_printerFragment)

    fun actionNavigationSettingsToSaleAddressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_sale_address_fragment)

    fun actionNavigationSettingsToTerminalFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_terminalFragment)

    fun actionNavigationSettingsToTimeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_timeFragment)

    fun actionNavigationSettingsToUsersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_settings_to_usersFragment)

    /**
     * These two delegate to global actions, which can be navigated from any destination in that
     * graph rather than only from settings.
     */
    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
