/*
 * Shows the status of the command API and the data API and lets the user fetch config or items.
 * Once the view exists, observeViewModel subscribes to ApiStatusViewModel's LiveData, and then
 * refreshApiStatus and checkImportProducts are called. For each API a null or empty error message
 * means "on", with the error hidden and a round icon. Any text means "off", with the error shown
 * and a warning icon. The binding is only valid between onCreateView and onDestroyView.
 */
package com.galmelor.posfiscal.ui.settings.api_status

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentApiStatusBinding
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class ApiStatusFragment : Fragment() {

    private var _binding: FragmentApiStatusBinding? = null
    /**
     * Throws if read after onDestroyView; observers use viewLifecycleOwner, so they stop before
     * that point.
     */
    private val binding get() = _binding!!

    /**
     * Built on first use through the factory; ViewModelProvider hands back the same instance for
     * this fragment across configuration changes.
     */
    private val viewModel by lazy {
        val factory = BaseViewModelFactory {
            ApiStatusViewModel(
                getPOSFiscalApp().dbRepository,
                getPOSFiscalApp()
            )
        }
        ViewModelProvider(this, factory).get(ApiStatusViewModel::class.java)
    }

    private lateinit var activity: FiscalActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a FiscalActivity, otherwise the cast fails on attach.
        this.activity = context as FiscalActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentApiStatusBinding.inflate(inflater, container, false)
        // Hides the host activity's title while this screen's view is created.
        activity.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.refreshApiStatus()
        viewModel.checkImportProducts()

        binding.getConfigButton.setOnClickListener {
            viewModel.fetchConfig()
        }

        binding.getItemsButton.setOnClickListener {
            viewModel.fetchItems()
        }
    }

    private fun observeViewModel() {
        viewModel.getCommandApiDate().observe(viewLifecycleOwner) { date ->
            binding.commandApiDate.text = date?.toSimpleDateAndHour()
        }

        // For example, a message "timeout" shows that text with status "off", while null or ""
        // hides the error and shows "on".
        viewModel.getCommandApiErrorMessage().observe(viewLifecycleOwner) { message ->
            if (message.isNullOrEmpty()) {
                binding.commandApiError.hide()
                binding.commandApiStatus.text = getString(R.string.on)
            } else {
                binding.commandApiError.show()
                binding.commandApiError.text = message
                binding.commandApiStatus.text = getString(R.string.off)
            }
            binding.commandApiStatusIcon.setImageDrawable(getStatusIcon(message))
        }

        viewModel.getDataApiDate().observe(viewLifecycleOwner) {
            binding.dataApiDate.text = it?.toSimpleDateAndHour()
        }

        viewModel.getDateApiErrorMessage().observe(viewLifecycleOwner) { message ->
            if (message.isNullOrEmpty()) {
                binding.dataApiError.hide()

                binding.dataApiStatus.text = getString(R.string.on)
            } else {
                binding.dataApiError.show()
                binding.dataApiError.text = message
                binding.dataApiStatus.text = getString(R.string.off)
            }
            binding.dataApiStatusIcon.setImageDrawable(getStatusIcon(message))
        }

        // The items button shows only when the value is true; a null value throws on the !!.
        viewModel.getImportProductsEnables().observe(viewLifecycleOwner) { enable ->
            binding.getItemsButton.shouldBeVisibleIf(enable!!)
        }
    }

    /**
     * Uses the same null-or-empty test as the status text, so icon and on/off label always agree;
     * the host activity supplies the context.
     */
    private fun getStatusIcon(errorMessage: String?): Drawable? =
        ContextCompat.getDrawable(
            activity,
            if (errorMessage.isNullOrEmpty()) R.drawable.ic_symbol_round else R.drawable.ic_outline_warning_24,
        )
}
