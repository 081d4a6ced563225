/*
 * Builds the settings screen. It is a list of buttons that each open a settings sub-screen, plus a
 * sale address button whose visibility follows the stored fiscal configuration. Most clicks
 * navigate at once through SettingsFragmentDirections. Others first ask SettingsViewModel, which
 * answers through LiveData events that observeSettingsViewModel turns into navigation or a
 * snackbar. The view binding exists only between onCreateView and onDestroyView, so click wiring
 * and observers are both set up in onViewCreated, where that view is live.
 */
package com.galmelor.posfiscal.ui.settings.settings

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentSettingsBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.launch

class SettingsFragment : Fragment() {

    /**
     * Created on first access through a factory that passes the application instance; the
     * ViewModelProvider keyed to this fragment returns the same instance across configuration
     * changes instead of building a new one.
     */
    private val settingsViewModel: SettingsViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            SettingsViewModel(getPOSFiscalApp())
        })[SettingsViewModel::class.java]
    }

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so every
     * use must fall inside the view's lifetime.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be released while the fragment instance
        // itself may stay on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists so binding and viewLifecycleOwner are both valid; observers
        // registered with viewLifecycleOwner stop delivering once this view is destroyed.
        initUI()
        observeSettingsViewModel()
    }

    private fun initUI() = with(binding) {
        toolbar.back.setOnClickListener {
            findNavController().navigateUp()
        }
        toolbar.title.setText(getString(R.string.setting))
        // Each action runs only while this screen is still the current destination
        appStatusButton.setOnClickListener {
            // NavController.navigate throws when the action id is not reachable from the current
            // destination, so this check keeps a second quick tap, arriving after the first
            // already navigated away, from crashing.
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToAppStatusFragment())
            }
        }
        deviceStatusButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToDeviceStatusFragment())
            }
        }
        saleAddressButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToSaleAddressFragment())
            }
        }
        paymentTerminalButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToTerminalFragment())
            }
        }
        printerButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToPrinterFragment())
            }
        }
        fiscalizationButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                // Fiscalization does not navigate here; the view model decides, and its answer
                // comes back through fiscalizationAvailable.
                settingsViewModel.verifyFiscalizationAccess()
            }
        }
        taxButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToPayRateFragment())
            }
        }
        connectAppButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToConnectedAppFragment())
            }
        }

        timeButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToTimeFragment())
            }
        }
        currencyButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                // Currency, foreign currency and users screens are reached only after the view
                // model emits true on the matching event, which observeSettingsViewModel handles.
                settingsViewModel.moveToCurrency()
            }
        }
        foreignCurrencyButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                settingsViewModel.moveToForeignCurrency()
            }
        }
        usersButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                settingsViewModel.moveToUsers()
            }
        }
        optionsButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToOptionsFragment())
            }
        }
        // If the host activity is not a FiscalActivity, or its applicationUpdateViewModel is null,
        // the tap does nothing.
        updateButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                (activity as? FiscalActivity)?.applicationUpdateViewModel?.updateApp()
            }
        }
        observeApplicationUpdateViewModel()
    }

    private fun observeApplicationUpdateViewModel() {
        // Despite its name this only sets the sale address button's visibility: inside the view
        // model's scope it reads the fiscal config from the repository and passes
        // isFiscalOrReadOnly to shouldBeVisibleIf.
        settingsViewModel.viewModelScope.launch {
            with(binding) {
                saleAddressButton.shouldBeVisibleIf(
                    getPOSFiscalApp().dbRepository.getFiscalConfig().isFiscalOrReadOnly
                )
            }
        }
    }

    private fun observeSettingsViewModel() {
        // The Boolean picks the destination: true opens the fiscalization screen and false opens
        // the not-supported screen. The current-destination check is repeated because the event
        // may arrive after the user has already left settings.
        settingsViewModel.fiscalizationAvailable.observe(viewLifecycleOwner, EventObserver { state ->
            if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                findNavController().navigate(
                    if (state) SettingsFragmentDirections.actionNavigationSettingsToFiscalizationFragment()
                    else SettingsFragmentDirections.actionNavigationSettingsToFiscalizationNotSupported()
                )
            }
        })
        // A false event is ignored, leaving the user on settings.
        settingsViewModel.moveToCurrency.observe(viewLifecycleOwner, EventObserver { move ->
            if (move) {
                if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                    findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToCurrencyFragment())
                }
            }
        })
        settingsViewModel.moveToUsers.observe(viewLifecycleOwner, EventObserver { move ->
            if (move) {
                if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                    findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToUsersFragment())
                }
            }
        })
        settingsViewModel.moveToForeignCurrency.observe(viewLifecycleOwner, EventObserver { move ->
            if (move) {
                if (findNavController().currentDestination?.id == R.id.navigation_settings) {
                    findNavController().navigate(SettingsFragmentDirections.actionNavigationSettingsToForeignCurrencyFragment())
                }
            }
        })
        // Error text from the view model is shown as a long snackbar anchored to the layout's
        // container.
        settingsViewModel.error.observe(viewLifecycleOwner, EventObserver { error: String ->
            showSnackBar(error)
        })
    }

    /**
     * Shows an internet-error message with a single OK button that only dismisses the dialog.
     */
    private fun showAlert(context: FragmentActivity) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.internet_error_message))
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
        }
        // Consume key events from every device except the virtual one (id -1)
        builder.setOnKeyListener { _, _, keyEvent ->
            keyEvent.deviceId != -1
        }
        builder.create()
        builder.show()
    }
    private fun showSnackBar(message: String) {
        // Reads binding, so it must only be called while the view exists.
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }
}
