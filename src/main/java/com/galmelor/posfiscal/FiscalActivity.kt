/*
 * Hosts the app's navigation graph and toolbar, and turns events from the EventBus into toolbar
 * icons, mode-bar text, dialogs and navigation. The class registers with EventBus in onStart and
 * unregisters in onStop. Most handlers take sticky events and remove them once handled, so an
 * event posted while the screen was stopped is delivered exactly once on the next onStart.
 * Hardware key input and a scanner broadcast are both collected into barcode lookups on
 * FiscalViewModel. Payment results that arrive through onNewIntent are re-posted as sticky
 * PaymentEvent or PaymentFailureEvent for other screens to consume. Every dialog goes through
 * showPosDialog, so all of them are non-cancelable and share the same key filtering and countdown
 * handling.
 */
package com.galmelor.posfiscal

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationBarView
import com.galmelor.posfiscal.databinding.ActivityFiscalBinding
import com.galmelor.posfiscal.models.events.ApplicationBlockedException
import com.galmelor.posfiscal.models.events.ApplicationExpiredException
import com.galmelor.posfiscal.models.events.ChangeCurrencyInfoEvent
import com.galmelor.posfiscal.models.events.CriticalException
import com.galmelor.posfiscal.models.events.CrkApiStatusEvent
import com.galmelor.posfiscal.models.events.DailyReportLimitWarning
import com.galmelor.posfiscal.models.events.IllegalTaxException
import com.galmelor.posfiscal.models.events.IncorrectDailyReportDateException
import com.galmelor.posfiscal.models.events.InternalApiStatusEvent
import com.galmelor.posfiscal.models.events.InternalPrintingEvent
import com.galmelor.posfiscal.models.events.InvalidEventHubSasTokenException
import com.galmelor.posfiscal.models.events.LogoutEvent
import com.galmelor.posfiscal.models.events.NtpSyncAfterDailyReportCloseErrorEvent
import com.galmelor.posfiscal.models.events.PaymentEvent
import com.galmelor.posfiscal.models.events.PaymentFailureEvent
import com.galmelor.posfiscal.models.events.ReadOnlyException
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedException
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedRFDLimitException
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedRFDValueException
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.TooManyReceiptItemsLimit
import com.galmelor.posfiscal.models.events.UpdateAvailableEvent
import com.galmelor.posfiscal.models.events.UserEvent
import com.galmelor.posfiscal.models.events.mode.AppMode
import com.galmelor.posfiscal.models.events.mode.EmergencyEvent
import com.galmelor.posfiscal.models.events.mode.FiscalizedEvent
import com.galmelor.posfiscal.models.events.mode.NonFiscalizedEvent
import com.galmelor.posfiscal.models.events.mode.ReadOnlyEvent
import com.galmelor.posfiscal.models.events.mode.RefreshStateEvent
import com.galmelor.posfiscal.models.events.mode.SyncingEvent
import com.galmelor.posfiscal.models.events.verification.events.DeviceNotSupportedError
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.models.events.verification.events.FiscalVerificationEvent
import com.galmelor.posfiscal.models.events.verification.events.ForceReadOnlyModeEvent
import com.galmelor.posfiscal.models.events.verification.events.LowMemoryWarningEvent
import com.galmelor.posfiscal.models.events.verification.events.NTPSyncErrorEvent
import com.galmelor.posfiscal.models.events.verification.events.ServiceIntervalErrorEvent
import com.galmelor.posfiscal.models.events.verification.events.VerificationErrorEvent
import com.galmelor.posfiscal.models.events.verification.events.VerificationSuccessEvent
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.service.CRKService
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.print.PrintOutPreviewViewModel
import com.galmelor.posfiscal.ui.settings.settings.ApplicationUpdateViewModel
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hideKeyboard
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.unlockOrientation
import com.galmelor.posfiscal.utils.payment_terminal.FiservUtils
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import com.galmelor.posfiscal.utils.usecase.UpdateState
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import app.util.ReceiverRegistrar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own bottom-navigation item listener. onCreate installs it after
 * setupWithNavController, so it replaces the listener that NavigationUI put there, and every tab
 * tap goes through onNavigationItemSelected.
 */
class FiscalActivity : AppCompatActivity(), NavigationBarView.OnItemSelectedListener {

