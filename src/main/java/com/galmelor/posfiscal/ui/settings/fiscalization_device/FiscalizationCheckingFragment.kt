/*
 * Shows a fiscalization-checking screen whose only dynamic content is the device number from
 * FiscalizationCheckingViewModel. The view is inflated in onCreateView, which also hides the
 * activity title. The observer is attached in onViewCreated, and the binding is released in
 * onDestroyView.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.databinding.FragmentFiscalizationCheckingBinding
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class FiscalizationCheckingFragment : Fragment() {
    private var _binding: FragmentFiscalizationCheckingBinding? = null
    /**
     * Valid only while the view exists, and throws if read before onCreateView or after
     * onDestroyView.
     */
    private val binding
        get() = _binding!!

    /**
     * Created on first access from this fragment's store, so the same instance survives
     * configuration changes.
     */
    private val viewModel by lazy {
        val vmFactory = BaseViewModelFactory { FiscalizationCheckingViewModel(getPOSFiscalApp()) }
        ViewModelProvider(
            viewModelStore,
            vmFactory,
            defaultViewModelCreationExtras
        )[FiscalizationCheckingViewModel::class]
    }

    private fun observeViewModel() {
        // Tied to the view lifecycle, so the binding is not written after the view is destroyed,
        // and the latest value is redelivered when the view is recreated.
        viewModel.deviceNo.observe(viewLifecycleOwner) {
            binding.errorDeviceNumber.text = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFiscalizationCheckingBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view be collected while the fragment itself
        // stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }
}
