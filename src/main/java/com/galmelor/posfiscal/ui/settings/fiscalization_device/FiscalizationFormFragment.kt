/*
 * Shows a form for choosing a voivodeship and a tax office from two spinners and sends the choice
 * through the view model when the button is tapped. The view model's taxOffices map feeds the
 * voivodeship spinner. Its currentVoivodeship value picks the selected entry and refills the tax
 * office spinner, and currentTaxOfficeCode picks the office. Spinner listeners write back to those
 * values, so selection syncs in both directions. onCreateView must inflate the binding before
 * onViewCreated wires the view model and calls initUI, which registers every observer and listener
 * before checkSavedSubject runs.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.databinding.FragmentFiscalizationFormBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.TaxOffice
import com.galmelor.posfiscal.utils.Voivodeship
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.launch

class FiscalizationFormFragment : Fragment() {
    private var _binding: FragmentFiscalizationFormBinding? = null
    /**
     * Throws if read while _binding is null, so it is only usable between onCreateView and view
     * teardown.
     */
    private val binding get() = _binding!!
    /**
     * Built on first access through the factory and stored in this fragment's viewModelStore, so
     * later reads return the same instance.
     */
    private val viewModel: FiscalizationFormViewModel by lazy {
        return@lazy ViewModelProvider(
            viewModelStore,
            BaseViewModelFactory({ FiscalizationFormViewModel(getPOSFiscalApp()) }),
            defaultViewModelCreationExtras
        )[FiscalizationFormViewModel::class]
    }

    private fun initUI() {
        binding.sendButton.setOnClickListener {
            // Runs save in the view model's scope, so the call is tied to the view model's
            // lifetime rather than the view's.
            viewModel.viewModelScope.launch {
                viewModel.save()
            }
        }

        viewModel.isError.observe(viewLifecycleOwner, EventObserver {
            // Only a true value navigates; false is ignored.
            if (it) {
                // Navigate away and pop the back stack up to (and including) the given destination
                requireActivity().findNavController(2131297187)
                    .navigate(2131296954, null, NavOptions.Builder().setPopUpTo(2131296945, true).build())
            }
        })

        viewModel.taxOffices.observe(viewLifecycleOwner) {
            // Spinner positions follow the map's key order, which the voivodeship listener relies
            // on when it maps a position back with keys.toList().
            binding.voivodeshipSpinner.adapter = ArrayAdapter(
                requireContext(),
                2131493103,
                it.keys.map { voivodeship -> voivodeship.name })
        }

        viewModel.currentVoivodeship.observe(viewLifecycleOwner) { voivodeshipId ->
            viewModel.taxOffices.value?.let { taxOffices ->
                val index = taxOffices.keys.indexOfFirst { voivodeship -> voivodeshipId?.let { id -> voivodeship.id == id } ?: false }
                if (index > -1)
                    binding.voivodeshipSpinner.setSelection(index)

                //Set value in tax office spinner
                taxOffices.entries.firstOrNull { voivodeship -> voivodeshipId?.let { id -> voivodeship.key.id == id } ?: false }?.value?.let {
                    // Replacing the adapter resets the tax office list to the offices of the newly
                    // current voivodeship.
                    binding.taxOfficeSpinner.adapter = ArrayAdapter(
                        requireContext(),
                        2131493103,
                        it.map { taxOffice -> taxOffice.name })
                }

            }
        }

        viewModel.currentTaxOfficeCode.observe(viewLifecycleOwner) { taxOfficeCode ->
            viewModel.taxOffices.value?.let { taxOffices ->
                viewModel.currentVoivodeship.value?.let { voivodeshipId ->
                    taxOffices.keys.firstOrNull { voivodeship -> voivodeship.id == voivodeshipId }?.let {
                        // Needs both the map and a current voivodeship; an office code missing
                        // from the list leaves the selection as it is.
                        taxOffices[it]?.let { taxOfficeList ->
                            val index = taxOfficeList.indexOfFirst { taxOffice -> taxOffice.code == taxOfficeCode }
                            if (index > -1)
                                binding.taxOfficeSpinner.setSelection(index)
                        }
                    }
                }
            }
        }

        binding.voivodeshipSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                viewModel.taxOffices.value?.let {
                    // Guards against a position outside the key list, for example a stale callback
                    // after the adapter changes.
                    if (position < it.size) {
                        val voivodeship = it.keys.toList()[position]

                        viewModel.currentVoivodeship.value?.let { currentVoivodeshipId ->
                            if (currentVoivodeshipId != voivodeship.id)
                                viewModel.currentVoivodeship.postValue(voivodeship.id)
                        } ?: viewModel.currentVoivodeship.postValue(voivodeship.id)
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

        binding.taxOfficeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                viewModel.taxOffices.value?.let { taxOffices ->
                    viewModel.currentVoivodeship.value?.let { voivodeshipId ->
                        taxOffices.keys.firstOrNull { voivodeship -> voivodeship.id == voivodeshipId }?.let {
                            taxOffices[it]?.let { taxOfficeList ->
                                if (position < taxOfficeList.size) {
                                    val taxOffice = taxOfficeList[position]
                                    // Same change check as for the voivodeship: an equal code is
                                    // not posted, and a null one is always set.
                                    viewModel.currentTaxOfficeCode.value?.let { currentTaxOfficeCode ->
                                        if (currentTaxOfficeCode != taxOffice.code)
                                            viewModel.currentTaxOfficeCode.postValue(taxOffice.code)
                                    } ?: viewModel.currentTaxOfficeCode.postValue(taxOffice.code)
                                }
                            }
                        }
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

        // Runs last, once all observers and spinner listeners are in place.
        viewModel.checkSavedSubject()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? FiscalActivity)?.hideTitle()
        _binding = FragmentFiscalizationFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // Lets binding expressions in the layout observe LiveData from the view model.
        binding.lifecycleOwner = this
        initUI()
    }
}
