/*
 * Shows the pending-fiscalization screen, filling two text fields with the device number and
 * help-desk phone number that its view model loads. The view model is built lazily on first
 * access, which happens when observers are attached in onViewCreated. Observers are tied to the
 * view lifecycle, so they stop when the view is destroyed. The binding exists only between
 * onCreateView and onDestroyView, and the host's title is hidden only when that host is a
 * FiscalActivity.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.databinding.FragmentFiscalizationPendingBinding
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class FiscalizationPendingFragment : Fragment() {

    private var _binding: FragmentFiscalizationPendingBinding? = null
    /**
     * checkNotNull throws IllegalStateException if this is read before onCreateView or after
     * onDestroyView.
     */
    private val binding
        get() = checkNotNull(_binding)

    /**
     * ViewModelProvider keys the instance to this fragment, so a recreated view reuses the same
     * view model and its already-loaded values.
     */
    private val viewModel: FiscalizationPendingViewModel by lazy {
        val factory = BaseViewModelFactory {
            FiscalizationPendingViewModel(getPOSFiscalApp())
        }
        ViewModelProvider(this, factory)[FiscalizationPendingViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentFiscalizationPendingBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()

        return binding.root
    }

    private fun observeViewModel() {
        // viewLifecycleOwner exists only once the view is created, which is why observing starts
        // from onViewCreated rather than onCreate.
        viewModel.deviceNo
            .observe(viewLifecycleOwner) { binding.errorDeviceNumber.text = it }
        viewModel.bokNumber
            .observe(viewLifecycleOwner) { binding.galmelorBokNumber.text = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be released while the fragment
        // itself stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
    }
}
