/*
 * Dialog that collects an optional email and phone number for an electronic receipt. Its buttons
 * call static helpers in the companion, which read the view model's LiveData, save the values,
 * post an EReceiptEvent on the default EventBus and close the dialog. The layout binds directly to
 * the view model.
 */
package com.galmelor.posfiscal.ui.dialog.ereceipt

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogEreceiptBinding
import com.galmelor.posfiscal.models.events.EReceiptEvent
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hideKeyboard
import com.galmelor.posfiscal.utils.extensions.isValidEmail
import com.galmelor.posfiscal.utils.extensions.isValidPhone
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus

class EReceiptDialogFragment : DialogFragment() {

    companion object {
        // Ignores key events coming from the virtual keyboard device
        fun onDialogKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
            // Returning true consumes the event, so every key with a device id other than -1 is
            // swallowed, including a physical back key, and cannot dismiss the dialog; only events
            // with id -1 get default handling.
            return event.deviceId != -1
        }

        /**
         * Cancel saves and announces null for both fields, so subscribers receive an event with no
         * contact details; dismissAllowingStateLoss lets the dialog close even after state was
         * saved.
         */
        fun onCancelButtonClick(`this`: EReceiptDialogFragment, view: View) {
            `this`.viewModel.save(null, null)
            EventBus.getDefault().post(EReceiptEvent(null, null))
            `this`.dismissAllowingStateLoss()
        }

        /**
         * Clears old errors, then turns blank input into null, which counts as valid: "  " trims
         * to "" and becomes null. Email is checked before phone, and the first invalid value sets
         * its error and returns without saving, posting or dismissing.
         */
        fun onOkButtonClick(`this`: EReceiptDialogFragment, view: View) {
            `this`.hideKeyboard()
            `this`.viewModel.emailError.postValue(null)
            `this`.viewModel.phoneError.postValue(null)
            val email = `this`.viewModel.email.value?.trim()?.ifEmpty { null }
            if (email != null && !email.isValidEmail()) {
                `this`.viewModel.emailError.postValue(`this`.getString(R.string.invalid_email))

                return
            }
            val phone = `this`.viewModel.phone.value?.trim()?.ifEmpty { null }
            if (phone != null && !phone.isValidPhone()) {
                `this`.viewModel.phoneError.postValue(`this`.getString(R.string.invalid_phone))

                return
            }
            `this`.viewModel.save(email, phone)
            EventBus.getDefault().post(EReceiptEvent(email, phone))
            `this`.dismissAllowingStateLoss()
        }
    }


    private var _binding: DialogEreceiptBinding? = null

    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!
    private val viewModel: EReceiptViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            EReceiptViewModel(getPOSFiscalApp())
        })[EReceiptViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        _binding = DialogEreceiptBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel
        // Required so the layout observes the view model's LiveData.
        binding.lifecycleOwner = viewLifecycleOwner
        dialog?.setOnKeyListener { di, i, event -> onDialogKey(di, i, event) }
        initUI()

    }

    private fun initUI() {
        binding.cancelButton.setOnClickListener { onCancelButtonClick(this, it) };
        binding.okButton.setOnClickListener { onOkButtonClick(this, it) };

    }

}
