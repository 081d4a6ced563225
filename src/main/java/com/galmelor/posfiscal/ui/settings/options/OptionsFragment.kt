/*
 * Shows the settings options screen: it observes OptionsViewModel LiveData to keep the auto-logout
 * label, the offline-mode button and the visibility of some buttons current, and it forwards
 * button clicks to handlers that open dialogs or call the ViewModel. Read-only mode is a chain of
 * steps. A click sets showInfoDialog. The info dialog's continue button sets showPin. A correct
 * PIN calls turnOnReadOnlyMode. A later ReadOnlySuccess event runs checkFiscalMode and opens the
 * report-type dialog, which navigates to the periodic report. The view binding is valid only
 * between onCreateView and onDestroyView.
 */
package com.galmelor.posfiscal.ui.settings.options

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentOptionsBinding
import com.galmelor.posfiscal.db.beans.base.UserRole
import com.galmelor.posfiscal.models.events.ReadOnlySuccess
import com.galmelor.posfiscal.models.report.PeriodicReportType
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.navigation.fragment.findNavController

class OptionsFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are destroyed.
     */
    private var _binding: FragmentOptionsBinding? = null

    /**
     * Throws if used outside the view lifecycle. Observers bound to viewLifecycleOwner and click
     * handlers run only while the view exists.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<OptionsViewModel> {
        BaseViewModelFactory {
            OptionsViewModel(getPOSFiscalApp(), getPOSFiscalApp().dbRepository)
        }
    }

    /**
     * Passes DateUtils.currentDate as both range arguments, so the periodic report opens for
     * today's date with the chosen report type.
     */
    private fun handleClick(info: PeriodicReportType) {
        val options = OptionsFragmentDirections.actionOptionsFragmentToPeriodicReportFragment(
            DateUtils.currentDate,
            DateUtils.currentDate,
            info
        )
        findNavController().navigate(options)
    }

    private fun observeViewModel() {
        viewModel.autoLogoutValueLiveData().observe(viewLifecycleOwner) {
            binding.autoLogoutButton.text = getString(
                R.string.options_auto_logout_with_value,
                viewModel.getDisplayValue(it)
            )
        }
        // EventObserver hands each message to the snackbar; a null payload shows nothing.
        viewModel.message.observe(viewLifecycleOwner, EventObserver {
            it?.let { showSnackBar(it) }
        })
        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            // Assumes the host is FiscalActivity; a null error text shows an empty dialog body.
            val activity = activity as FiscalActivity
            activity.showPosDialog(R.string.error, it.orEmpty())
        })

        viewModel.offlineMode.observe(viewLifecycleOwner) {
            binding.offlineMode.text = getString(R.string.options_offline_mode)
        }

        // Disabling the button also switches its background from surface to gray, so the disabled
        // state is visible.
        viewModel.offlineModeEnabled.observe(viewLifecycleOwner) {
            binding.offlineMode.isEnabled = it
            binding.offlineMode.setBackgroundColor(
                if (it) {
                    ContextCompat.getColor(requireContext(), R.color.surface)
                } else {
                    ContextCompat.getColor(requireContext(), R.color.gray)
                }
            )
        }

        // Runs on every showPin change. False values and a missing current cashier open no dialog.
        viewModel.showPin.observe(viewLifecycleOwner) { showPin ->
            if (!showPin) return@observe

            val cashier = CurrentCashier.getCurrentCashier() ?: return@observe
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.reporting_period_confirm_layout, null)
            view.findViewById<TextView>(R.id.cashier).text = cashier.fullName
            view.findViewById<TextView>(R.id.cashierInitials).text = cashier.initials
            val inputPin = view.findViewById<EditText>(R.id.pin)

            val pinDialog = AlertDialog.Builder(activity)
                .setView(view).apply {
                    // The positive button gets a null listener here and its real listener in the
                    // show listener. This way a wrong PIN leaves the dialog open instead of
                    // auto-dismissing it.
                    setPositiveButton(getString(R.string.confirm), null)
                    setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                        viewModel.showPin.value = false
                        dialog.dismiss()
                    }
                }.apply {
                    // Returns true, consuming the key, for every event whose deviceId is not -1.
                    // Keys from physical devices are swallowed, and only events with deviceId -1
                    // reach the dialog.
                    setOnKeyListener { _, _, event ->
                        event.deviceId != -1
                    }
                }.create()

            pinDialog.setOnShowListener {
                val positiveButton = pinDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.setOnClickListener {
                    // Accepts the cashier's own PIN. For an Owner it also accepts the ViewModel's
                    // recoveryPin value. Any other input marks the field with an error and keeps
                    // the dialog open.
                    if (inputPin.text.toString() != cashier.pin &&
                        !(cashier.role == UserRole.Owner && inputPin.text.toString() == viewModel.recoveryPin.value)
                    ) {
                        inputPin.error = getString(R.string.error_wrong_pin)
                        return@setOnClickListener
                    }
                    pinDialog.dismiss()
                    turnOnReadOnlyMode()
                    // Cleared after a successful entry so the PIN dialog does not come back when
                    // the view is recreated.
                    viewModel.showPin.value = false
                }
            }
            pinDialog.show()
        }

        // The info dialog warns before read-only mode. Continue hands off to the PIN dialog
        // through showPin, and cancel only clears the flag.
        viewModel.showInfoDialog.observe(viewLifecycleOwner) { show ->
            if (!show) return@observe

            var dialog = AlertDialog.Builder(activity).apply {
                setTitle(getString(R.string.options_read_only_mode_title))
                setMessage(getString(R.string.options_read_only_mode_message))
                setPositiveButton(R.string.options_read_only_mode_continue) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.showInfoDialog.value = false
                    viewModel.showPin.value = true
                }.apply {
                    setOnKeyListener { _, _, event ->
                        event.deviceId != -1
                    }
                }
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    viewModel.showInfoDialog.value = false
                    dialog.dismiss()
                }
            }
            dialog.create()
            dialog.show().apply alertDialog@{
                getButton(AlertDialog.BUTTON_POSITIVE).apply {
                    // Continue starts disabled so the user cannot confirm until the countdown
                    // finishes.
                    isEnabled = false
                    // Counts down before the continue button becomes enabled
                    lifecycleScope.launch {
                        // Trace: seconds goes 6→5 and the label shows "(5)". Each later second
                        // shows 4, 3, 2 and 1. At 0 the plain label returns and the button is
                        // enabled, about five seconds after the dialog opens.
                        var seconds = 6
                        while (seconds > 0) {
                            seconds--
                            if (seconds > 0) {
                                // Checks isShowing so a dismissed dialog's button is not updated
                                // while the coroutine keeps looping.
                                if (this@alertDialog.isShowing) {
                                    text = getString(R.string.options_read_only_mode_continue) + " ($seconds)"
                                }
                            } else {
                                if (this@alertDialog.isShowing) {
                                    text = getString(R.string.options_read_only_mode_continue)
                                    isEnabled = true
                                }
                            }
                            delay(1000)
                        }
                    }
                }
            }
        }

        // Only a true value hides the three buttons. A false value leaves visibility unchanged and
        // does not restore hidden buttons.
        viewModel.mibeNixMode.observe(viewLifecycleOwner) {
            if (!it) return@observe
            binding.certificateRefreshButton.hide()
            binding.readOnlyMode.hide()
            binding.offlineMode.hide()
        }
    }

    private fun onBackClick(){
        findNavController().popBackStack()
    }

    private fun onCertificateRefreshClick(){
        // Returns when there is no current destination.
        val currentFragment = findNavController().currentDestination ?: return
        // The refresh request goes out only while this fragment is the current destination, not
        // after navigation has moved on.
        if (currentFragment.id == R.id.optionsFragment) {
            viewModel.refreshCertificate()
        }
    }

    private fun onMibeNixInfoClick(){
        // Proceeds only when mibeNixMode is known to be false; null and true both return.
        if (viewModel.mibeNixMode.value != false) return
        viewModel.showInfoDialog.value = true
    }

    private fun onAutoLogoutClick() {
        // Index of the first option whose seconds equal the stored value, or 0 when the value is
        // null or matches nothing. Example: option seconds [0, 60, 300] with a stored 300
        // preselect index 2.
        val values = viewModel.autoLogoutTimeValues
        val currentAutoLogout: Int? = viewModel.autoLogoutValueLiveData().value
        val selectedIndexAutoLogout =
            values.firstOrNull { it.seconds == currentAutoLogout }?.let { values.indexOf(it) } ?: 0
        AlertDialog.Builder(activity).apply {
            setTitle(getString(R.string.options_auto_logout_with_value, ""))
            setSingleChoiceItems(
                values.map { it.text }.toTypedArray(),
                selectedIndexAutoLogout
            ) { dialog, which ->
                viewModel.setAutoLogoutValue(values[which].seconds) {
                    (requireActivity() as FiscalActivity).viewModel.setLogoutSchedule(it)
                }
                dialog.dismiss()
            }.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }.apply {
                setOnKeyListener { _, _, event ->
                    event.deviceId != -1
                }
            }.create().show()
        }
    }

    private fun onOfflineModeClick(){
        // Runs in the ViewModel's scope because it must load the current order from the repository
        // before it can decide whether to show a dialog.
        viewModel.viewModelScope.launch {
            val order = getPOSFiscalApp().dbRepository.setOrGetOrder()
            // Offline mode cannot be changed while the current order has items; the user sees a
            // snackbar instead.
            if (order.items.isNotEmpty()) {
                showSnackBar(getString(R.string.options_change_offline_mode_disallow))
                return@launch
            }

            val options = ArrayList<String>()
            options.add(getString(R.string.options_offline_mode_on))
            options.add(getString(R.string.options_offline_mode_off))

            AlertDialog.Builder(activity).apply {
                setTitle(getString(R.string.options_offline_mode) + ":")
                setSingleChoiceItems(
                    options.toTypedArray(),
                    if (viewModel.offlineMode.value == true) 0 else 1
                ) { dialog, which ->
                    viewModel.saveOfflineMode(which == 0)
                    dialog.dismiss()
                }.setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.apply {
                    setOnKeyListener { _, _, event ->
                        event.deviceId != -1
                    }
                }.create().show()
            }
        }
    }

    private fun showReportTypeDialog() {
        // The report-type dialog offers TOTAL and TOTAL_FULL. Each choice navigates with that type
        // and closes the dialog.
        val view = LayoutInflater.from(activity).inflate(R.layout.reporting_period_report_type, null)
        val totalType = view.findViewById<TextView>(R.id.totalType)
        val totalFullType = view.findViewById<TextView>(R.id.totalFullType)

        totalType.setText(PeriodicReportType.TOTAL.stringId())
        totalFullType.setText(PeriodicReportType.TOTAL_FULL.stringId())

        val builder = AlertDialog.Builder(activity).setView(view).apply {
            setNegativeButton(getString(R.string.report_type_cancel)) { dialog, _ ->
                dialog.dismiss()
            }.apply {
                setOnKeyListener { _, _, event ->
                    event.deviceId != -1
                }
            }
        }.create()
        // Click listeners are attached once the dialog is shown. Each choice calls handleClick
        // before dismissing, so navigation begins from the options screen.
        builder.setOnShowListener {
            totalType.setOnClickListener {
                handleClick(PeriodicReportType.TOTAL)
                builder.dismiss()
            }
            totalFullType.setOnClickListener {
                handleClick(PeriodicReportType.TOTAL_FULL)
                builder.dismiss()
            }
        }
        builder.show()
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_SHORT).show()
    }

    internal fun turnOnReadOnlyMode() {
        viewModel.turnOnReadOnlyMode()
    }

    /**
     * Sticky delivery on the main thread means a ReadOnlySuccess posted earlier still reaches this
     * subscriber when it registers later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: ReadOnlySuccess) {
        viewModel.viewModelScope.launch {
            // Launched in a coroutine so that checkFiscalMode finishes before the report-type
            // dialog opens.
            viewModel.checkFiscalMode()
            showReportTypeDialog()
        }
        // Removing the sticky event stops it from being delivered again and reopening the dialog
        // on a later registration.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOptionsBinding.inflate(inflater, container, false)

        (activity as? FiscalActivity)?.hideTitle()

        return binding.root
    }

    override fun onDestroy() {
        viewModel.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding; later binding access throws until onCreateView runs again.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the listeners, so LiveData's current values fill in the
        // labels when the view is created.
        observeViewModel()

        binding.toolbar.title.text = getString(R.string.options)

        binding.toolbar.back.setOnClickListener { onBackClick() }
        binding.autoLogoutButton.setOnClickListener { onAutoLogoutClick() }
        binding.offlineMode.setOnClickListener { onOfflineModeClick() }
        binding.certificateRefreshButton.setOnClickListener { onCertificateRefreshClick() }
        binding.readOnlyMode.setOnClickListener { onMibeNixInfoClick() }
    }
}
