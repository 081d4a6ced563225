/*
 * Screen that starts or cancels fiscalization of the device and shows progress while either runs.
 * Click listeners and runnables are built with the fragment and an index of 0 or 1. The
 * companion's static functions give code outside the instance access to the private visibility
 * methods and to the view model's make and cancel calls. View model LiveData drives the screen:
 * progress flags are posted to the progress bar, a success event opens a dialog, and the PTU list
 * fills the tax description. The binding exists only between onCreateView and onDestroyView.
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
import com.galmelor.posfiscal.databinding.FragmentFiscalizationDeviceBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class FiscalizationDeviceFragment : Fragment() {
    private var _binding: FragmentFiscalizationDeviceBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Creation is deferred to first use. ViewModelProvider returns the stored instance for this
     * fragment and only calls the factory when none exists.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            FiscalizationDeviceViewModel(
                getPOSFiscalApp()
            )
        })[FiscalizationDeviceViewModel::class.java]
    }

    private fun initUI() {
        binding.makeFiscalButton.setOnClickListener(FiscalizationDeviceClickListener(this, 0))

        binding.cancelFiscalButton.setOnClickListener(FiscalizationDeviceClickListener(this, 1))
    }

    private fun applyProgressVisibility(visible: Boolean?) {
        // Posted runnables can run after the fragment is detached, so the views are left alone
        // then.
        if (!isAdded) return
        // A null flag throws. With true, the progress bar and info text show while the buttons and
        // texts hide; false reverses this.
        binding.customProgressBar.shouldBeVisibleIf(visible!!)
        binding.info.shouldBeVisibleIf(visible)
        binding.makeFiscalButton.shouldBeHideIf(visible)
        binding.cancelFiscalButton.shouldBeHideIf(visible)
        binding.header.shouldBeHideIf(visible)
        binding.description.shouldBeHideIf(visible)
        binding.taxDescription.shouldBeHideIf(visible)
    }

    private fun applyCancelProgressVisibility(visible: Boolean?) {
        if (!isAdded) return
        binding.customProgressBar.shouldBeVisibleIf(visible!!)
        // Unlike the make-fiscal progress, the info text stays hidden during cancellation.
        binding.info.hide()
        binding.makeFiscalButton.shouldBeHideIf(visible)
        binding.cancelFiscalButton.shouldBeHideIf(visible)
        binding.header.shouldBeHideIf(visible)
        binding.description.shouldBeHideIf(visible)
        binding.taxDescription.shouldBeHideIf(visible)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFiscalizationDeviceBinding.inflate(inflater, container, false)

        // The title is hidden only when the host is a FiscalActivity.
        if (activity is FiscalActivity) {
            val activity = activity as FiscalActivity
            activity.hideTitle()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment holding views that have been destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()

        // Posting to the progress bar defers the visibility change to its message queue instead of
        // applying it inside the observer.
        viewModel.progressBarVisible.observe(viewLifecycleOwner) { visible ->
            binding.customProgressBar.post(FiscalizationDeviceRunnable(this, visible, 0))
        }

        viewModel.cancelProgressBarVisible.observe(viewLifecycleOwner) { visible ->
            binding.customProgressBar.post(FiscalizationDeviceRunnable(this, visible, 1))
        }

        viewModel.successFiscalization.observe(viewLifecycleOwner, EventObserver {
            if (!it) return@EventObserver
            // navigate throws when the action is not defined from the current destination, so the
            // event is ignored once the screen has already left this destination.
            if (findNavController().currentDestination?.id != R.id.fiscalizationDeviceFragment) return@EventObserver
            findNavController().navigate(
                FiscalizationDeviceFragmentDirections
                    .actionFiscalizationDeviceFragmentToSuccessFiscalizationDialogFragment()
            )
        })

        // The PTU text is formatted into the tax_description string resource.
        viewModel.ptuList.observe(viewLifecycleOwner) { text ->
            binding.taxDescription.text = getString(R.string.tax_description, text)
        }
    }

    companion object {
        @JvmStatic
        fun applyProgressVisibility(fragment: FiscalizationDeviceFragment, visible: Boolean?) = fragment.applyProgressVisibility(visible)

        @JvmStatic
        fun applyCancelProgressVisibility(fragment: FiscalizationDeviceFragment, visible: Boolean?) =
            fragment.applyCancelProgressVisibility(visible)

        @JvmStatic
        fun onMakeFiscalClick(fragment: FiscalizationDeviceFragment, view: View) {
            // makeFiscal needs the host activity, which is cast to FiscalActivity. Clicks while
            // detached do nothing.
            if (fragment.activity != null) {
                val activity = fragment.activity as FiscalActivity
                fragment.viewModel.makeFiscal(activity)
            }
        }

        @JvmStatic
        fun onCancelFiscalClick(fragment: FiscalizationDeviceFragment, view: View) {
            // Cancelling does not use the activity but is still skipped when the fragment is
            // detached.
            if (fragment.activity != null) {
                fragment.viewModel.cancelFiscal()
            }
        }
    }
}
