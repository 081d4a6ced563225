/*
 * Lists the saved payment terminals and lets the user delete one by swiping, edit one by swiping
 * the other way, or add one with the floating button, both of which open the add-terminal screen.
 * Data comes from TerminalViewModel LiveData, which feeds the adapter's differ and switches
 * between the list and an empty-state message. Editing and adding are offered only while the view
 * model's isEdit is true. A sticky TerminalEvent, or a successful delete, makes the view model
 * reload the list.
 */
package com.galmelor.posfiscal.ui.settings.payment_terminal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentTerminalBinding
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.TerminalEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.settings.payment_terminal.adapter.PaymentTerminalsAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.swipeToRemoveOrEdit
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The click handlers take a View so they can be passed as method references, even though they
 * don't use it.
 */
@Suppress("UNUSED_PARAMETER")
class PaymentTerminalFragment : BaseFragment() {

    /**
     * Created on first access, with the factory giving the view model the app's database
     * repository.
     */
    private val viewModel: TerminalViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            TerminalViewModel(
                getPOSFiscalApp().dbRepository
            )
        })[TerminalViewModel::class.java]
    }

    private var _binding: FragmentTerminalBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and access outside that window throws.
     */
    private val binding get() = _binding!!


    /**
     * Created with the fragment, so it outlives view recreation and is reattached in initUi.
     */
    private val adapter = PaymentTerminalsAdapter()

    // Views click listeners

    private fun onAddTerminalClick(view: View) {
        // Navigating only from this destination stops a second quick tap from asking NavController
        // for an action the new destination does not have, which would throw.
        if (findNavController().currentDestination?.id == R.id.terminal_fragment) {
            val action =
                PaymentTerminalFragmentDirections.actionTerminalFragmentToAddTerminalFragment()
            findNavController().navigate(action)
        }
    }

    private fun onBackClick(view: View) {
        findNavController().navigateUp()
    }

    // Initial setups

    private fun initUi() {
        binding.terminalRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    this@PaymentTerminalFragment.context,
                    DividerItemDecoration.VERTICAL
                )
            )
            adapter = this@PaymentTerminalFragment.adapter
        }
        // Swipe callbacks receive an adapter position, which indexes the differ's current list.
        binding.terminalRecyclerView.swipeToRemoveOrEdit(requireContext(), onRemove = {
            viewModel.deleteTerminal(adapter.differ.currentList[it].terminal)
        }, onEdit = { position ->
            viewModel.apply {
                if (isEdit.value == true) {
                    // The terminal is read before the list is cleared, because clearing removes
                    // the row at that position.
                    val terminal = adapter.differ.currentList[position].terminal
                    adapter.differ.submitList(emptyList())
                    if (findNavController().currentDestination?.id == R.id.terminal_fragment) {
                        val action =
                            PaymentTerminalFragmentDirections.actionTerminalFragmentToAddTerminalFragment(
                                terminal.id
                            )
                        findNavController().navigate(action)
                    }
                } else {
                    // When editing is not allowed, the swipe only posts this exception as an event
                    // for another subscriber to report.
                    EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
                }
            }
        })
        binding.addNewTerminalFAB.setOnClickListener(this::onAddTerminalClick)
        binding.toolbar.title.text = getString(R.string.nav_terminal_number)
        binding.toolbar.back.setOnClickListener(this::onBackClick)
    }

    // UI Operations

    private fun observeViewModel() {
        viewModel.terminalList.observe(viewLifecycleOwner) {
            // A fresh ArrayList is submitted because AsyncListDiffer ignores a resubmitted list
            // that is the same instance.
            adapter.differ.submitList(ArrayList(it))
            setContentUi(it.isEmpty())
        }
        // A null error message falls back to the generic error string.
        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showToast(
                it ?: getString(R.string.something_went_wrong)
            )
        })
        viewModel.isRemovedSuccessfully.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showToast(getString(R.string.deleted))
                viewModel.refreshTerminalList()
            }
        })
        viewModel.isEdit.observe(viewLifecycleOwner) {
            // The button is shown only when editing is allowed and the list is known to be empty.
            // A list not yet loaded counts as not empty.
            binding.addNewTerminalFAB.shouldBeVisibleIf(it && viewModel.terminalList.value?.isEmpty() == true)
        }
    }

    /**
     * Applies the same button rule from the list side, so whichever observer fires last decides
     * visibility.
     */
    private fun setContentUi(contentNotAvailable: Boolean) {
        binding.errorLayout.emptyView.shouldBeVisibleIf(contentNotAvailable)
        if (contentNotAvailable)
            binding.errorLayout.noContentMessage.text =
                getString(R.string.empty_terminal_message)
        binding.addNewTerminalFAB.shouldBeVisibleIf(contentNotAvailable && viewModel.isEdit.value == true)
    }

    /**
     * Sticky delivery hands over an event posted before this subscriber was registered. Removing
     * it afterwards stops it from being delivered again later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: TerminalEvent) {
        viewModel.refreshTerminalList()
        EventBus.getDefault().removeStickyEvent(event)
    }

    // Life cycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTerminalBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity?)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before observers start, so the first submitted list has a
        // RecyclerView to show it.
        initUi()
        observeViewModel()
    }

}