    /**
     * Scoped to this activity through ViewModelProvider, so the factory lambda runs only when no
     * instance exists yet, and the same instance survives configuration changes. The same pattern
     * is used for the view models below.
     */
    val applicationUpdateViewModel: ApplicationUpdateViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { ApplicationUpdateViewModel(getPOSFiscalApp()) }
        )[ApplicationUpdateViewModel::class.java]
    }
    /**
     * The main view model. It is added as a lifecycle observer in onCreate, and most event
     * handlers delegate to it or launch work in its viewModelScope.
     */
    val viewModel: FiscalViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { FiscalViewModel(getPOSFiscalApp()) }
        )[FiscalViewModel::class.java]
    }
    /**
     * Its connection LiveData drives the data-API icon in observeConnectionViewModel and supplies
     * the connectivity flag when an InternalApiStatusEvent arrives.
     */
    private val connectionViewModel: ConnectionViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { ConnectionViewModel(getPOSFiscalApp()) }
        )[ConnectionViewModel::class.java]
    }
    /**
     * Only startInterval is called on it, and only when the database is not flagged as corrupted.
     */
    private val securityCheckViewModel: SecurityCheckViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { SecurityCheckViewModel(getPOSFiscalApp()) }
        )[SecurityCheckViewModel::class.java]
    }
    /**
     * Holds the print preview bitmaps that printOutBitmap, printOutBitmapModel and
     * setPrintOutBitmap expose to other screens.
     */
    private val printOutPreviewViewModel: PrintOutPreviewViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { PrintOutPreviewViewModel(getPOSFiscalApp()) }
        )[PrintOutPreviewViewModel::class.java]
    }
    /**
     * Assigned in onCreate. Any handler or click callback that touches it must run after that, or
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    internal lateinit var binding: ActivityFiscalBinding
    /**
     * Accepts only characters from ACTION_UP events in dispatchKeyEvent. It is emptied by Enter,
     * or by clearBarcodeTask once 300 ms pass with no new character.
     */
    private val builder = StringBuilder()  //Barcode
    /**
     * Bound to the main looper, so clearBarcodeTask runs on the same thread as dispatchKeyEvent
     * and the builder is only touched from that one thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val clearBarcodeTask = Runnable {
        builder.setLength(0)
    }

    /**
     * Receives the scanner's data broadcast registered in onCreate. A missing or empty "data"
     * extra is ignored, and any other string is looked up as a barcode.
     */
    private val globalReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED" == intent.action) {
                intent.getStringExtra("data")
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { viewModel.findItemByBarcode(it) }
            }
        }
    }

    /**
     * Sticky, so a logout posted while the activity is stopped still runs when onStart registers.
     * It clears the session and goes to login only if a cashier is set. The event is removed in
     * every case, so it is not replayed on the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LogoutEvent) {
        if (CurrentCashier.currentCashier != null) {
            viewModel.clearLogoutExecutor()
            CurrentCashier.removeCurrentCashier()
            moveToLoginScreen()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: InternalApiStatusEvent) {
        // The first flag is the current network state from ConnectionViewModel, and a null
        // connection value counts as disconnected. The second flag is the result carried by the
        // event.
        changeApiConnectionIcon(
            connectionViewModel.getConnection().value?.connected == true,
            event.isSuccessful
        )
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The identifier matches either the whole draft order or one of its items. The work runs in
     * viewModelScope against the database. When the fiscal config is read-only, the coroutine
     * returns before the sticky event is removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(internalPrintingEvent: InternalPrintingEvent) {

        viewModel.viewModelScope.launch {
            if (getPOSFiscalApp().dbRepository.getFiscalConfig().isReadOnly) return@launch
            try {
                val db = getPOSFiscalApp().dbRepository
                if (db.getFiscalConfig().isReadOnly) return@launch
                val draft = db.setOrGetOrder()
                // Example: the draft has id 5 and items 7 and 8, and an event arrives with
                // identifier 7. Item 7 is found, the event is removed, and the item is marked
                // printed only on PrintResult.Success. For identifier 9, no item matches, so
                // nothing is marked and the event stays sticky.
                if (draft.id != internalPrintingEvent.identifier) {
                    val draftItem = draft.items.find { it.id == internalPrintingEvent.identifier }
                    draftItem?.let {
                        EventBus.getDefault().removeStickyEvent(internalPrintingEvent)
                        if (internalPrintingEvent.printResult == PrintResult.Success) {
                            draft.markDraftItemPrinted(getPOSFiscalApp(), it)
                        }
                    }
                    return@launch
                }

                // Reached only when the identifier equals the draft id. On success, both the draft
                // and its subtotal are marked printed. Any other result only consumes the event.
                EventBus.getDefault().removeStickyEvent(internalPrintingEvent)
                if (internalPrintingEvent.printResult == PrintResult.Success) {
                    val application = getPOSFiscalApp()
                    draft.markDraftPrinted(application)
                    draft.markDraftSubTotalPrinted(application, true)
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: CrkApiStatusEvent) {
        changeCrkConnectionIcon(event.isSuccessful)
        // The mode bar is recomputed as well, since the CRK status can change what the bar should
        // show.
        viewModel.viewModelScope.launch { viewModel.setApplicationModeBar() }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Not sticky, so mode changes posted while the activity is stopped are lost. The refreshes in
     * onResume and RefreshStateEvent recompute the bar. Syncing states anchor the fragment
     * container under the app bar, and the other visible modes anchor it under the mode bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: AppMode) {
        when (event) {
            is SyncingEvent -> when (CRKService.syncingState) {
                CRKService.SyncingState.Syncing -> {
                    makeContainerBelowAppBar()
                    binding.appModeContainer.show()
                    binding.appMode.text = getString(R.string.header_application_mode__syncing)
                    binding.fiscalLetter.show()
                }
                CRKService.SyncingState.Error -> {
                    makeContainerBelowAppBar()
                    binding.appModeContainer.show()
                    binding.appMode.text = getString(R.string.header_application_mode__sync_error)
                    binding.fiscalLetter.show()
                }
                else -> {
                    viewModel.setApplicationModeBar()
                }
            }
            is FiscalizedEvent -> {
                // The bar is hidden, but the container keeps whichever top anchor the previous
                // mode set.
                binding.appModeContainer.hide()
                binding.fiscalLetter.show()
                binding.appModeContainer.setOnClickListener { }
            }
            is ReadOnlyEvent -> {
                makeContainerBelowAppMode()
                binding.appModeContainer.show()
                binding.appMode.text = getString(R.string.header_application_mode__read_only)
                binding.fiscalLetter.show()
                binding.appModeContainer.setOnClickListener { }
            }
            is NonFiscalizedEvent -> {
                makeContainerBelowAppMode()
                binding.appModeContainer.show()
                binding.appMode.text =
                    getString(R.string.header_application_mode__mibenix_operating)
                binding.fiscalLetter.hide()
                // Only this mode makes the bar clickable. The other modes replace the listener
                // with an empty one so that an earlier handler cannot fire.
                binding.appModeContainer.setOnClickListener(FiscalClickHandler(this, 0))
            }
            is EmergencyEvent -> {
                makeContainerBelowAppMode()
                binding.appModeContainer.show()
                binding.appMode.text = getString(R.string.header_application_mode__emergency)
                binding.fiscalLetter.show()
                binding.appModeContainer.setOnClickListener { }
            }
            else -> { /* no-op */
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: CriticalException) {
        // Each listed subtype maps to its own message. Any other CriticalException shows nothing,
        // but it is still removed below.
        when (event) {
            is SaveOperationNotAllowedException -> showCriticalExceptionDialog(R.string.exception__save_operation_not_allowed)
            is SaveOperationNotAllowedWrongDayException -> showCriticalExceptionDialog(R.string.exception__save_operation_not_allowed__wrong_day)
            is SaveOperationNotAllowedRFDValueException -> showCriticalExceptionDialog(R.string.exception__save_operation_not_allowed__rfd_value)
            is SaveOperationNotAllowedRFDLimitException -> showCriticalExceptionDialog(R.string.exception__save_operation_not_allowed__rfd_limit)
            is InvalidEventHubSasTokenException -> showSharedKeyErrorDialog()
            is TooManyReceiptItemsLimit -> showCriticalExceptionDialog(R.string.exception__too_many_receipt_items)
            is IllegalTaxException -> showCriticalExceptionDialog(R.string.exception__illegal_tax)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: DailyReportLimitWarning) {
        // limitLeft is passed into the dialog text as a string.
        showDailyReportsLimitWarningDialog(event.limitLeft)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: EmergencyInfoEvent) {
        // When closeReport is set, closing the emergency report is started before the dialog is
        // built. The same flag selects the closed-report wording.
        if (event.closeReport) viewModel.closeEmergencyDailyReport(
            event.fiscalDailyReportEndType
        )
        showTimeEmergencyDialog(event.fiscalDailyReportEndType, event.closeReport)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ChangeCurrencyInfoEvent) {
        // closedReport selects between the two currency-change messages.
        showChangeCurrencyDialog(event.closedReport)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RefreshStateEvent) {
        // Recomputes the mode bar on request, for example after something outside this class
        // changes the fiscal state.
        viewModel.setApplicationModeBar()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LowMemoryWarningEvent) {
        // Not sticky, so a warning posted while stopped is not shown later.
        showLowMemoryWarning(
            event.missingMemoryMb
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: IncorrectDailyReportDateException) {
        // Not sticky, so the message appears only if the event is posted while the activity is
        // registered.
        showIncorrectDailyReportDateMessage()
        FiscalActivity::class.simpleName to event.toString()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ReadOnlyException) {
        // Same delivery rule as above: only while registered between onStart and onStop.
        showReadOnlyExceptionMessage()
        FiscalActivity::class.simpleName to event.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(
        event: NtpSyncAfterDailyReportCloseErrorEvent
    ) {
        // The dialog's positive button leads to the time settings screen.
        showNtpSyncAfterDailyReportCloseErrorMessage()
        FiscalActivity::class.simpleName
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ApplicationExpiredException) {
        // The dialog's positive button re-runs the application check after a countdown taken from
        // the view model.
        showAppExpiredDialog()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ApplicationBlockedException) {
        // Uses the same countdown and re-check as the expired dialog, with a different message.
        showAppBlockedDialog()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: UpdateAvailableEvent) {
        // couldBeCanceled selects which of the two update dialogs is shown.
        showAppUpdateDialog(event.versionName, event.couldBeCanceled)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: UserEvent) {
        // A null cashier sets null text, which clears the initials label.
        CurrentCashier.currentCashier.let {
            setInitials(it?.initials)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleSecurityEvent(event: FiscalVerificationEvent) {
        // postValue delivers the event to the securityIcon observer, which redraws the icon. That
        // can happen after this handler returns, because postValue defers to the main thread.
        viewModel.securityIcon.postValue(event)
        handleFiscalVerificationEvents(event)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Chooses one of three icons: green when both flags are true, red when connected but the data
     * API is down, and cancel when not connected. Example: connected=true and dataApiActive=false
     * give the red icon and the data-API-off message.
     */
    internal fun changeApiConnectionIcon(connected: Boolean, dataApiActive: Boolean) {
        val icon = when {
            connected && dataApiActive -> ContextCompat.getDrawable(this, R.drawable.toolbar_bi_tick_green)
            connected && !dataApiActive -> ContextCompat.getDrawable(this, R.drawable.toolbar_bi_tick_red)
            else -> ContextCompat.getDrawable(this, R.drawable.toolbar_bi_cancel)
        }
        // Read once, when the icon is set. The dialog therefore shows the address from that
        // moment, not the address at click time.
        val ip = getIPAddress()
        binding.connectionImageView.setImageDrawable(icon)
        binding.connectionImageView.setOnClickListener {
            val message = when {
                !connected -> getString(R.string.dialog__internet_connection_off) + ip
                !dataApiActive -> getString(R.string.dialog__data_api_connection_off) + ip
                else -> getString(R.string.dialog__data_api_connection_on) + ip
            }
            showPosDialog(
                R.string.settings__connection,
                message
            )
        }
    }

    /**
     * Returns the IPv4 address prefixed by two line breaks, so that it can be appended under a
     * dialog message. It returns an empty string when Wi-Fi is off or the DHCP or connection info
     * is unavailable.
     */
    private fun getIPAddress(): String {
        val wm =
            getPOSFiscalApp().applicationContext.getSystemService(WIFI_SERVICE) as WifiManager?
        if (wm != null && wm.isWifiEnabled) {
            val dhcpInfo: DhcpInfo? = wm.dhcpInfo
            if (dhcpInfo != null && wm.connectionInfo != null) {
                return "\n\nIP: ${Formatter.formatIpAddress(dhcpInfo.ipAddress)}"
            }
        }
        return ""
    }

    /**
     * Only two states: green on success, and cancel otherwise.
     */
    internal fun changeCrkConnectionIcon(success: Boolean) {
        val icon = if (success) {
            ContextCompat.getDrawable(this, R.drawable.toolbar_bi_tick_green)
        } else {
            ContextCompat.getDrawable(this, R.drawable.toolbar_bi_cancel)
        }
        binding.crkConnectionImageView.setImageDrawable(icon)
    }

    /**
     * Service-interval, NTP-sync and forced read-only failures get the critical icon. Success gets
     * the OK icon, and every other verification event gets the normal error icon.
     */
    private fun changeSecurityIcon(event: FiscalVerificationEvent) {
        val icon = when (event) {
            is VerificationSuccessEvent -> ContextCompat.getDrawable(this, R.drawable.toolbar_sec_ok)
            is ServiceIntervalErrorEvent,
            is NTPSyncErrorEvent,
            is ForceReadOnlyModeEvent -> ContextCompat.getDrawable(this, R.drawable.toolbar_sec_critical_error)
            else -> ContextCompat.getDrawable(this, R.drawable.toolbar_sec_normal_error)
        }
        binding.securityIconImageView.setImageDrawable(icon)
        binding.securityIconImageView.setOnClickListener {
            // The click shows the message of the event that drew this icon, captured when the
            // listener was set.
            showPosDialog(2131951719, getString(event.messageId))
        }
    }

    /**
     * Only three subtypes lead anywhere: a forced read-only dialog, or navigation to one of two
     * screens. Every other verification event changes only the icon.
     */
    private fun handleFiscalVerificationEvents(
        event: FiscalVerificationEvent
    ) {
        when (event) {
            is ForceReadOnlyModeEvent -> showForceReadOnlyDialog()
            is DeviceNotSupportedError -> {
                val action =
                    MobileNavigationDirections.openDeviceNotSupportedFragment()
                navController.navigate(action)
            }
            is VerificationErrorEvent -> {
                val action =
                    MobileNavigationDirections.openFiscalVerificationFragment()
                navController.navigate(action)
            }
        }
    }

    internal fun checkApplication() {
        viewModel.checkApplication()
    }

    /* NON FISCAL INFO */
    private fun checkMibeNixInfo() {
        // Bound to the mode bar only through the static onMibeNixInfoClick. The view model reports
        // back through showMibeNixInfo.
        viewModel.checkInfoAfterLogin()
    }

    private fun initToolbarListener() {
        binding.initialsTextView.apply {
            // The numeric argument selects the handler's behavior. The mode bar uses 0 in the
            // non-fiscalized case.
            setOnClickListener(FiscalClickHandler(this@FiscalActivity, 1))
        }
    }

    /**
     * Clones the current constraints so that everything else is kept, then moves only the top of
     * the container view to the bottom of the app bar.
     */
    private fun makeContainerBelowAppBar() {
        ConstraintSet().apply {
            clone(binding.container)
            connect(
                R.id.container,
                ConstraintSet.TOP,
                R.id.appBarLayout,
                ConstraintSet.BOTTOM
            )
            applyTo(binding.container)
        }
    }

    /**
     * Same as makeContainerBelowAppBar, but anchors the top to the application mode bar so that
     * the bar does not overlap the content.
     */
    private fun makeContainerBelowAppMode() {
        ConstraintSet().apply {
            clone(binding.container)
            connect(
                R.id.container,
                ConstraintSet.TOP,
                R.id.app_mode_container,
                ConstraintSet.BOTTOM
            )
            applyTo(binding.container)
        }
    }

    /* LOGIC METHODS */
    private fun showBottomNav() {
        binding.navView.show()
    }

    private fun hideBottomNav() {
        binding.navView.hide()
    }

    /**
     * isInvisible keeps the initials view's space in the layout, so the other icons stay in place
     * when the initials are hidden.
     */
    private fun showToolbarIcon(isVisibleInitials: Boolean) {
        binding.connectionImageView.show()
        binding.crkConnectionContainer.show()
        binding.initialsTextView.isInvisible = !isVisibleInitials
        binding.securityIcon.show()
    }

    private fun hideToolbarIcon() {
        binding.connectionImageView.hide()
        binding.crkConnectionContainer.hide()
        binding.initialsTextView.hide()
        binding.securityIcon.hide()
    }

    /**
     * The bottom bar is visible only on four destinations and is hidden on every other one,
     * re-evaluated on each destination change.
     */
    private fun setupVisibilityBottomNavMenu(
        navController: NavController
    ) {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                2131297267,
                R.id.nav_scanner,
                R.id.nav_shopping_card,
                2131297201 -> showBottomNav()
                else -> hideBottomNav()
            }
        }
    }

    /**
     * Pops the back stack up to and including the given destination before opening login, so back
     * cannot return to the cashier's screens. The call does nothing when login is already current.
     */
    private fun moveToLoginScreen() {
        val navDestination = navController.currentDestination
        if (navDestination?.id != R.id.nav_login) {
            val navOptions = NavOptions.Builder()
                .setPopUpTo(2131297108, true)
                .build()
            navController.navigate(R.id.nav_login, null, navOptions)
        }
    }

    /**
     * Skipped on the login screen, so this dialog action cannot leave login.
     */
    internal fun openTimeSettings() {
        if (navController.currentDestination?.id != R.id.nav_login) {
            navController.navigate(2131297666)
        }
    }

    internal fun updateApplication() {
        applicationUpdateViewModel.updateApp()
    }

    /**
     * Back navigation uses the NavController's back stack. The result is false when there is
     * nothing to go up to, and the back callback then finishes the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return navController.navigateUp()
    }

    /**
     * showTimeDialog guards against stacking: only a value of exactly false lets a dialog open.
     * The flag returns to false only from the dialog's positive button, and only the two sync-time
     * end types produce a dialog.
     */
    fun showTimeEmergencyDialog(
        fiscalDailyReportEndType: FiscalDailyReportEndType,
        closeReport: Boolean
    ) {
        if (viewModel.showTimeDialog.value == false) {
            viewModel.showTimeDialog.value = true
            if (fiscalDailyReportEndType == FiscalDailyReportEndType.SyncTimeEmergency) {
                val message =
                    getString(if (closeReport) R.string.dialog__sync_time_emergency__closed_report
                    else R.string.dialog__sync_time_emergency)
                showPosDialog(
                    R.string.headline_error,
                    message,
                    onPositiveClick = { viewModel.showTimeDialog.value = false })
            } else if (fiscalDailyReportEndType == FiscalDailyReportEndType.AutoSyncTimeEmergency) {
                val message =
                    getString(if (closeReport) R.string.dialog__auto_sync_time_emergency__closed_report
                    else R.string.dialog__auto_sync_time_emergency)
                showPosDialog(
                    R.string.headline_error,
                    message,
                    onPositiveClick = { viewModel.showTimeDialog.value = false })
            }

        }
    }

    /**
     * Builds and shows a non-cancelable dialog and returns the builder, not the shown dialog. The
     * optional cancel button and the positive button both dismiss the dialog and unlock the
     * orientation.
     */
    fun showPosDialog(
        title: Int,
        message: String,
        positiveButton: Int = R.string.button_ok,
        onPositiveClick: () -> Unit = {},
        isCancelButtonEnabled: Boolean = false, counter: Int = 0
    ): AlertDialog.Builder {

        val builder = AlertDialog.Builder(this).apply {
            setTitle(getString(title))
            setMessage(message)

            if (isCancelButtonEnabled) {
                setNegativeButton(R.string.button_cancel) { dialog, _ ->
                    dialog.dismiss()
                    unlockOrientation()
                }
            }
            setPositiveButton(getString(positiveButton)) { dialog, which ->
                onPositiveClick()

                dialog.dismiss()
                unlockOrientation()
            }
            // Only key events from virtual devices are passed on to the dialog
            setOnKeyListener { _, _, event ->
                event.deviceId != -1
            }
            setCancelable(false)
            create()
            val dialog = show()
            // Example with counter=3: the button is disabled and reads "OK (3)", "OK (2)", "OK
            // (1)" one second apart, then "OK" and becomes enabled. lifecycleScope stops the
            // countdown if the activity is destroyed.
            if (counter > 0) {
                val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                var counterX = counter
                button.isEnabled = false
                lifecycleScope.launch {
                    while (counterX > 0) {
                        button.text = "${getString(positiveButton)} ($counterX)"
                        delay(1000)
                        counterX--
                    }
                    button.text = getString(positiveButton)
                    button.isEnabled = true
                }

            }
        }

        return builder
    }

    private fun showCriticalExceptionDialog(
        stringId: Int
    ): AlertDialog.Builder {
        return showPosDialog(
            R.string.headline_warning,
            getString(stringId)
        )
    }

    fun setInitials(initials: String?) {
        binding.initialsTextView.text = initials
    }

    /**
     * closedReport selects the message variant. The title is always the daily-report headline.
     */
    private fun showChangeCurrencyDialog(closedReport: Boolean): AlertDialog.Builder {
        val message = getString(
            if (closedReport) R.string.dialog__currency_change__closed_report
            else R.string.dialog__currency_change
        )
        return showPosDialog(
            title = R.string.headline_daily_report,
            message = message
        )
    }

    /**
     * Two variants. In the one that can be cancelled, the button only closes the dialog. In the
     * other, pressing the positive button starts updateApplication.
     */
    private fun showAppUpdateDialog(appVersion: String, couldBeCanceled: Boolean) {
        if (couldBeCanceled) {
            showPosDialog(
                title = R.string.headline_upgrade,
                message = getString(R.string.dialog__application_update_information, appVersion),
                positiveButton = R.string.button_ok,
                isCancelButtonEnabled = false
            )
        } else {
            showPosDialog(
                title = 2131951720,
                message = getString(R.string.dialog__application_update_information_no_cancel, appVersion),
                positiveButton = R.string.button_later,
                onPositiveClick = {
                    updateApplication()
                },
                isCancelButtonEnabled = false
            )
        }
    }

    /**
     * The positive button re-runs the application check, but only after the countdown returned by
     * getLastCheckApplicationCounter has run. Cancel just closes the dialog.
     */
    private fun showAppBlockedDialog(): AlertDialog.Builder {
        return showPosDialog(
            title = R.string.headline_error,
            message = getString(R.string.dialog__application_blocked),
            positiveButton = R.string.button_exit,
            onPositiveClick = {
                checkApplication()
            },
            isCancelButtonEnabled = true, counter = viewModel.getLastCheckApplicationCounter()
        )
    }

    private fun showAppExpiredDialog(): AlertDialog.Builder {
        return showPosDialog(
            title = R.string.headline_error,
            message = getString(R.string.dialog__application_expired),
            positiveButton = R.string.button_exit,
            onPositiveClick = {
                checkApplication()
            },
            isCancelButtonEnabled = true, counter = viewModel.getLastCheckApplicationCounter()
        )
    }

    private fun showIncorrectDailyReportDateMessage(): AlertDialog.Builder {
        return showPosDialog(
            title = R.string.headline_error,
            message = getString(R.string.exception__incorrect_daily_report_date)
        )
    }

    private fun showReadOnlyExceptionMessage(): AlertDialog.Builder {
        return showPosDialog(
            title = R.string.headline_error,
            message = getString(R.string.exception__read_only_exception)
        )
    }

    /**
     * Offers a cancel button. The positive button moves to the time settings screen unless login
     * is current.
     */
    private fun showNtpSyncAfterDailyReportCloseErrorMessage(): AlertDialog.Builder {
        return showPosDialog(
            title = R.string.headline_error, positiveButton = 2131954124,
            message = getString(R.string.exception__ntp_sync_after_close_daily_report_error),
            onPositiveClick = {
                openTimeSettings()
            },
            isCancelButtonEnabled = true
        )
    }

    private fun showForceReadOnlyDialog(): AlertDialog.Builder {
        return showPosDialog(
            title = R.string.headline_warning,
            message = getString(R.string.dialog__force_read_only)
        )
    }

    private fun showDailyReportsLimitWarningDialog(limitLeft: Int
    ): AlertDialog.Builder {
        return showPosDialog(
            title = R.string.headline_warning,
            message = getString(R.string.dialog__daily_reports_limit_warning, limitLeft.toString())
        )
    }

    /**
     * The message is built and shown inside a coroutine in viewModelScope. It combines the
     * configured warning point read through dbRepository with the missing amount from the event.
     * The returned Job lets a caller cancel it.
     */
    private fun showLowMemoryWarning(missingMemoryMb: String): Job {
        return viewModel.viewModelScope.launch {
            val message = getString(
                R.string.dialog__low_memory_warning,
                AppSettings.getLowMemoryWarningPoint(
                    getPOSFiscalApp().dbRepository
                ).toString(),
                missingMemoryMb
            )
            showPosDialog(
                R.string.headline_device_info,
                message
            )
        }
    }

    /**
     * Retry launches the application check again. The dialog does not remember earlier failures.
     */
    private fun showSharedKeyErrorDialog() {
        showPosDialog(
            title = R.string.headline_error,
            message = getString(R.string.exception__shared_key),
            positiveButton = R.string.button_retry,
            onPositiveClick = {
                viewModel.viewModelScope.launch {
                    checkApplication()
                }
            }
        )
    }

    private fun observeConnectionViewModel() {
        // Both flags come from the same connectivity value, so this path draws only the green or
        // cancel icon. The red icon appears only through InternalApiStatusEvent.
        connectionViewModel.getConnection().observe(this) { status ->
            connectionViewModel.viewModelScope.launch {
                val connected = status?.connected == true
                changeApiConnectionIcon(connected, connected)
            }
        }
        // EventObserver wraps a one-shot value, so a true reset empties the cart badge once rather
        // than on every re-observe.
        viewModel.resetBadge.observe(this, EventObserver<Boolean> {
            if (it) resetCartBadgeCount()
        })
        // Every value posted to securityIcon, including those from sticky verification events,
        // redraws the security icon.
        viewModel.securityIcon.observe(this, ::changeSecurityIcon)
    }

    private fun observeApplicationUpdateViewModel() {
        // The update banner is visible only while downloading or waiting. None hides it, and any
        // other state leaves it unchanged.
        applicationUpdateViewModel.updateState.observe(this) { state ->
            when (state) {
                UpdateState.None -> binding.appUpdateContainer.hide()
                UpdateState.Downloading -> viewModel.viewModelScope.launch {
                    binding.appUpdateContainer.show()
                }
                UpdateState.Waiting -> viewModel.viewModelScope.launch {
                    binding.appUpdateContainer.show()
                }
                else -> {}
            }
        }
        // Each of these one-shot events is shown or handled once: the up-to-date notice,
        // installing the downloaded APK, and error text in an error dialog.
        applicationUpdateViewModel.isUpToDate.observe(this, EventObserver<Boolean> {
            if (it) showPosDialog(2131951720, getString(2131951723))
        })
        applicationUpdateViewModel.appDownloaded.observe(this, EventObserver<Boolean> {
            if (it) applicationUpdateViewModel.apkDownloaded(this)
        })
        applicationUpdateViewModel.error.observe(this, EventObserver<String> {
            showPosDialog(R.string.headline_error, it)
        })
        // A true value from the check started by checkMibeNixInfo shows an error dialog.
        viewModel.showMibeNixInfo.observe(this, EventObserver<Boolean> {
            if (it) showPosDialog(R.string.headline_error, getString(2131953200))
        })
    }

    /**
     * Debounce: each new character cancels the pending clear and schedules a fresh one 300 ms
     * later. Example: characters 10 ms apart keep the buffer, and a gap longer than 300 ms before
     * Enter empties it, so nothing is looked up.
     */
    private fun clearBarcode() {
        handler.removeCallbacks(clearBarcodeTask)
        handler.postDelayed(clearBarcodeTask, 300)
    }

    // Key events from a hardware barcode scanner are collected in the builder
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // deviceId -1 is KeyCharacterMap.VIRTUAL_KEYBOARD. Those events take the normal dispatch
        // path and never reach the barcode buffer.
        if (event.deviceId == -1) {
            return super.dispatchKeyEvent(event)
        }
        // unicodeChar is 0 for keys with no printable character, and that fails both checks. Only
        // letters and digits on key release are buffered.
        if (event.action == KeyEvent.ACTION_UP &&
            (Character.isDigit(event.unicodeChar) || Character.isLetter(event.unicodeChar))
        ) {
            FiscalActivity::class.simpleName to event.unicodeChar
            builder.append(event.unicodeChar.toChar())
            clearBarcode()
        } else {
            // Enter on key press submits the buffer. It is consumed even when the buffer is empty,
            // so a bare Enter never reaches the focused view.
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (builder.isNotEmpty()) {
                    viewModel.findItemByBarcode(builder.toString())
                    FiscalActivity::class.simpleName to builder
                    builder.setLength(0)
                    hideKeyboard()
                }
                return true
            }
            // The hardware back key goes to the back dispatcher, which reaches the callback
            // registered in onCreate.
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        // Other hardware key events never reach super. The return value is true only on three
        // destinations, so the events count as handled there and as unhandled everywhere else.
        val destinationId = navController.currentDestination?.id
        return destinationId == 2131296445 ||
            destinationId == R.id.nav_scanner ||
            destinationId == R.id.nav_shopping_card
    }

    /**
     * The toolbar icons and the action bar title are shown alternately: hiding the title shows the
     * icons, and showTitle does the reverse.
     */
    fun hideTitle(isVisibleInitials: Boolean = true) {
        supportActionBar?.hide()
        showToolbarIcon(isVisibleInitials)
    }

    fun showTitle() {
        supportActionBar?.show()
        hideToolbarIcon()
    }

    fun setApplicationModeBar() = viewModel.setApplicationModeBar()

    /**
     * Reads the current LiveData value. It is null if nothing has been set yet.
     */
    val printOutBitmap: List<PrintingBitmap>?
        get() = printOutPreviewViewModel.bitmapData.value

    val printOutBitmapModel: PrintOutPreviewViewModel
        get() = printOutPreviewViewModel

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    fun setPrintOutBitmap(bitmap: List<PrintingBitmap>?) {
        printOutPreviewViewModel.bitmapData.value = bitmap
    }

    fun startService() {
        // Uses the foreground-service variant that ContextCompat picks for the running API level.
        ContextCompat.startForegroundService(this, Intent(this, CRKService::class.java))
    }

    /* LIFECYCLE METHODS */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters. The binding must exist before the toolbar and nav host are read, and
        // navController must be set before listeners that use it are installed.
        super.onCreate(savedInstanceState)
        binding = ActivityFiscalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        val supportFragmentManager =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = supportFragmentManager.navController
        val appBarConfiguration = AppBarConfiguration(navController.graph)
        setupActionBarWithNavController(navController, appBarConfiguration)
        binding.navView.setupWithNavController(navController)

        // Installed after setupWithNavController, so it overrides NavigationUI's own item
        // handling.
        binding.navView.setOnItemSelectedListener(this)
        setupVisibilityBottomNavMenu(navController)
        initToolbarListener()
        lifecycle.addObserver(viewModel)
        // With no cashier after a recreation from saved state, a sticky logout is posted. It is
        // delivered once onStart registers with EventBus.
        if (CurrentCashier.currentCashier != null) {
            setInitials(CurrentCashier.currentCashier?.initials)
        } else if (savedInstanceState != null) {
            EventBus.getDefault().postSticky(LogoutEvent())
        }
        // With a corrupted database, the security interval and the connection, security-icon and
        // update observers are all skipped.
        if (!getPOSFiscalApp().isCorruptedDatabase) {
            securityCheckViewModel.startInterval()
            observeConnectionViewModel()
            observeApplicationUpdateViewModel()
        }
        // Back finishes the activity on three destinations and logs out on the shopping cart.
        // Elsewhere it navigates up, and finishes when there is no destination to go up to.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (navController.currentDestination?.id == 2131297093 ||
                    navController.currentDestination?.id == 2131296943 ||
                    navController.currentDestination?.id == 2131296629
                ) {
                    finish()
                } else if (navController.currentDestination?.id == R.id.nav_shopping_card) {
                    EventBus.getDefault().postSticky(LogoutEvent())
                } else {
                    if (!onSupportNavigateUp()) {
                        finish()
                    }
                }
            }
        })
        val filter = IntentFilter()
        filter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")
        // Registered through ReceiverRegistrar and unregistered directly in onDestroy.
        ReceiverRegistrar.registerReceiver(this, globalReceiver, filter)
    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any pending sticky events to the subscribers above right away,
        // on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Shows the cart badge only when its count is non-zero, so a count kept across pauses
        // reappears on resume.
        binding.navView.getOrCreateBadge(R.id.nav_bottom_shopping_card).apply {
            isVisible = this.number != 0
        }
        if (!getPOSFiscalApp().isCorruptedDatabase) {
            // Refreshes the mode bar on each resume, which covers mode events missed while the
            // activity was stopped.
            setApplicationModeBar()
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch or key restarts the automatic logout timer in the view model.
        viewModel.restartLogoutSchedule()
    }

    /**
     * Sets the count to zero and hides the badge. resetBadge triggers this.
     */
    fun resetCartBadgeCount() {
        binding.navView.getOrCreateBadge(R.id.nav_bottom_shopping_card).apply {
            number = 0
            isVisible = false
        }
    }

    /**
     * A count of 0 hides the badge, and any other value shows it with that number.
     */
    fun setCartBadgeCount(count: Int) {
        binding.navView.getOrCreateBadge(R.id.nav_bottom_shopping_card).apply {
            number = count
            isVisible = count != 0
        }
    }

    /**
     * Adds one to the badge and animates the cart item view from half size to full size over 200
     * ms. Example: at 100 ms the scale is about 0.75. If the view is not found, only the count
     * changes.
     */
    fun incrementCardBadgeCount() {
        val badge = binding.navView.getOrCreateBadge(R.id.nav_bottom_shopping_card)
        badge.number += 1
        badge.isVisible = true

        // Get a reference to the badge view
        val badgeView = binding.navView.findViewById<View>(R.id.nav_bottom_shopping_card)

        // Create a ValueAnimator from 0.5f to 1.0f
        val animator = ValueAnimator.ofFloat(0.5f, 1.0f)
        animator.addUpdateListener { animation ->
            // Get the current value of the animation
            val value = animation.animatedValue.toString().toFloat()

            // Set the scaleX and scaleY of the badge view to the current value
            badgeView?.scaleX = value
            badgeView?.scaleY = value
        }

        // Set the duration of the animation to 200 milliseconds
        animator.duration = 200

        // Start the animation
        animator.start()
    }

    fun showAppBar() {
        binding.appBarLayout.show()
    }

    fun hideAppBar() {
        binding.appBarLayout.hide()
    }

    override fun onStop() {
        // Paired with register in onStart. Non-sticky events posted after this are not seen by
        // this activity.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(globalReceiver)
    }

    // Selects an item of the bottom navigation
    fun selectNavItem(itemId: Int) {
        // Setting selectedItemId goes through onNavigationItemSelected, so the same navigation
        // rules apply.
        binding.navView.selectedItemId = itemId
    }

    /**
     * Two items navigate after popping the back stack up to and including the same destination
     * that moveToLoginScreen uses, and are skipped when already current. They return true, so the
     * item is marked selected. Any other item returns false.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            2131297141 -> {
                val navDestination = Navigation.findNavController(this, R.id.nav_host_fragment)
                    .currentDestination
                if (navDestination?.id != R.id.nav_scanner) {
                    val navOptions = NavOptions.Builder()
                        .setPopUpTo(2131297108, true)
                        .build()
                    navController.navigate(R.id.nav_scanner, null, navOptions)
                }
                return true
            }
            R.id.nav_bottom_shopping_card -> {
                val navDestination = Navigation.findNavController(this, R.id.nav_host_fragment)
                    .currentDestination
                if (navDestination?.id != R.id.nav_shopping_card) {
                    val navOptions = NavOptions.Builder()
                        .setPopUpTo(2131297108, true)
                        .build()
                    navController.navigate(R.id.nav_shopping_card, null, navOptions)
                }
                return true
            }
        }
        return false
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        // The payment app's result arrives here. A Result of 0, including a missing extra, posts a
        // sticky PaymentEvent. Any other value posts a failure carrying strResult.
        if (intent.action.equals("android.intent.action.POS_FISCAL_CASH", false)) {
            val resultCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    intent.getIntExtra("Result", 0)
                else
                    0

            if (resultCode == 0) {
                EventBus.getDefault().postSticky(PaymentEvent(100))
            } else {
                EventBus.getDefault().postSticky(
                    PaymentFailureEvent(
                        intent.getStringExtra("strResult")
                    )
                )
            }
        } else if ("com.galmelor.posfiscal.app2app_client" == intent.action) {
            // Responses with this action are passed to FiservUtils.handleResponse.
            FiservUtils.handleResponse(intent)
        } else if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data
            uri?.let {
                // Only this scheme and host are handled. A status of "success" posts a payment
                // event, and any other status, or none, posts a failure with the message
                // parameter, which may be null.
                if ("posfiscalscheme" == uri.scheme && "vivaresult" == uri.host) {
                    viewModel.viewModelScope.launch {
                        if (uri.getQueryParameter("status") == "success") {
                            EventBus.getDefault().postSticky(PaymentEvent(100))
                        } else {
                            EventBus.getDefault().postSticky(
                                PaymentFailureEvent(uri.getQueryParameter("message"))
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Static entry points that take the activity explicitly. The view argument is not used.
     */
    companion object {
        @JvmStatic
        fun onMibeNixInfoClick(activity: FiscalActivity, view: View) = activity.checkMibeNixInfo()

        @JvmStatic
        fun openInitialsScreen(activity: FiscalActivity, view: View) = activity.navController.navigate(2131297197)
    }
}
