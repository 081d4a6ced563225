/*
 * Shows a non-cancelable dialog that collects an email address. Once the address is valid and the
 * file at the argument path exists, it passes the file, email, filter and report type to the view
 * model. Three view model streams drive the UI: loading toggles the progress bar, a sent event
 * deletes the local file, shows a toast and closes the dialog, and an error is shown as a toast.
 * The binding exists only between onCreateView and onDestroyView, so every binding access must
 * fall inside that window.
 */
package com.galmelor.posfiscal.ui.dialog.share_report_file

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogShareFileBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hideKeyboard
import com.galmelor.posfiscal.utils.extensions.isValidEmail
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import java.io.File

class ShareReportFileDialogFragment: DialogFragment() {
    private var _binding: DialogShareFileBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    private val args: ShareReportFileDialogFragmentArgs by navArgs()
    /**
     * Built on first access, so the factory and getPOSFiscalApp run only when the click handler or
     * observe first touches it, never at construction.
     */
    private val viewModel: ShareReportFileViewModel by lazy {
        val factory = BaseViewModelFactory {
            ShareReportFileViewModel(getPOSFiscalApp())
        }
        ViewModelProvider(this, factory)[ShareReportFileViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogShareFileBinding.inflate(inflater, container, false)
        // Back presses and outside touches no longer close the dialog, so only Cancel or a
        // successful send dismisses it.
        isCancelable = false
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the view tree, because the fragment can outlive its view and must
        // not hold it.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        observe()

        // Returning true from this listener consumes the key, so the dialog skips its own handling
        // of that event, including back.
        dialog?.setOnKeyListener { dialogInterface, keyCode, event ->
            isKeyFromDevice(dialogInterface, keyCode, event)
        }
    }

    private fun initUI() {
        binding.cancel.setOnClickListener {
            dismiss()
        }

        binding.send.setOnClickListener {
            hideKeyboard()
            val email = binding.email.text.toString()
            // The email is checked before the file. With an input such as abc, the user sees only
            // the invalid email toast and the file is never looked at.
            if (email.isValidEmail().not()) {
                val message = getString(R.string.invalid_email)
                showToast(message)
                return@setOnClickListener
            }

            val path = args.path
            val file = File(path)
            if (file.exists().not()) {
                val message = getString(R.string.file_does_not_exists)
                showToast(message)
                return@setOnClickListener
            }

            viewModel(file, email, args.filter, args.reportType)
        }
    }

    private fun observe() {
        viewModel.isLoading.observe(viewLifecycleOwner, EventObserver { isLoading ->
            binding.progressBar shouldBeVisibleIf isLoading
        })

        viewModel.fileSent.observe(viewLifecycleOwner, EventObserver { fileSent ->
            val file = File(args.path)
            if (file.exists()) {
                file.delete()
            }

            val message = getString(R.string.file_sent_to_mail)
            showToast(message)
            dismiss()
        })

        viewModel.error.observe(viewLifecycleOwner, EventObserver { error ->
            showToast(error)
        })
    }

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        // Consumes key events that come from a physical input device.
        private fun isKeyFromDevice(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean = event.deviceId != -1
    }
}
