/*
 * Shows the tax rates in an editable list, saves edits after a confirmation dialog, and shows how
 * many rate changes have been used out of a limit. The view model is built lazily through a
 * factory from the app's database repository. The fragment then observes the taxes, saving,
 * counter, error and saved streams and updates the adapter, progress bar and save button from
 * them. Confirming the dialog passes the adapter's current items to viewModel.update. The saved
 * stream then shows a toast and leaves the screen.
 */
package com.galmelor.posfiscal.ui.settings.pay_rate

import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentPayRateBinding
import com.galmelor.posfiscal.ui.settings.pay_rate.adapter.TaxEditAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.launch

class PayRateFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView. Reading binding outside that
     * window throws on the non-null assertion.
     */
    private var _binding: FragmentPayRateBinding? = null

    private val binding get() = _binding!!
    /**
     * Lives as long as the fragment rather than the view. Its items, including the user's edits,
     * are what the confirm button sends for saving.
     */
    private val adapter = TaxEditAdapter()
    private val viewModel: PayRateViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            PayRateViewModel(getPOSFiscalApp().dbRepository,getPOSFiscalApp())
        }).get(PayRateViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPayRateBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observeViewModel()
    }

    private fun initUI() {
        binding.taxEditRecyclerView.setHasFixedSize(true)
        binding.taxEditRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.taxEditRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Runs the suspend check isTaxUpdateEnabled and hides the save button when the view model
        // reports that updates are not allowed.
        viewModel.viewModelScope.launch {
            val isUpdateEnabled = viewModel.isTaxUpdateEnabled()
            if (!isUpdateEnabled){
                binding.saveButton.hide()
            }
        }
        binding.saveButton.setOnClickListener { showUpdateDialog() }
        binding.toolbar.title.text = getString(R.string.pay_rate)
        binding.toolbar.back.setOnClickListener { findNavController().popBackStack() }
    }


    private fun observeViewModel() {
        // The pair's first value switches editing on or off, and the second is the tax list,
        // copied into a new ArrayList. The adapter is attached again on every emission.
        viewModel.taxes.observe(viewLifecycleOwner) { taxes ->
            adapter.items = ArrayList(taxes.second)
            adapter.enableTaxUpdates(taxes.first)
            binding.taxEditRecyclerView.adapter = adapter
        }

        viewModel.isSaving.observe(viewLifecycleOwner, EventObserver {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })

        // On each counter change the text becomes counter/limit, so 2 used of a limit of 3 shows
        // "2/3". Whether updates are still allowed is then queried again, and the adapter and save
        // button are switched together.
        viewModel.vatChangeCounter.observe(viewLifecycleOwner) { counter ->
            binding.changeRateCounterTextView.text = "$counter/${viewModel.taxChangeLimit}"
            viewModel.viewModelScope.launch {
                val isUpdateEnabled = viewModel.isTaxUpdateEnabled()
                adapter.enableTaxUpdates(isUpdateEnabled)
                binding.saveButton.shouldBeVisibleIf(isUpdateEnabled)
            }
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            Snackbar.make(binding.container, error, Snackbar.LENGTH_SHORT).show()
        }

        // A true result shows fiscal_saved and false shows unexpectedError. Both cases navigate
        // up.
        viewModel.saved.observe(viewLifecycleOwner, EventObserver { result ->
            val msg = getString(if (result) R.string.fiscal_saved else R.string.unexpectedError)
            showToast(msg)
            findNavController().navigateUp()
        })
    }

    private fun showUpdateDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        // The message is formatted with the remaining count returned by getLimitLeftCount.
        builder.setMessage(
            getString(
                R.string.saving_tax_title,
                viewModel.getLimitLeftCount().toString()
            )
        )
        // Consume key events coming from any device other than the virtual keyboard
        builder.setOnKeyListener { p0, p1, p2 ->
            p2.deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD
        }
        // Sends the adapter's current items to update. The outcome arrives later through the
        // isSaving and saved observers, not here.
        builder.setPositiveButton(R.string.confirm) { p0, p1 ->
            viewModel.update(adapter.items)
            p0.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { p0, p1 ->
            p0.dismiss()
        }
        builder.create()
        builder.show()
    }
}
