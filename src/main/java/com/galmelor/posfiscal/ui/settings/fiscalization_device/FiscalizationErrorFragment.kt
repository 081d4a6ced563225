/*
 * Shows the fiscalization error screen by copying four LiveData fields of
 * FiscalizationErrorViewModel into the error layout. The binding lives from onCreateView to
 * onDestroyView, and observers tied to viewLifecycleOwner keep every binding access inside that
 * span.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentFiscalizationErrorBinding
import com.galmelor.posfiscal.models.events.FiscalPendingEvent
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

import org.greenrobot.eventbus.EventBus

class FiscalizationErrorFragment : Fragment() {

  private var _binding: FragmentFiscalizationErrorBinding? = null

  // Only valid between onCreateView and onDestroyView
  private val binding get() = _binding!!

  /**
   * The factory lambda builds the view model with the application object, so its values outlive
   * configuration changes and reach a recreated view.
   */
  private val viewModel: FiscalizationErrorViewModel by viewModels {
    BaseViewModelFactory {
      FiscalizationErrorViewModel(getPOSFiscalApp())
    }
  }

  private fun observeViewModel() {

    viewModel.errorMessage.observe(viewLifecycleOwner) {
      binding.errorLayout.errorDesc.setText(it)
    }

    viewModel.deviceNo.observe(viewLifecycleOwner) {
      binding.errorLayout.errorDeviceNumber.setText(it)
    }

    // The action button is set up only here, so it stays as the layout defines it until an error
    // code arrives.
    viewModel.errorCode.observe(viewLifecycleOwner) {
      binding.errorLayout.errorCode.setText(it)
      binding.errorLayout.actionButton.setText(R.string.start_fiscalization_form)
      binding.errorLayout.actionButton.show()
      binding.errorLayout.actionButton.setOnClickListener(FiscalizationErrorClickListener(0))
    }

    viewModel.errorInfo.observe(viewLifecycleOwner) {
      binding.errorLayout.errorInfo.setText(it)
    }

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentFiscalizationErrorBinding.inflate(inflater, container, false)
    (activity as? FiscalActivity)?.hideTitle()
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding keeps the destroyed view hierarchy from being held while the fragment
    // itself lives on.
    _binding = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Called here because viewLifecycleOwner and the binding both exist by this point.
    observeViewModel()
  }

  companion object {
    @JvmStatic
    fun onActionButtonClick(view: View) {
      EventBus.getDefault().post(FiscalPendingEvent())
    }
  }
}
