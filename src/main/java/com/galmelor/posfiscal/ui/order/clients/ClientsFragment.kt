/*
 * Shows a paged, searchable list of clients and lets the user pick, delete, edit or add one. The
 * view model's paging flow feeds the adapter, and typed search text goes into the view model's
 * query value. Swiping a row either deletes the client or opens the add-client screen with an edit
 * title and the client's tax number. A successful delete or a sticky RefreshClients event
 * invalidates the paging source so the list reloads. Tapping a client posts a ClientEvent on the
 * EventBus and pops back, handing the chosen client to the previous screen.
 */
package com.galmelor.posfiscal.ui.order.clients

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentClientsBinding
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.models.events.ClientEvent
import com.galmelor.posfiscal.models.events.RefreshClients
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.order.clients.adapter.ClientsAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.swipeToRemoveOrEdit
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClientsFragment : BaseFragment(), OnItemClickListener {

    private var _binding: FragmentClientsBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * The fragment is passed as the click listener, so row taps arrive in onClick.
     */
    private val adapter = ClientsAdapter(this)
    /**
     * Built lazily so the view model and the app's dbRepository lookup happen on first use, when
     * the fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory {
                ClientsViewModel(
                    getPOSFiscalApp().dbRepository
                )
            }).get(
            ClientsViewModel::class
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentClientsBinding.inflate(inflater, container, false)

        (activity as? FiscalActivity)?.hideTitle()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no destroyed views while it sits on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()

        lifecycleScope.launch {
            // collectLatest drops a pending submitData when newer PagingData arrives, such as
            // after a query change.
            viewModel.listOfItem.collectLatest { posClients ->
                adapter.submitData(posClients)
            }
        }
    }

    private fun initUI() {

        binding.clientsRecyclerView.setHasFixedSize(true)
        binding.clientsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.clientsRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.clientsRecyclerView.adapter = adapter

        // The first lambda removes and the second edits; when getClient returns null, delete is
        // skipped and edit passes a null tax number.
        binding.clientsRecyclerView.swipeToRemoveOrEdit(requireContext(), { pos ->
            adapter.getClient(pos)?.let { client ->
                viewModel.deleteClient(client)
            }
        }, { position ->
            val item = adapter.getClient(position)
            // Navigates only while this fragment is still the current destination, so a repeated
            // swipe after navigation has started doesn't call navigate from the wrong destination.
            findNavController().currentDestination?.takeIf {
                it.id == R.id.clients_fragment
            }?.let {

                findNavController().navigate(
                    ClientsFragmentDirections.actionClientsFragmentToAddClientFragment(
                        getString(R.string.edit),
                        item?.taxNumber
                    )
                )
            }
        })

        // A null query is stored as an empty string.
        binding.clientsSearchView.textChangeListener { query ->
            viewModel.queryChannel.value = query ?: ""
            true
        }

        binding.addNewClientFAB.setOnClickListener { startAddClientFragment(it) }

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            // Falls back to the unknown string when the error carries no message.
            showToast(it ?: getString(R.string.unknown))
        })

        viewModel.isRemovedSuccessfully.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                // Only a successful removal reloads the pages.
                viewModel.invalidatePagingSource()
            }
        })
    }

    private fun startAddClientFragment(v: View) {
        findNavController().currentDestination?.takeIf {
            it.id == R.id.clients_fragment
        }?.let {
            findNavController().navigate(
                ClientsFragmentDirections.actionClientsFragmentToAddClientFragment(
                    getString(R.string.add_new),
                    null
                )
            )
        }
    }

    /**
     * Being sticky, a RefreshClients posted before subscription is still delivered; removing it
     * afterward keeps it from firing again on the next subscription.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RefreshClients) {
        viewModel.invalidatePagingSource()
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onClick(item: Any) {
        // The cast assumes the adapter only reports Client items; any other type throws
        // ClassCastException.
        EventBus.getDefault().post(ClientEvent(item as Client))
        findNavController().popBackStack()
    }
}
