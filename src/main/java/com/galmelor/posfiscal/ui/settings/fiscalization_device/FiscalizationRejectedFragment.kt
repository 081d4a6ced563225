/*
 * Shows the rejected-fiscalization screen, copying the error description, device number, error
 * code and extra info from its view model into a shared error layout. The binding and lazily built
 * view model follow the same lifecycle as the pending screen. Receiving an error code also reveals
 * the action button, sets its label and attaches a click listener. A static companion function
 * posts a FiscalPendingEvent carrying true on the default EventBus, for any subscriber registered
 * for that event.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentFiscalizationErrorBinding
import com.galmelor.posfiscal.models.events.FiscalPendingEvent
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus

class FiscalizationRejectedFragment : Fragment() {

    private var _binding: FragmentFiscalizationErrorBinding? = null
    /**
     * Throws IllegalStateException when read outside the interval from onCreateView to
     * onDestroyView.
     */
    private val binding
        get() = checkNotNull(_binding)

    private val viewModel: FiscalizationRejectedViewModel by lazy {
        val factory = BaseViewModelFactory {
            FiscalizationRejectedViewModel(getPOSFiscalApp())
        }
        ViewModelProvider(this, factory)[FiscalizationRejectedViewModel::class.java]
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

    /**
     * Each observer is scoped to viewLifecycleOwner, so the observers are added again for every
     * new view and removed with the old one.
     */
    private fun observeViewModel(){
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            binding.errorLayout.errorDesc.text = it
        }
        viewModel.deviceNo.observe(viewLifecycleOwner) {
            binding.errorLayout.errorDeviceNumber.text = it
        }
        // The action button is set up only once an error code is emitted, so without an emission
        // it keeps its layout defaults.
        viewModel.errorCode.observe(viewLifecycleOwner) {
            binding.errorLayout.errorCode.text = it
            binding.errorLayout.actionButton.setText(R.string.back_to_geo_fiscal)
            binding.errorLayout.actionButton.show()
            // Each emission installs a new listener that replaces the previous one, so repeated
            // codes do not stack click handlers.
            binding.errorLayout.actionButton.setOnClickListener(FiscalizationErrorClickListener(1))
        }
        viewModel.errorInfo.observe(viewLifecycleOwner) {
            binding.errorLayout.errorInfo.text = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means the observers above must not run after this point, which
        // viewLifecycleOwner ensures.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
    }

    companion object {
        @JvmStatic
        fun onActionButtonClick(view: View) {
            // Delivery depends on subscribers being registered on the default bus at posting time;
            // with no subscriber, the event is not handled.
            EventBus.getDefault().post(FiscalPendingEvent(true))
        }
    }
}
