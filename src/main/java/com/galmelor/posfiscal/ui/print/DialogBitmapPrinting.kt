/*
 * Shows the progress and outcome of printing a bitmap or e-receipt as a dialog that the user
 * cannot dismiss, configured by navigation arguments and a view model built on the activity's
 * shared printout model. Print outcomes arrive over EventBus, either as a PrintResultEvent matched
 * by external id or as a sticky InternalPrintingEvent matched by identifier, and each becomes a
 * success or failure call on the view model. The view model's LiveData then drives button
 * visibility, texts and the title. An autoHide signal closes the dialog after a delay. The dialog
 * listens for events only between onStart and onStop.
 */
package com.galmelor.posfiscal.ui.print

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogPrintingBinding
import com.galmelor.posfiscal.models.events.FiscalDailyReportPrinted
import com.galmelor.posfiscal.models.events.InternalPrintingEvent
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import app.enums.OperationResult
import events.PrintResultEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialogBitmapPrinting : DialogFragment() {

    private var _binding: DialogPrintingBinding? = null
    val args by navArgs<DialogBitmapPrintingArgs>()
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * The factory casts the host activity to FiscalActivity, so this dialog can only be shown
     * inside that activity.
     */
    private val viewModel: DialogBitmapPrintingViewModel by viewModels {
        BaseViewModelFactory {
            DialogBitmapPrintingViewModel(
                getPOSFiscalApp(),
                (activity as FiscalActivity).printOutBitmapModel,
                args
            )
        }
    }

    /**
     * Runs on the main thread for every PrintResultEvent while registered, and events for other
     * ids are ignored. SENT_TO_QUEUE is reported as a failure, just like FAILED. A null result, or
     * any other result, changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(printEvent: PrintResultEvent) {
        // The print result carries the identifier as text, so bitmapId is compared in string form.
        if (printEvent.externalId == args.bitmapId.toString()) {
            printEvent.result?.let {
                when (it) {
                    OperationResult.SUCCESS -> viewModel.showSuccess(false)
                    OperationResult.FAILED,
                    OperationResult.SENT_TO_QUEUE -> {
                        viewModel.showFailure(
                            PrintResult.Error(
                                -1
                            )
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Because the subscription is sticky, the most recent InternalPrintingEvent is delivered at
     * once when register is called in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(internalPrintingEvent: InternalPrintingEvent) {
        if (internalPrintingEvent.identifier == args.bitmapId) {
            if (internalPrintingEvent.printResult is PrintResult.Success) {
                viewModel.showSuccess(false)
            } else {
                // Stores the part that failed so that a retry resumes printing from it through
                // printBitmap(startPart).
                viewModel.startPart = internalPrintingEvent.partNo
                viewModel.showFailure(internalPrintingEvent.printResult)
            }
        }
        // The sticky event is removed even when its identifier does not match, so no later
        // subscriber receives it again.
        EventBus.getDefault().removeStickyEvent(internalPrintingEvent)
    }

    /**
     * The coroutine runs in the fragment's lifecycleScope, so the delayed moveToMenu is cancelled
     * if the fragment is destroyed first. With the default timeout, the OK button shows for 2000
     * ms before the dialog closes itself.
     */
    private fun autoHide(timeout: Long = 2000) {
        lifecycleScope.launch {
            binding.okButton.show()
            delay(timeout)
            moveToMenu()
        }
    }

    //click
    private fun initUI() {
        binding.cancelButton.setOnClickListener(::onCancelClick)
        binding.okButton.setOnClickListener(::onOkClick)
        binding.retryButton.setOnClickListener(::onRetryClick)
    }

    private fun onCancelClick(view: View) {
        moveToHistory()
    }

    private fun onOkClick(view: View) {
        moveToMenu()
    }

    /**
     * An e-receipt is printed again from the start, while a bitmap resumes at the part recorded by
     * the last failure.
     */
    private fun onRetryClick(view: View) {
        if (args.eReceipt) {
            viewModel.printEReceipt()
        } else {
            viewModel.printBitmap(viewModel.startPart)
        }
    }

    /**
     * This is the cancel path. It differs from moveToMenu in two ways: it passes bitmapId as
     * mibeNixPrintId when navigating, and it posts FiscalDailyReportPrinted(true) rather than
     * false.
     */
    private fun moveToHistory() {
        if (args.moveToMenu) {
            // Navigation happens only while the current destination is fragmentPrintResult, so a
            // second close attempt after the destination has changed does nothing.
            if (findNavController().currentDestination?.id == R.id.fragmentPrintResult) {
                dismissAllowingStateLoss()
                findNavController().navigate(
                    DialogBitmapPrintingDirections.actionNavigationPaymentToMenu(
                        mibeNixPrintId = args.bitmapId
                    )
                )
            }
        } else {
            dismissAllowingStateLoss()
            if (args.dailyReport) {
                EventBus.getDefault().post(FiscalDailyReportPrinted(true))
            }
        }
    }

    /**
     * This is the OK and auto-hide path. It navigates to the menu without an id, or dismisses the
     * dialog and posts FiscalDailyReportPrinted(false) for a daily report.
     */
    private fun moveToMenu() {
        if (args.moveToMenu) {
            if (findNavController().currentDestination?.id == R.id.fragmentPrintResult) {
                dismissAllowingStateLoss()
                findNavController().navigate(DialogBitmapPrintingDirections.actionNavigationPaymentToMenu())
            }
        } else {
            dismissAllowingStateLoss()
            if (args.dailyReport) {
                EventBus.getDefault().post(FiscalDailyReportPrinted(false))
            }
        }
    }

    //observe
    private fun observableViewModel() {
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
            binding.okButton.text = it
        }

        viewModel.cancelButtonText.observe(viewLifecycleOwner) {
            binding.cancelButton.text = it
        }

        viewModel.printoutButtonText.observe(viewLifecycleOwner) {
            binding.printoutButton.text = it
        }

        viewModel.retryButtonText.observe(viewLifecycleOwner) {
            binding.retryButton.text = it
        }

        viewModel.titleText.observe(viewLifecycleOwner) {
            binding.printingDialogTitleTextView.text = it
        }

        // Only a true value starts the auto-hide timer.
        viewModel.autoHide.observe(viewLifecycleOwner, EventObserver {
            if (it) autoHide()
        })
    }

    // Consumes every key event except those coming from the virtual keyboard (device id -1)
    private fun onDialogKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        // Returning true marks the key as handled, so the dialog does not react to it.
        return event.deviceId != -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and touches outside the dialog do not close it; only the buttons or
        // auto-hide do.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogPrintingBinding.inflate(inflater, container, false)
        // Removes the dialog title bar; requestFeature must run before the window content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Any pending InternalPrintingEvent is cleared before registering, so a result left over
        // from an earlier print is not delivered to this dialog.
        EventBus.getDefault().removeStickyEvent(InternalPrintingEvent::class.java)
        EventBus.getDefault().register(this)
        // In landscape the dialog wraps its content in both directions; in portrait it spans the
        // full width.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.setLayout(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        } else {
            dialog?.window?.setLayout(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onStop() {
        // Unregistering here pairs with register in onStart, so events are never handled while the
        // dialog is stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observableViewModel()
        // Installed after the view is created, so hardware key presses are swallowed for as long
        // as the dialog is shown.
        dialog?.setOnKeyListener(::onDialogKey)
    }
}
