/*
 * Shows the sale-address edit form, bound to EditSaleAddressViewModel through data binding so the
 * layout reads and writes its fields directly. The save button calls save(), and the fragment
 * waits for addressUpdate to report success. When it does, the fragment calls
 * invalidateSubjectAddress() and pops back to the previous screen. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.galmelor.posfiscal.ui.settings.sale_address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentEditAddressFormBinding
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class EditSaleAddressFragment : Fragment() {

    private var _binding: FragmentEditAddressFormBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!
    /**
     * Created lazily on first access and scoped to this fragment; the factory passes the
     * application object into the view model.
     */
    private val editSaleAddressViewModel: EditSaleAddressViewModel by lazy { ViewModelProvider(this, BaseViewModelFactory { EditSaleAddressViewModel(getPOSFiscalApp()) })[EditSaleAddressViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEditAddressFormBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            viewModel = editSaleAddressViewModel
            // Gives LiveData expressions in the layout an owner, so they refresh as values change.
            lifecycleOwner = this@EditSaleAddressFragment

            saveAddressMaterialButton.setOnClickListener {
                editSaleAddressViewModel.save()
            }
        }

        editSaleAddressViewModel.addressUpdate.observe(viewLifecycleOwner) {
            // Only a true value leaves the form; false keeps the user here.
            if (it) {
                // This runs before navigating up; the address screen also calls the same method
                // from onResume in its own view model.
                editSaleAddressViewModel.invalidateSubjectAddress()

                findNavController().navigateUp()
            }
        }

        binding.toolbar.title.text = getString(R.string.edit_sale_address)
        binding.toolbar.back.setOnClickListener {
            findNavController().navigateUp()
        }
    }
}
