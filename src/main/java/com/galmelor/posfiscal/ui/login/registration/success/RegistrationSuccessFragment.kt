/*
 * Shows the owner's PIN after registration and lets the user leave the screen through the OK
 * button. The view binding exists only between onCreateView and onDestroyView. onViewCreated wires
 * the button first and then observes the ViewModel, which loads the PIN asynchronously and hands
 * it to the text view through LiveData.
 */
package com.galmelor.posfiscal.ui.login.registration.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentRegisterSuccessBinding
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class RegistrationSuccessFragment : Fragment() {

    private var _binding: FragmentRegisterSuccessBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Created on first access through a factory that passes the application object.
     * ViewModelProvider keeps the same instance across configuration changes, so the PIN is not
     * reloaded on rotation.
     */
    private val viewModel: RegistrationSuccessViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { RegistrationSuccessViewModel(getPOSFiscalApp()) })[RegistrationSuccessViewModel::class.java]
    }

    private fun observeViewModel(){
        viewModel.apply {
            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so this
            // callback never reaches a nulled binding.
            ownerPin.observe(viewLifecycleOwner) {
                binding.ownerPin.text = it
            }
        }
    }

    fun initUI() {

        binding.buttonOk.setOnClickListener {
            if(findNavController().currentDestination?.id != R.id.registrationSuccessFragment)
                findNavController().navigate(RegistrationSuccessFragmentDirections.actionRegistrationSuccessFragmentToLoginFragment())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterSuccessBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.showTitle()
        (activity as? FiscalActivity)?.supportActionBar?.hide()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be freed while the fragment itself stays in
        // the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observeViewModel()

    }
}
