/*
 * A non-cancelable dialog shows how printing the receipt named by the receiptId navigation
 * argument turned out, and lets the user retry, request a printout or go to the menu. Print
 * results arrive as EventBus events between onStart and onStop. Only events whose id matches
 * receiptId are passed on to DialogPrintingViewModel. The view model's LiveData then sets button
 * visibility, button texts and the title. Navigation away happens only while the current
 * destination is navigation_payment, and the dialog is dismissed before each navigate call.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogPrintingBinding
import com.galmelor.posfiscal.models.events.InternalPrintingEvent
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import events.PrintResultEvent
import app.enums.OperationResult

class DialogPrinting : DialogFragment() {

    private var _binding: DialogPrintingBinding? = null
    private val args: DialogPrintingArgs by navArgs()
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Lazy, so args and the activity are first read after the fragment is attached. The host must
     * be a FiscalActivity or the cast throws. The factory runs only when this fragment has no
     * stored view model yet.
     */
    private val viewModel: DialogPrintingViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory {
                DialogPrintingViewModel(
                    app = getPOSFiscalApp(),
                    printOutPreviewViewModel = (activity as FiscalActivity).printOutBitmapModel,
                    receiptId = args.receiptId
                )
            }
        )[DialogPrintingViewModel::class.java]
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(printEvent: PrintResultEvent) {
        // externalId is a string, so receiptId is compared through its string form, and events for
        // other receipts are ignored.
        if (printEvent.externalId == args.receiptId.toString()) {
            when (printEvent.result) {
                OperationResult.SUCCESS -> viewModel.showSuccess(false)
                // ERROR and BUSY both become PrintResult.Error(-1); any other result leaves the
                // dialog unchanged.
                OperationResult.ERROR -> viewModel.showFailure(PrintResult.Error(-1))
                OperationResult.BUSY -> viewModel.showFailure(PrintResult.Error(-1))
                else -> {
                }
            }
        }
    }

    /**
     * Because it is sticky, an event posted before registration is still delivered when onStart
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(internalPrintingEvent: InternalPrintingEvent) {
        if (internalPrintingEvent.identifier == args.receiptId) {
            if (internalPrintingEvent.printResult is PrintResult.Success) {
                viewModel.showSuccess(false)
            } else {
                // The failed part number is stored on the view model before the failure is shown.
                viewModel.startPart = internalPrintingEvent.partNo
                viewModel.showFailure(internalPrintingEvent.printResult)
            }
        }
        // Removed whether or not the id matched, so it is not delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(internalPrintingEvent)
    }

    /**
     * The default is 2000 ms. The timer runs in the view model's scope, so it outlives this view
     * and is cancelled only when the view model is cleared.
     */
    private fun autoHide(timeout: Long = 2 * 1000) {
        viewModel.viewModelScope.launch {
            delay(timeout)
            moveToMenu()
        }
    }


    private fun initUI() {
        binding.apply {
            cancelButton.setOnClickListener(::onCancelClick)
            okButton.setOnClickListener(::onMenuClick)
            retryButton.setOnClickListener(::onRetryClick)
            printoutButton.setOnClickListener(::onPrintoutClick)
        }
    }


    private fun onCancelClick(view: View) {
        moveToHistory()
    }

    /**
     * Unlike moveToMenu, this passes receiptId to the menu action.
     */
    private fun moveToHistory() {
        if (findNavController().currentDestination?.id == R.id.navigation_payment) {
            this.dismissAllowingStateLoss()
            findNavController().navigate(
                DialogPrintingDirections.actionNavigationPaymentToMenu(args.receiptId)
            )
        }
    }

    private val Dialog?.w: Window? get() = this?.window

    private val Resources.isLandscape get() = this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun moveToMenu() {
        // launchWhenStarted suspends until the lifecycle is at least STARTED, so a timer that
        // fires in the background navigates only after the dialog returns.
        lifecycleScope.launchWhenStarted {
            if (findNavController().currentDestination?.id == R.id.navigation_payment) {
                this@DialogPrinting.dismissAllowingStateLoss()
                findNavController().navigate(
                    DialogPrintingDirections.actionNavigationPaymentToMenu()
                )
            }
        }
    }

    private fun onMenuClick(view: View) = moveToMenu()

    private fun onRetryClick(view: View) {
        // The action buttons are hidden at once before reprinting, and they show again only when
        // the view model's visibility LiveData changes.
        binding.retryButton.hide()
        binding.printoutButton.hide()
        binding.okButton.hide()
        viewModel.printReceipt(false)
    }

    private fun onPrintoutClick(view: View) {
        // Same hiding as retry, but printReceipt gets true to request the printout.
        binding.retryButton.hide()
        binding.printoutButton.hide()
        binding.okButton.hide()
        viewModel.printReceipt(true)
    }

    private fun observableViewModel() {
        // The observers are bound to viewLifecycleOwner, so they stop before _binding is cleared
        // in onDestroyView.
        viewModel.okButtonVisible.observe(viewLifecycleOwner) { binding.okButton.isVisible = it }
        viewModel.retryButtonVisible.observe(viewLifecycleOwner) { binding.retryButton.isVisible = it }
        viewModel.cancelButtonVisible.observe(viewLifecycleOwner) { binding.cancelButton.isVisible = it }
        viewModel.printoutButtonVisible.observe(viewLifecycleOwner) { binding.printoutButton.isVisible = it }
        viewModel.okButtonText.observe(viewLifecycleOwner) { binding.okButton.text = it }
        viewModel.cancelButtonText.observe(viewLifecycleOwner) { binding.cancelButton.text = it }
        viewModel.printoutButtonText.observe(viewLifecycleOwner) { binding.printoutButton.text = it }
        viewModel.retryButtonText.observe(viewLifecycleOwner) { binding.retryButton.text = it }
        viewModel.titleText.observe(viewLifecycleOwner) { binding.printingDialogTitleTextView.text = it }
        // Only a true value from this one-shot event starts the auto-hide timer.
        viewModel.autoHide.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                autoHide()
            }
        })
    }


    companion object {
        // Consumes key events from physical devices; virtual keyboard events pass through.
        @JvmStatic
        private fun isDeviceKeyEvent(di: DialogInterface, i: Int, event: KeyEvent) =
            event.deviceId != -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not close the dialog, so it leaves only through the
        // navigation methods.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogPrintingBinding.inflate(inflater, container, false)
        // A window feature must be requested before the dialog gets its content, which is why this
        // happens during view creation.
        dialog.w?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // This pairs with the unregister in onStop, and any pending sticky InternalPrintingEvent
        // is delivered here.
        EventBus.getDefault().register(this@DialogPrinting)
        // In landscape the dialog takes its content width; in portrait it spans the full screen
        // width.
        if (resources.isLandscape) {
            dialog.w?.setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        } else {
            dialog.w?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this@DialogPrinting)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observableViewModel()
        // The listener returns true for keys from physical devices, which consumes them before the
        // dialog handles them.
        dialog?.setOnKeyListener(::isDeviceKeyEvent)
    }
}
