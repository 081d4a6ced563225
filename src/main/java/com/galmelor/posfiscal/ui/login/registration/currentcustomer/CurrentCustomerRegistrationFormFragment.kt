/*
 * Collects an existing customer's registration details through data binding to
 * CurrentCustomerRegistrationViewModel, and submits them when send is tapped. The view model is
 * bound to the layout in onViewCreated, and only after that does initUI attach the listeners and
 * observers. A true success event navigates to the code dialog, while error, no-connection and
 * too-many-request events each show a toast. Editing the phone or location id clears that field's
 * error. The send button and terms link use CurrentCustomerRegistrationClickListener, and the
 * companion's static functions forward to the private handlers.
 */
package com.galmelor.posfiscal.ui.login.registration.currentcustomer

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentCurrentCustomerRegistrationFormBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class CurrentCustomerRegistrationFormFragment : Fragment() {
    private var _binding: FragmentCurrentCustomerRegistrationFormBinding? = null
    private val binding get() = _binding!!
    /**
     * Lazy creation defers building the provider until onViewCreated first reads it; the factory
     * lambda runs only if the provider holds no instance for this fragment yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            CurrentCustomerRegistrationViewModel(getPOSFiscalApp())
        })[CurrentCustomerRegistrationViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as? FiscalActivity)?.showTitle()
        (activity as? FiscalActivity)?.supportActionBar?.hide()
        _binding = FragmentCurrentCustomerRegistrationFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = this@CurrentCustomerRegistrationFormFragment
        initUI()
    }

    private fun initUI() {
        binding.locationIdInput.addTextChangedListener(textWatcher)
        binding.phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int,
                                           count: Int, after: Int) {
            }
            override fun onTextChanged(text: CharSequence?, start: Int,
                                       before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // Any edit to the phone number clears its validation error at once.
                viewModel.phoneError.value = null
            }
        })
        binding.sendButton.setOnClickListener(CurrentCustomerRegistrationClickListener(this, 0))
        // Navigation happens only for a true value, and only while this form is still the current
        // destination.
        viewModel.success.observe(viewLifecycleOwner, EventObserver { success ->
            if (success) {
                findNavController().currentDestination
                    ?.takeIf { it.id == R.id.currentCustomerRegistrationFormFragment }
                    ?.let {
                    findNavController().navigate(
                        CurrentCustomerRegistrationFormFragmentDirections
                            .actionCurrentClientRegistrationFormFragmentToCodeDialog()
                    )
                }
            }
        })
        viewModel.error.observe(viewLifecycleOwner, EventObserver { onError ->
            if (onError) {
                showToast(getString(R.string.current_client_save_error))
            }
        })
        viewModel.noConnection.observe(viewLifecycleOwner, EventObserver { connectionError ->
            if (connectionError) {
                showToast(getString(R.string.current_client_no_connection))
            }
        })
        viewModel.tooManyRequest.observe(viewLifecycleOwner, EventObserver { isMany ->
            if (isMany) {
                showToast(getString(R.string.too_many_request))
            }
        })
        viewModel.helpDeskNumber.observe(viewLifecycleOwner) { number ->
            binding.number.text = number
        }
        binding.termsUrl.setOnClickListener(CurrentCustomerRegistrationClickListener(this, 1))
    }

    private fun onSendClicked(view: View) {
        // An unchecked box shows a warning dialog and returns before save, so save only ever
        // receives true from here.
        if (!binding.termsAndConditionsCheckBox.isChecked) {
            (activity as FiscalActivity).showPosDialog(R.string.warning_dialog_title,
                getString(R.string.terms_and_conditions_not_accepted))
            return
        }
        viewModel.save(binding.termsAndConditionsCheckBox.isChecked)
    }

    private fun onTermsUrlClicked(view: View) {
        findNavController().currentDestination
            ?.takeIf { it.id == R.id.currentCustomerRegistrationFormFragment }
            ?.let {
            findNavController().navigate(
                CurrentCustomerRegistrationFormFragmentDirections
                    .actionRegistrationFormFragmentToRegulationsFragment()
            )
        }
    }

    // Inserts a hyphen once the location id reaches 2 or 9 characters; when a hyphen
    // is deleted, the character next to it is deleted as well.
    private val textWatcher = object : TextWatcher {
        // The delete and append calls below fire this watcher again, and this flag keeps those
        // nested callbacks from reformatting.
        var isFormatting = false
        // Set by beforeTextChanged when a single hyphen is about to be removed with no selection;
        // hyphenStart is its index, and deletingBackward means the cursor sat just after it.
        var deletingHyphen = false
        var hyphenStart = 0
        var deletingBackward = false

        // Example: in "12-34" with the cursor after the hyphen, backspace sets hyphenStart 2 and
        // deletingBackward true, the text becomes "1234", and deleting range 1..2 leaves "134".
        override fun afterTextChanged(text: Editable) {
            // Runs before the re-entry check, so nested changes clear the error too.
            viewModel.locationIdError.value = null
            if (isFormatting) {
                return
            }
            isFormatting = true

            // A hyphen at index 0 is never paired with a neighbouring deletion.
            if (deletingHyphen && hyphenStart > 0) {
                if (deletingBackward) {
                    // The bounds checks keep delete inside the already shortened text.
                    if (hyphenStart - 1 < text.length)
                        text.delete(hyphenStart - 1, hyphenStart)
                } else {
                    // Forward delete: in "12-34" with the cursor before the hyphen, the text
                    // becomes "1234" and index 2 is removed, giving "124".
                    if (hyphenStart < text.length)
                        text.delete(hyphenStart, hyphenStart + 1)
                }
            }

            // Only the length is checked, so a hyphen is appended after any change that leaves
            // exactly 2 or 9 characters. Typing "12" gives "12-", and deleting "123" back to "12"
            // does the same.
            if (text.length == 2 || text.length == 9) {
                text.append('-')
            }

            isFormatting = false
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Changes made during formatting leave the recorded hyphen state as it was.
            if (isFormatting) {
                return
            }

            // The selection is read before the change; equal start and end means a plain cursor
            // with no selected range.
            val selectionStart = Selection.getSelectionStart(s)
            val selectionEnd = Selection.getSelectionEnd(s)
            // count 1 with after 0 means exactly one character is removed and nothing is inserted.
            if (s.length > 1 && count == 1 && after == 0 && s[start] == '-' && selectionStart == selectionEnd) {
                deletingHyphen = true
                hyphenStart = start
                deletingBackward = selectionStart == start + 1
            } else {
                deletingHyphen = false
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    companion object {
        @JvmStatic
        fun onSendClicked(fragment: CurrentCustomerRegistrationFormFragment, view: View) = fragment.onSendClicked(view)

        @JvmStatic
        fun onTermsUrlClicked(fragment: CurrentCustomerRegistrationFormFragment, view: View) = fragment.onTermsUrlClicked(view)
    }
}
