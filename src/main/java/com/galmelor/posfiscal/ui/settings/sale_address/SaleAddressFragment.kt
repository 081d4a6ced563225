/*
 * Shows the store's sale address and lets the user export it to a file or open the edit form.
 * initUI wires button clicks to SaleAddressReadyViewModel and observes its LiveData. One-shot
 * events (exported file, saved file, permission request, error, move to edit) go through
 * EventObserver, while the loading and isEdit states are observed directly. Each navigation first
 * checks that the current destination is still this fragment. onResume asks the view model to
 * invalidate the address, which also happens when coming back from the edit form.
 */
package com.galmelor.posfiscal.ui.settings.sale_address

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentSaleAddressBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import com.google.android.material.snackbar.Snackbar

class SaleAddressFragment : Fragment() {

    private var _binding: FragmentSaleAddressBinding? = null
    /**
     * Throws outside the view lifecycle, between onDestroyView and the next onCreateView.
     */
    private val binding get() = _binding!!
    private val viewModel: SaleAddressReadyViewModel by lazy { ViewModelProvider(this, BaseViewModelFactory { SaleAddressReadyViewModel(getPOSFiscalApp()) })[SaleAddressReadyViewModel::class.java] }

    private fun initUI() {

        binding.toolbar.edit.setOnClickListener {
            viewModel.moveToEdit()
        }

        binding.exportToFileButton.setOnClickListener {
            // Hands exportToFile over as a function reference, so the view model's dialog flow can
            // call it later.
            viewModel.showExtensionsDialogWithoutFiscalObject(requireActivity(), viewModel::exportToFile, false)
        }
        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver {
            // Navigating from another destination would make the action lookup fail, for example
            // when an event arrives after the user has already left this screen.
            if (findNavController().currentDestination?.id == R.id.saleAddressFragment) {
                // Passes the exported file's absolute path, the current filter value and the
                // report type to the share dialog.
                findNavController().navigate(SaleAddressFragmentDirections.actionSaleAddressFragmentToShareReportFileDialogFragment(it.file.absolutePath, viewModel.filter.value, it.reportType))
            }
        })
        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.file_saved_succesfully))
        })
        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            // Requested through the activity, so the result goes to the activity's permission
            // callback, not to this fragment.
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 71231)
        })
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            binding.fileProgressBar.shouldBeVisibleIf(isLoading)
        }

        viewModel.error.observe(viewLifecycleOwner, EventObserver { error ->
            showSnackBar(error)
        })

        viewModel.moveToEdit.observe(viewLifecycleOwner, EventObserver { mustMoveToEdit ->
            if (mustMoveToEdit && findNavController().currentDestination?.id == R.id.saleAddressFragment) {
                findNavController().navigate(SaleAddressFragmentDirections.actionSaleAddressFragmentToEditAddressFragment())
            }
        })

        viewModel.isEdit.observe(viewLifecycleOwner) {
            // The edit button is visible only while isEdit is true.
            binding.toolbar.edit.shouldBeVisibleIf(it)
        }

        binding.toolbar.title.text = getString(R.string.store_address)
        binding.toolbar.back.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun showSnackBar(message: String) {
        // Anchored to binding.container, so this must run while the view exists; it does when
        // called from observers tied to viewLifecycleOwner.
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSaleAddressBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to this screen, including after the edit form saves and navigates
        // up.
        viewModel.invalidateSubjectAddress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            // Qualified because, inside binding.apply, a bare viewModel refers to the binding's
            // own variable.
            viewModel = this@SaleAddressFragment.viewModel
            lifecycleOwner = this@SaleAddressFragment

            // Observers in initUI use viewLifecycleOwner, so they are removed when the view is
            // destroyed and registered again with each new view.
            initUI()
        }
    }
}
