/*
 * Builds argument-free NavDirections for the navigation dialog's actions, using the same action
 * ids that NavigationDialog.open passes to the NavController, and forwards two global directions
 * from MainContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.dialog.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R

/**
 * The private constructor leaves the companion factories as the only entry points.
 */
class NavigationDialogDirections private constructor() {

    companion object {
        fun actionNavigationToReportsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_navigation_to_reports_fragment)

        fun actionNavigationToSettings(): NavDirections =
                ActionOnlyNavDirections(R.id.action_navigation_to_settings)

        fun actionNavigationToAppServiceFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_navigation_to_app_service_fragment)

        /**
         * Delegates so that the shared main-content actions can be reached through this class.
         */
        fun openDeviceNotSupportedFragment(): NavDirections = MainContentNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment(): NavDirections = MainContentNavigationDirections.openFiscalVerificationFragment()

    }
}
