/*
 * Shows the new-customer registration form and connects it to a RegistrationFormViewModel, which a
 * factory builds from the application object. Each validated field clears its own error as soon as
 * its text changes. The invitation-code checkbox controls whether the code field is visible.
 * Sending first requires the terms checkbox and then passes all four checkbox states to the view
 * model's save. The view model's outcomes come back as events: success opens the code dialog, and
 * error, no connection and too many requests each show a toast.
 */
package com.galmelor.posfiscal.ui.login.registration.newcustomer

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentRegistrationFormBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class RegistrationFormFragment : Fragment() {

    private var _binding: FragmentRegistrationFormBinding? = null
    /**
     * Throws if used outside the window from onCreateView to onDestroyView, because _binding is
     * null at those times.
     */
    private val binding get() = _binding!!

    /**
     * Created lazily on first access, so the factory lambda runs only once the fragment is
     * attached.
     */
    private val viewModel: RegistrationFormViewModel by viewModels {
        BaseViewModelFactory { RegistrationFormViewModel(getPOSFiscalApp()) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as? FiscalActivity)?.showTitle()
        (activity as? FiscalActivity)?.supportActionBar?.hide()
        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        _binding = FragmentRegistrationFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy so a fragment kept on the back stack does not hold
        // it.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's binding expressions read this view model, and the lifecycle owner lets its
        // LiveData refresh the views.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        initUI()
    }

    private fun initUI() {
        binding.email.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,after: Int) {}

                // The stored email error is cleared on any edit, even one that keeps the text
                // invalid.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.emailError.value = null
                }
            }
        )
        binding.phone.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,after: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    viewModel.phoneError.value = null
                }
            }
        )
        binding.taxNumber.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,after: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    viewModel.taxNumberError.value = null
                }
            }
        )

        // The invitation code field's visibility follows the checkbox through shouldBeVisibleIf.
        binding.invitationCodeCheckbox.setOnCheckedChangeListener { _, isChecked ->
            binding.invitationCode.shouldBeVisibleIf(isChecked)
        }
        binding.sendButton.setOnClickListener(RegistrationFormClickListener(this, 0))

        // Observing with viewLifecycleOwner detaches these observers when the view is destroyed.
        // The destination check matters because calling navigate after the controller has already
        // left this screen throws IllegalArgumentException, since the action is not defined on the
        // new destination.
        viewModel.success.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                val navigationController = findNavController()
                if (navigationController.currentDestination?.id == R.id.registrationFormFragment) {
                    navigationController.navigate(RegistrationFormFragmentDirections.actionRegistrationFormFragmentToCodeDialog())
                }
            }
        })

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            if (it) showToast(getString(R.string.server_error))
        })

        viewModel.noConnection.observe(viewLifecycleOwner, EventObserver {
            if (it) showToast(getString(R.string.device_have_no_internet_connection))
        })

        viewModel.tooManyRequest.observe(viewLifecycleOwner, EventObserver {
            if (it) showToast(getString(R.string.too_many_requests))
        })

        binding.regulationsUrl.setOnClickListener(RegistrationFormClickListener(this, 1))

        binding.phoneClauseUrl.setOnClickListener(RegistrationFormClickListener(this, 2))

    }

    companion object {
        @JvmStatic
        fun onSendClicked(fragment: RegistrationFormFragment, view: View) = with(fragment) {
            if (!binding.termsAndConditionsCheckBox.isChecked) {
                (activity as FiscalActivity).showPosDialog(
                    title = R.string.attention,
                    message = getString(R.string.You_should_agree_with_terms_and_conditions)
                )
                return@with
            }
            // termsAndConditions is always true here, because the check above returns when the box
            // is unchecked.
            viewModel.save(
                termsAndConditions = binding.termsAndConditionsCheckBox.isChecked,
                phoneContact = binding.phoneClauseCheckBox.isChecked,
                emailContact = binding.emailClauseCheckBox.isChecked,
                hasInvitationCode = binding.invitationCodeCheckbox.isChecked
            )
        }

        @JvmStatic
        fun onRegulationsClicked(fragment: RegistrationFormFragment, view: View) = with(fragment) {
            val navigationController = findNavController()
            // This guard stops a second navigation, for example from a double tap, once the
            // current destination is no longer this form.
            if (navigationController.currentDestination?.id != R.id.registrationFormFragment) return@with
            navigationController.navigate(RegistrationFormFragmentDirections.actionRegistrationFormFragmentToRegulationsFragment())
        }

        @JvmStatic
        fun onPhoneClauseClicked(fragment: RegistrationFormFragment, view: View) = onRegulationsClicked(fragment, view)
    }
}
