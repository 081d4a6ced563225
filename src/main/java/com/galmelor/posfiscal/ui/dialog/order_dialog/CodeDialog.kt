/*
 * Lets the user enter a five-character code, one character per field, and sends it through
 * CodeDialogViewModel. One text watcher and one key listener are shared by all five fields. Typing
 * a character moves focus right and backspace in an empty field moves it left. Confirm is enabled
 * only while every field holds text. The view model's outcomes arrive as events: success marks the
 * app registered, closes the dialog and may navigate, errors show toasts, and too many requests
 * also closes the dialog.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogCodeBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class CodeDialog : DialogFragment() {
    /**
     * Built on first use and scoped to this fragment, so it survives configuration changes and
     * keeps its LiveData state.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { CodeDialogViewModel(getPOSFiscalApp()) }
        )[CodeDialogViewModel::class.java]
    }
    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * that window.
     */
    private var _binding: DialogCodeBinding? = null
    private val binding: DialogCodeBinding
        get() = _binding!!

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Move to the next code field after a character is entered
            if (count == 1) {
                // A count of 1 means one character was inserted. focusSearch picks the next view
                // to the right, and if that view is not a TextInputEditText focus stays where it
                // is.
                getFocusedEditText()?.focusSearch(View.FOCUS_RIGHT)?.let { view ->
                    (view as? TextInputEditText)?.requestFocus()
                }
            }

            // Runs on every change, deletions included, so clearing any field disables confirm
            // again.
            binding.confirm.isEnabled = checkCodes()
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    private fun checkCodes(): Boolean {
        // Only checks for non-empty text; the characters themselves are not checked here.
        return binding.code1.length() > 0 && binding.code2.length() > 0 && binding.code3.length() > 0
                && binding.code4.length() > 0 && binding.code5.length() > 0
    }

    // Backspace in an empty field moves focus to the previous code field
    private val keyListener = View.OnKeyListener(function = { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            // The listener always returns false, so the key event is not consumed and the field
            // still handles the deletion itself.
            getFocusedEditText()?.let { editText ->
                if (editText.length() == 0) {
                    editText.focusSearch(View.FOCUS_LEFT)?.let { view ->
                        (view as? TextInputEditText)?.requestFocus()
                    }
                }
            }
        }

        false
    })

    /**
     * Checks the fields in order and returns the first focused one, or null when focus is
     * elsewhere, such as on a button.
     */
    private fun getFocusedEditText(): TextInputEditText? {
        return when {
            binding.code1.hasFocus() -> binding.code1
            binding.code2.hasFocus() -> binding.code2
            binding.code3.hasFocus() -> binding.code3
            binding.code4.hasFocus() -> binding.code4
            binding.code5.hasFocus() -> binding.code5
            else -> null
        }
    }

    private fun initUI() {
        binding.confirm.setOnClickListener(CodeDialogClickListener(this, 0))

        binding.code1.addTextChangedListener(textWatcher)
        binding.code1.setOnKeyListener(keyListener)
        binding.code2.addTextChangedListener(textWatcher)
        binding.code2.setOnKeyListener(keyListener)
        binding.code3.addTextChangedListener(textWatcher)
        binding.code3.setOnKeyListener(keyListener)
        binding.code4.addTextChangedListener(textWatcher)
        binding.code4.setOnKeyListener(keyListener)
        binding.code5.addTextChangedListener(textWatcher)
        binding.code5.setOnKeyListener(keyListener)

        binding.cancel.setOnClickListener(CodeDialogClickListener(this, 1))

        // Runs requestCodeFocus 200 ms after posting to the first field, giving it focus and
        // asking for the soft keyboard.
        binding.code1.postDelayed({
            requestCodeFocus()
        }, 200)

        // Each of these observers acts only when the delivered value is true.
        viewModel.success.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                getPOSFiscalApp().isRegistered = true

                dismiss()

                // Skips the navigation to the registration success screen when the current
                // destination is manage_payments_dialog.
                if (findNavController().currentDestination?.id != R.id.manage_payments_dialog) {
                    findNavController().navigate(CodeDialogDirections.actionCodeDialogToRegistrationSuccessFragment())
                }
            }
        })

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showToast(getString(R.string.failed_to_check_devices))
            }
        })

        viewModel.wrongCode.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showToast(getString(R.string.wrong_code))
            }
        })

        // Unlike a wrong or not-found code, this case also closes the dialog.
        viewModel.tooManyRequest.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showToast(getString(R.string.code_limit))

                dismiss()
            }
        })

        viewModel.notFound.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showToast(getString(R.string.wrong_code))
            }
        })
    }

    /**
     * Joins the fields in order, so fields holding "1", "2", "3", "4" and "5" send "12345".
     */
    private fun onConfirmClicked() {
        viewModel.sendCode(
            "${binding.code1.text!!}${binding.code2.text!!}${binding.code3.text!!}" +
                    "${binding.code4.text!!}${binding.code5.text!!}"
        )
    }

    private fun onCancelClicked() {
        dismiss()
    }

    private fun requestCodeFocus() {
        binding.code1.requestFocus()

        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.showSoftInput(binding.code1, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCodeBinding.inflate(inflater, container, false)

        // Removes the title bar and clears the window background, so only the inflated layout is
        // drawn.
        this.dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    companion object {
        /**
         * Static entry points that call the private click handlers; the view argument is not used.
         */
        @JvmStatic
        fun onFirstButtonClick(dialog: CodeDialog, view: View) = dialog.onConfirmClicked()

        @JvmStatic
        fun onSecondButtonClick(dialog: CodeDialog, view: View) = dialog.onCancelClicked()
    }
}
