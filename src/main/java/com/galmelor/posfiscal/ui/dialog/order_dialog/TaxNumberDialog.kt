/*
 * Runs a dialog for entering the buyer's NIP, prefilled from TaxNumberDialogArgs, with Remove
 * shown only in edit mode. Confirm validates the trimmed text and either marks the field with an
 * error or posts a sticky TaxNumberEvent and dismisses. Remove posts TaxNumberRemoveEvent and
 * dismisses, and Cancel only dismisses. Each button gets its own TaxNumberDialogClickListener
 * carrying a distinct number, and the companion holds the handlers that take the dialog as a
 * parameter. The view binding exists only while the view does.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogTaxNumberBinding
import com.galmelor.posfiscal.models.events.TaxNumberEvent
import com.galmelor.posfiscal.models.events.TaxNumberRemoveEvent
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.isNipValid
import com.galmelor.posfiscal.utils.extensions.show
import org.greenrobot.eventbus.EventBus

/**
 * Takes the buyer's tax number (NIP) for the receipt. A confirmed, valid number is handed to the
 * order as a sticky TaxNumberEvent; Remove (only when editing) hands over TaxNumberRemoveEvent.
 */
class TaxNumberDialog : DialogFragment() {

    private var _binding: DialogTaxNumberBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The arguments are parsed lazily from the fragment's arguments Bundle the first time they are
     * read.
     */
    private val args: TaxNumberDialogArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogTaxNumberBinding.inflate(inflater, container, false)
        // The title feature is requested while the view is being created, before the dialog's
        // content is set, so that the dialog shows no title bar.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared here, so handlers that run after this point would fail on the
        // binding getter.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleDialogTextView.setText(R.string.nip)
        // A null tax number shows an empty field.
        binding.tin.setText(args.taxNumber ?: "")
        if (args.isEdit) binding.removeTextView.show() else binding.removeTextView.hide()
        // The three buttons get listeners numbered 0, 1 and 2, one per button.
        binding.confirmTextView.setOnClickListener(TaxNumberDialogClickListener(this, 0))
        binding.cancelTextView.setOnClickListener(TaxNumberDialogClickListener(this, 1))
        binding.removeTextView.setOnClickListener(TaxNumberDialogClickListener(this, 2))
        // When the key listener returns true the key is consumed. Events whose deviceId is -1 go
        // on to the dialog's normal key handling, so Back can still close it.
        dialog?.setOnKeyListener { dialogInterface, keyCode, event -> isKeyFromDevice(dialogInterface, keyCode, event) }
    }

    companion object {
        @JvmStatic
        fun onConfirmClick(dialog: TaxNumberDialog, v: View) {
            val nip = dialog.binding.tin.text.toString().trim()
            // The same checks and messages as the tax payer form: length first, then checksum.
            when {
                // Dashes are ignored only when counting digits. For example, 123-456-78-90 has 10
                // digits and goes on to the checksum, while 12345 stops here with the length
                // error.
                nip.replace("-", "").length < 10 ->
                    dialog.binding.tinEditText.error = dialog.getString(R.string.incorrect_nip_length)
                !nip.isNipValid() ->
                    dialog.binding.tinEditText.error = dialog.getString(R.string.incorrect_nip)
                else -> {
                    // The NIP is posted as typed, dashes included. Because it is sticky, EventBus
                    // keeps the event, so a subscriber that registers after the dialog closes
                    // still receives it.
                    EventBus.getDefault().postSticky(TaxNumberEvent(nip))
                    dialog.dismiss()
                }
            }
        }

        @JvmStatic
        fun onCancelClick(dialog: TaxNumberDialog, v: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onRemoveClick(dialog: TaxNumberDialog, v: View) {
            // The remove event is sticky too, so the order side can pick it up after this dialog
            // is gone.
            EventBus.getDefault().postSticky(TaxNumberRemoveEvent())
            dialog.dismiss()
        }

        /**
         * Consumes keys from real input devices (a barcode scanner), so they can't close the dialog.
         */
        @JvmStatic
        fun isKeyFromDevice(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean =
            event.deviceId != -1
    }
}
