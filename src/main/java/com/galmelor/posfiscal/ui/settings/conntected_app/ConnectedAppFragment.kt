/*
 * Shows the connected devices, lets the user remove one by swiping its row, and activates a device
 * when one is clicked. A lazily built view model over the app's database repository loads the
 * list, and the fragment observes its list, error and removal-result LiveData. The list is
 * reloaded after a successful removal or when a sticky ConnectedDeviceEvent arrives on the main
 * thread. The binding exists only between onCreateView and onDestroyView.
 */
package com.galmelor.posfiscal.ui.settings.conntected_app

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
import com.galmelor.posfiscal.databinding.FragmentConnectedAppBinding
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.models.ConnectedDeviceWrapper
import com.galmelor.posfiscal.models.events.ConnectedDeviceEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.settings.conntected_app.adapter.ConnectedDevicesAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.swipeToRemove
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConnectedAppFragment : BaseFragment(), OnItemClickListener {

    /**
     * Set only while the view exists and nulled in onDestroyView so the old view hierarchy is not
     * kept; reading binding outside that window throws.
     */
    private var _binding: FragmentConnectedAppBinding? = null
    private val binding get() = _binding!!

    /**
     * Built on first access in onViewCreated; the factory passes the app's database repository
     * into the view model.
     */
    private val viewModel: ConnectedAppViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { ConnectedAppViewModel(getPOSFiscalApp().dbRepository) }
        )[ConnectedAppViewModel::class.java]
    }

    private val adapter = ConnectedDevicesAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConnectedAppBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Order matters here: the RecyclerView and adapter must be ready before observers submit
     * lists, and the refresh is requested only once the observers are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
        viewModel.refreshConnectedDeviceList()
    }

    private fun initUi() {
        binding.connectedAppsRecyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ConnectedAppFragment.context)
            addItemDecoration(DividerItemDecoration(this@ConnectedAppFragment.context, DividerItemDecoration.VERTICAL))
            adapter = this@ConnectedAppFragment.adapter
            // A swipe takes the item at that position from the adapter's current list and asks the
            // view model to delete its device; the list reloads once the removal result comes back
            // true.
            swipeToRemove(requireContext()) { position ->
                viewModel.deleteConnectedDevice(
                    (this@ConnectedAppFragment.adapter.differ.currentList[position] as ConnectedDeviceWrapper).connectedDevice
                )
            }
        }

        binding.toolbar.apply {
            title.text = getString(R.string.connected_app)
            back.setOnClickListener { findNavController().popBackStack() }
        }
    }

    private fun observeViewModel() {
        // A null list is treated as empty, which also shows the empty-state view.
        viewModel.connectedDevices.observe(viewLifecycleOwner) { list ->
            list.orEmpty().toMutableList().run {
                adapter.differ.submitList(this)
                setContentUi(isEmpty())
            }
        }

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            // Uses the generic message when the error carries no text.
            showToast(it ?: getString(R.string.text_something_went_wrong))
        })

        viewModel.isRemovedSuccessfully.observe(viewLifecycleOwner, EventObserver {
            // A failed removal triggers no reload.
            if (it) {
                viewModel.refreshConnectedDeviceList()
            }
        })
    }

    private fun setContentUi(contentNotAvailable: Boolean) {
        binding.emptyList.emptyView.shouldBeVisibleIf(contentNotAvailable)
        if (contentNotAvailable) {
            binding.emptyList.noContentMessage.text = getString(R.string.text_error_menu_not_found)
        }
    }

    /**
     * Removing the sticky event after handling it stops EventBus from delivering it again on a
     * later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: ConnectedDeviceEvent) {
        viewModel.refreshConnectedDeviceList()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Only ConnectedDevice items are activated; clicks on any other item type are ignored.
     */
    override fun onClick(item: Any) {
        (item as? ConnectedDevice)?.let { viewModel.activate(it) }
    }
}
