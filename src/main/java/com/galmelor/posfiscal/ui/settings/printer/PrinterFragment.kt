/*
 * Shows the saved printers in a list whose data comes from PrinterViewModel, which is built with
 * the app's database repository. Swiping a row either deletes that printer through the view model
 * or opens the add-printer screen with the printer's id. The floating button opens the same screen
 * with no id. The list is reloaded after a successful delete and whenever a sticky PrinterEvent
 * arrives, and each new list also updates the empty view and the add button. The binding exists
 * only between onCreateView and onDestroyView, so UI setup and the observers must run inside that
 * window.
 */
package com.galmelor.posfiscal.ui.settings.printer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentPrinterBinding
import com.galmelor.posfiscal.models.events.PrinterEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.settings.printer.adapter.PrintersAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.swipeToRemoveOrEdit
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrinterFragment() : BaseFragment() {
    private var _binding: FragmentPrinterBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView, because _binding is null at
     * those times.
     */
    private val binding get() = _binding!!
    /**
     * The factory lambda runs only when the view model is first created for this fragment's scope,
     * and it passes in the application's database repository.
     */
    private val viewModel by viewModels<PrinterViewModel> {
        BaseViewModelFactory {
            PrinterViewModel(getPOSFiscalApp().dbRepository)
        }
    }
    private val adapter = PrintersAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,

        ): View {
        _binding = FragmentPrinterBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here means the fragment no longer holds the destroyed views while
        // the fragment instance itself stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
    }

    private fun initUi() = with(binding) {
        printersRecyclerView.setHasFixedSize(true)
        printersRecyclerView.layoutManager = LinearLayoutManager(context)
        printersRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        printersRecyclerView.adapter = adapter

        // The first lambda handles a remove swipe and the second an edit swipe. Both receive the
        // adapter position and use it to index the differ's current list.
        printersRecyclerView.swipeToRemoveOrEdit(requireContext(), {
            viewModel.deletePrinter(adapter.getDiffer().currentList[it])
        }, {
            val item = adapter.getDiffer().currentList[it]
            // Empties the displayed list before leaving the screen. Rows appear again only when
            // the printersList observer submits a new list.
            adapter.getDiffer().submitList(emptyList())
            // NavController throws when an action is not defined from the current destination, so
            // this check stops a repeated swipe from navigating a second time.
            if (findNavController().currentDestination?.id == R.id.printerFragment) {
                val printerId = item.id
                findNavController().navigate(
                    PrinterFragmentDirections.actionPrinterFragmentToAddPrinterFragment(printerId)
                )
            }
        })

        addNewPrinterFAB.setOnClickListener(::onAddPrinterClick)
        toolbar.title.text = getString(R.string.lbl_printers)
        toolbar.back.setOnClickListener(::onBackClick)
    }

    private fun onBackClick(view: View) {
        findNavController().navigateUp()
    }

    private fun onAddPrinterClick(view: View) {
        if (findNavController().currentDestination?.id == R.id.printerFragment) {
            findNavController().navigate(
                PrinterFragmentDirections.actionPrinterFragmentToAddPrinterFragment(null)
            )
        }
    }

    private fun observeViewModel() = with(viewModel) {
        printersList.observe(viewLifecycleOwner) {
            // Copies the data into a new list instance, because AsyncListDiffer ignores a
            // submitted list that is the same reference as the one it already holds.
            val list = ArrayList(it)
            adapter.getDiffer().submitList(list)
            setContentUi(list.isEmpty())
        }
        // A null message falls back to the generic error string.
        error.observe(viewLifecycleOwner, EventObserver {
            showToast(it ?: getString(R.string.error_message))
        })
        isRemovedSuccessfully.observe(viewLifecycleOwner, EventObserver { isSuccess ->
            if (isSuccess) {
                showToast(getString(R.string.success_msg))
                // Reloads the list only after a successful delete. A false result shows nothing.
                viewModel.refreshPrintersList()
            }
        })
        isEdit.observe(viewLifecycleOwner) {
            // Follows the same rule as setContentUi: the button shows only in edit mode with an
            // empty list. For example, with edit mode on and two printers listed, it stays hidden.
            binding.addNewPrinterFAB.shouldBeVisibleIf(
                it && viewModel.printersList.value?.isEmpty() == true
            )
        }
    }

    /**
     * Runs on every list emission, so the empty view and the add button are recomputed from both
     * the list and isEdit.
     */
    private fun setContentUi(contentNotAvailable: Boolean) = with(binding){
        errorLayout.emptyView.shouldBeVisibleIf(contentNotAvailable)
        if (contentNotAvailable) {
            errorLayout.noContentMessage.text = getString(R.string.lbl_no_printers)
        }
        addNewPrinterFAB.shouldBeVisibleIf(contentNotAvailable && viewModel.isEdit.value == true)
    }

    /**
     * Because the subscription is sticky, an event posted before this subscriber registers is
     * still delivered on registration. Removing the event afterwards stops it from being delivered
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: PrinterEvent) {
        viewModel.refreshPrintersList()
        EventBus.getDefault().removeStickyEvent(event)
    }
}
