/*
 * Shows an error screen for a device that is not supported for fiscalization, filled in with text
 * from DeviceNotSupportedViewModel. The fragment hides the activity's title and app bar while its
 * view exists and brings them back when the view is destroyed. The view model's four LiveData
 * fields are bound to the included empty-list layout. The back button and the layout's action
 * button each get their own DeviceNotSupportedClickListener.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentDeviceNotSupportedBinding
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class DeviceNotSupportedFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: FragmentDeviceNotSupportedBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Built lazily on first use, and the factory runs only when the fragment's viewModelStore
     * holds no instance yet. A configuration change therefore reuses the view model that has
     * already loaded its data.
     */
    private val viewModel by lazy {
        val vmFactory = BaseViewModelFactory { DeviceNotSupportedViewModel(getPOSFiscalApp()) }
        ViewModelProvider(viewModelStore, vmFactory, defaultViewModelCreationExtras)[DeviceNotSupportedViewModel::class]
    }

    private fun initUI() {
        with(binding) {
            backButton.setOnClickListener(DeviceNotSupportedClickListener(this@DeviceNotSupportedFragment, 0))

            // The shared empty-list layout's action button is relabelled "back" and made visible,
            // since it may be hidden by default.
            with(emptyList.actionButton) {
                text = getString(R.string.back)
                show()
                setOnClickListener(DeviceNotSupportedClickListener(this@DeviceNotSupportedFragment, 1))
            }
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops delivery at onDestroyView, so these callbacks
        // never reach a cleared binding.
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            binding.emptyList.errorDesc.text = it
        }

        viewModel.deviceNo.observe(viewLifecycleOwner) {
            binding.emptyList.errorDeviceNumber.text = it
        }

        viewModel.errorCode.observe(viewLifecycleOwner) {
            binding.emptyList.errorCode.text = it
        }

        viewModel.errorInfo.observe(viewLifecycleOwner) {
            binding.emptyList.errorInfo.text = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceNotSupportedBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        (activity as? FiscalActivity)?.hideAppBar()
        return binding.root
    }

    /**
     * The app bar and title come back before teardown so the next screen does not inherit the
     * hidden state.
     */
    override fun onDestroyView() {
        (activity as? FiscalActivity)?.showAppBar()
        (activity as? FiscalActivity)?.showTitle()
        super.onDestroyView()
        // Cleared after super so the destroyed view hierarchy is not kept alive by this fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observeViewModel()
    }

    companion object {
        /**
         * JvmStatic lets these handlers be called as plain static methods from Java code.
         */
        @JvmStatic
        fun onBackButtonClick(fragment: DeviceNotSupportedFragment, view: View) {
            (fragment.activity as? FiscalActivity)?.onBackPressed()
        }

        @JvmStatic
        fun onActionButtonClick(fragment: DeviceNotSupportedFragment, view: View) {
            // Pops this destination off the navigation back stack, while onBackButtonClick goes
            // through the activity's back handling.
            fragment.findNavController().navigateUp()
        }
    }
}
