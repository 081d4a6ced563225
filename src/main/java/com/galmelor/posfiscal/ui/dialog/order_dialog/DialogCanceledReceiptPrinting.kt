/*
 * Shows the printing status of a canceled receipt in a dialog the user cannot dismiss by back
 * press or outside touch, and lets the user retry, close, or go on to the menu destination. A view
 * model drives button visibility, button labels, the title and auto-hide. It is built from the
 * app, the host FiscalActivity's printOutBitmapModel and the receipt id, and the fragment only
 * mirrors its state into the layout. While the dialog is started, print outcomes arrive over
 * EventBus as a PrintResultEvent or a sticky InternalPrintingEvent. Each is filtered by the
 * receipt id and then forwarded to the view model.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogPrintingBinding
import com.galmelor.posfiscal.models.events.InternalPrintingEvent
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import events.PrintResultEvent
import app.enums.OperationResult
import androidx.core.view.isVisible

class DialogCanceledReceiptPrinting : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: DialogPrintingBinding? = null
    private val binding get() = _binding!!

    private val args: DialogCanceledReceiptPrintingArgs by navArgs()

    /**
     * Created lazily on first access; the cast assumes the host activity is a FiscalActivity and
     * throws ClassCastException otherwise.
     */
    private val viewModel: DialogCanceledPrintingViewModel by viewModels {
        BaseViewModelFactory { DialogCanceledPrintingViewModel(
            getPOSFiscalApp(),
            (activity as FiscalActivity).printOutBitmapModel,
            args.receiptId,
        ) }
    }

    /**
     * Delivered only while registered, that is between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(printEvent: PrintResultEvent) {
        // The event carries its identifier as a String, so the numeric receipt id is converted
        // before comparing.
        if (printEvent.externalId == args.receiptId.toString()) {
            // A null result is ignored and leaves the dialog state unchanged.
            printEvent.result?.let {
                when(it) {
                    OperationResult.SUCCESS -> viewModel.showSuccess()
                    // External results carry no printer code, so both FAILED and UNKNOWN are
                    // reported as PrintResult.Error with code -1.
                    OperationResult.FAILED -> viewModel.showFailure(PrintResult.Error(-1))
                    OperationResult.UNKNOWN -> viewModel.showFailure(PrintResult.Error(-1))
                    else -> {}
                }
            }

        }
    }

    /**
     * Sticky, so an event posted before onStart is still delivered once the dialog registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(internalPrintingEvent: InternalPrintingEvent) {
        if (internalPrintingEvent.identifier == args.receiptId) {
            if (internalPrintingEvent.printResult is PrintResult.Success) {
                viewModel.showSuccess()
            } else {
                // The failing part number is stored on the view model before the failure is shown.
                viewModel.startPart = internalPrintingEvent.partNo
                viewModel.showFailure(internalPrintingEvent.printResult)
            }
        }
        // Removed whether or not the id matched, so a stored sticky event is consumed by the first
        // registered dialog and is not redelivered on the next onStart.
        EventBus.getDefault().removeStickyEvent(internalPrintingEvent)
    }

    /**
     * The coroutine runs in the fragment's lifecycleScope, so a pending dismiss is dropped if the
     * fragment is destroyed before the delay (2000 ms by default) elapses.
     */
    private fun autoHide(timeout: Long = 2000) {
        lifecycleScope.launch {
            delay(timeout)
            dismissAllowingStateLoss()
        }
    }

    private fun moveToHistory() {
        // The action belongs to this destination, so after a first tap has already navigated away,
        // a second tap is skipped instead of throwing.
        if (findNavController().currentDestination?.id == R.id.dialog_canceled_receipt_printing) {
            dismissAllowingStateLoss()
            findNavController().navigate(DialogCanceledReceiptPrintingDirections.actionNavigationToMenu(receiptId = args.receiptId))
        }
    }

    private fun initUI() {
        binding.cancelButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.okButton.setOnClickListener {
            moveToHistory()
        }

        binding.retryButton.setOnClickListener {
            viewModel.printReceipt()
        }
    }

    private fun observableViewModel() {
        // Observers are bound to viewLifecycleOwner, so they stop before onDestroyView clears the
        // binding.
        viewModel.okButtonVisible.observe(viewLifecycleOwner) {
            binding.okButton.isVisible = it
        }

        viewModel.retryButtonVisible.observe(viewLifecycleOwner) {
            binding.retryButton.isVisible = it
        }

        viewModel.cancelButtonVisible.observe(viewLifecycleOwner) {
            binding.cancelButton.isVisible = it
        }

        viewModel.printoutButtonVisible.observe(viewLifecycleOwner) {
            binding.printoutButton.isVisible = it
        }

        viewModel.okButtonText.observe(viewLifecycleOwner) {
            binding.okButton.setText(it)
        }

        viewModel.cancelButtonText.observe(viewLifecycleOwner) {
            binding.cancelButton.setText(it)
        }

        viewModel.printoutButtonText.observe(viewLifecycleOwner) {
            binding.printoutButton.setText(it)
        }

        viewModel.retryButtonText.observe(viewLifecycleOwner) {
            binding.retryButton.setText(it)
        }

        viewModel.titleText.observe(viewLifecycleOwner) {
            binding.printingDialogTitleTextView.setText(it)
        }

        // Dismissal is scheduled only when the delivered value is true.
        viewModel.autoHide.observe(viewLifecycleOwner, EventObserver {
            if (it) autoHide()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the buttons, the auto-hide timer and moving to the menu close the dialog.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogPrintingBinding.inflate(inflater, container, false)
        // Requested here, before the dialog's content view is set, because window features cannot
        // be requested after that.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // Height wraps in both orientations; the width wraps in landscape and fills the screen in
        // portrait.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        else dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onStop() {
        // Unregistered before super.onStop, so no event reaches the dialog once it has stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observableViewModel()
        // Consume key events from physical input devices so hardware keys cannot close the dialog
        dialog?.setOnKeyListener { _, _, event -> event.deviceId != -1 }
    }

}
