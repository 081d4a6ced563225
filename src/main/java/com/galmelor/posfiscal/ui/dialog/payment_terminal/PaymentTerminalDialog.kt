/*
 * Shows a modal message for a payment terminal operation, and other code updates or closes it
 * through the default EventBus. The first text comes from the navigation argument info. While the
 * fragment is started, a sticky info event replaces that text and a sticky close event dismisses
 * the dialog. The cancel button only posts a break event, so anything that happens next is up to
 * that event's subscribers.
 */
package com.galmelor.posfiscal.ui.dialog.payment_terminal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.databinding.DialogPaymentTerminalBinding
import com.galmelor.posfiscal.models.events.PaymentTerminalBreakEvent
import com.galmelor.posfiscal.models.events.PaymentTerminalCloseEvent
import com.galmelor.posfiscal.models.events.PaymentTerminalInfoEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaymentTerminalDialog : DialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws through the !! below.
     */
    private var _binding: DialogPaymentTerminalBinding? = null
    private val binding: DialogPaymentTerminalBinding
        get() = _binding!!
    private val args: PaymentTerminalDialogArgs by navArgs()

    override fun onStart() {
        super.onStart()
        // Registering here also delivers any sticky info or close event posted before the dialog
        // started, so an update sent while navigation is still opening the dialog is not lost.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistering before super.onStop means no event handler runs against the view while the
        // dialog is stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()

        // Consume key events coming from real input devices so they cannot dismiss the dialog
        dialog?.setOnKeyListener { _, _, event -> event.deviceId != -1 }
    }

    private fun initUI() {
        // Cancel does not dismiss the dialog here; in this class only the close-event handler
        // calls dismiss.
        binding.cancel.setOnClickListener { EventBus.getDefault().post(PaymentTerminalBreakEvent()) }
        showInfo(info = args.info)
    }

    private fun showInfo(info: String) {
        binding.infoText.text = info
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(paymentTerminalInfo: PaymentTerminalInfoEvent) {
        // Runs on the main thread, so the TextView can be written directly.
        showInfo(paymentTerminalInfo.info)
        // Removing the sticky copy after showing it stops the same text from being delivered again
        // on the next registration in onStart.
        EventBus.getDefault().removeStickyEvent(paymentTerminalInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(paymentTerminalCloseEvent: PaymentTerminalCloseEvent) {
        // dismissAllowingStateLoss lets a close event be handled even after the host has saved its
        // state, where plain dismiss would throw.
        dismissAllowingStateLoss()
        // Without this removal, the sticky close event would dismiss the next dialog that
        // registers.
        EventBus.getDefault().removeStickyEvent(paymentTerminalCloseEvent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogPaymentTerminalBinding.inflate(inflater, container, false)

        // A window feature must be requested before content is set on the window, which is why it
        // is requested while the view is being created.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


}
