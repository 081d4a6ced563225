/*
 * Shows the screen where the user chooses between the new-customer and existing-customer
 * registration forms. Creating the view calls showTitle on the host FiscalActivity and hides its
 * action bar. Each button then navigates through CustomerTypeChoiceFragmentDirections, but only
 * while this fragment is still the current destination.
 */
package com.galmelor.posfiscal.ui.login.registration.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentClientTypeBinding

class CustomerTypeChoiceFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentClientTypeBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentClientTypeBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.showTitle()
        (activity as? FiscalActivity)?.supportActionBar?.hide()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy be released while the fragment instance
        // stays alive on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.newClientButton.setOnClickListener { onNewClientClicked(it)}
        binding.currentClientButton.setOnClickListener { onCurrentClientClicked(it)}
    }

    private fun onNewClientClicked(view: View) {
        // The destination check drops a tap that arrives after navigation has already moved on;
        // without it, navigate could throw because the action is not defined on the new
        // destination.
        findNavController().currentDestination?.takeIf { it.id == R.id.customerTypeChoiceFragment }
            ?.let {
            findNavController().navigate(
                CustomerTypeChoiceFragmentDirections.actionRegistrationFormFragmentToRegistrationFormFragment()
            )
        }
    }

    private fun onCurrentClientClicked(view: View) {
        // Same guard as the new-customer button, but this leads to the existing-customer form.
        findNavController().currentDestination?.takeIf { it.id == R.id.customerTypeChoiceFragment }
            ?.let {
            findNavController().navigate(
                CustomerTypeChoiceFragmentDirections.actionRegistrationFormFragmentToCurrentCustomerRegistrationFormFragment()
            )
        }
    }
}
