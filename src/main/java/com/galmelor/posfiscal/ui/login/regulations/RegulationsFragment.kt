/*
 * Shows the downloaded regulations as an image, with a text label as a fallback. onCreateView
 * inflates the binding and asks the host activity to show its title if it is a FiscalActivity.
 * onViewCreated then subscribes to the view model's two events, tied to viewLifecycleOwner so they
 * stop with the view. An error event that holds true swaps the label text for a failure message. A
 * bitmap event puts the image in the image view and hides the label.
 */
package com.galmelor.posfiscal.ui.login.regulations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentRegulationsBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class RegulationsFragment : Fragment() {

    private var _binding: FragmentRegulationsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * The first access, in onViewCreated, builds the view model through the factory, and building
     * it starts the download. ViewModelProvider keeps the same instance across configuration
     * changes, so the download is not restarted.
     */
    private val viewModel : RegulationsViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { RegulationsViewModel(getPOSFiscalApp()) })[RegulationsViewModel::class.java]
    }

    private fun observeSettingsViewModel() {
        // The view model starts this with Event(false), so only a posted true changes the label.
        viewModel.error.observe(viewLifecycleOwner, EventObserver{
            if (it)
                binding.label.text = getString(R.string.failed_load_terms)
        })

        viewModel.termsDownloaded.observe(viewLifecycleOwner, EventObserver {
            binding.printImageView.setImageBitmap(it)
            binding.label.hide()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentRegulationsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        (activity as? FiscalActivity)?.showTitle()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means any access to binding after this point throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeSettingsViewModel()
    }
}
