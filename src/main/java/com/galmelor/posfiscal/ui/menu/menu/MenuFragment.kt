/*
 * Shows a searchable, paged list of items and turns taps, swipes and bus events into changes to
 * the current order through MenuViewModel. Each row action first runs the view model's read-only
 * and discount checks. It then either adds the item at once or opens the order dialog, tagged with
 * an AddProductType. The search box and scanned barcodes feed queryChannel, and each PagingData
 * snapshot from listOfItem is submitted to the adapter. On first creation the fragment asks the
 * view model for print-out bitmaps; when they arrive they are stored on FiscalActivity and one
 * preview is opened, chosen by the navigation arguments.
 */
package com.galmelor.posfiscal.ui.menu.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.databinding.FragmentMenuBinding
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.models.events.BarcodeEvent
import com.galmelor.posfiscal.models.events.ItemEvent
import com.galmelor.posfiscal.models.events.ItemUpdatedEvent
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.menu.menu.adapter.MenuAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.swipeToRemoveOrEdit
import com.galmelor.posfiscal.utils.usecase.AddProductType
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

/**
 * The fragment is the click listener for its own adapter. Every row action is launched in
 * lifecycleScope and checks isAdded before it uses the view model, resources or the NavController.
 */
class MenuFragment : BaseFragment(), OnMenuItemClickListener {

    /**
     * Null between onDestroyView and the next onCreateView; reading binding in that window throws,
     * which is why the load-state listener goes through _binding instead.
     */
    private var _binding: FragmentMenuBinding? = null
    private val binding: FragmentMenuBinding
        get() = _binding!!

    /**
     * Created once per fragment instance, so it outlives each view and is attached again to the
     * new RecyclerView in initUI.
     */
    private val adapter = MenuAdapter(this)

    private val args: MenuFragmentArgs by navArgs()
    /**
     * Built on first use; the factory only runs when the fragment-scoped ViewModelProvider holds
     * no MenuViewModel yet.
     */
    private val viewModel: MenuViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory {
                MenuViewModel(
                    getPOSFiscalApp().dbRepository,
                    getPOSFiscalApp()
                )
            }
        )[MenuViewModel::class.java]
    }

    /**
     * Sticky, so an ItemEvent posted before this subscriber is registered is still delivered.
     * Removing it afterwards stops the same item being added again at the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ItemEvent) {
        viewModel.addItem(
            quantity = event.quantity,
            item = event.item,
            price = event.price,
            discount = event.discount,
            discountType = if (event.discount == 0.0) DiscountType.None else event.discountType
        ) {
            // Runs only when addItem invokes the callback: the activity badge goes up by one and
            // the matching row is animated by item id.
            incrementCardBadgeCount()
            adapter.animateItem(event.item.id)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ItemUpdatedEvent) {
        // If the event says the item was updated, only that row is refreshed with an animation;
        // otherwise the whole paging source is invalidated so the list reloads.
        if (event.updated)
            adapter.refreshWithItemAnimation(event.id)
        else
            viewModel.invalidatePagingSource()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BarcodeEvent) {
        // Not sticky: a scan that arrives while the fragment is not visible is ignored rather than
        // written into a hidden search box.
        if (isVisible)
            binding.itemsSearchView.setText(event.barcode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh creation; when saved state exists the print-out is not generated again.
        if (savedInstanceState == null)
            viewModel.generatePrintOut(args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMenuBinding.inflate(inflater, container, false)

        (activity as? FiscalActivity)?.hideTitle()
        (activity as? FiscalActivity)?.selectNavItem(2131297141)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observeViewModel()
        lifecycleScope.launch {
            // Each new PagingData emitted by listOfItem replaces what the adapter shows.
            viewModel.listOfItem.collect {
                adapter.submitData(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The read-only check comes before the discount check, so when both hold only the read-only
     * message appears. Otherwise the order dialog opens with AddProductType.Item.
     */
    override fun onAddChangeItem(item: Item) {
        lifecycleScope.launch {
            if (isAdded) {
                if (viewModel.isReadOnly()) {
                    showToast(getString(2131953883))
                } else if (viewModel.hasDiscount()) {
                    showToast(getString(2131953888))
                } else {
                    if (findNavController().currentDestination?.id == 2131297199)
                        findNavController().navigate(
                            MenuFragmentDirections.actionNavigationMenuToOrderDialog(
                                item,
                                AddProductType.Item
                            )
                        )
                }
            }
        }
    }

    /**
     * Unlike the other add paths there is no dialog: the item is added with the view model's
     * default quantity and price, and the badge increments on success.
     */
    override fun onAddItem(item: Item) {
        lifecycleScope.launch {
            if (isAdded) {
                if (viewModel.isReadOnly())
                    showToast(getString(2131953883))
                else if (viewModel.hasDiscount()) {
                    showToast(getString(2131953888))
                } else
                    viewModel.addItem(item = item) { incrementCardBadgeCount() }
            }
        }
    }

    /**
     * Same guards as onAddChangeItem, but the dialog opens with AddProductType.Deposit.
     */
    override fun onDepositItem(item: Item) {
        lifecycleScope.launch {
            if (isAdded) {
                if (viewModel.isReadOnly())
                    showToast(getString(2131953883))
                else if (viewModel.hasDiscount()) {
                    showToast(getString(2131953888))
                } else {
                    if (findNavController().currentDestination?.id == 2131297199)
                        findNavController().navigate(
                            MenuFragmentDirections.actionNavigationMenuToOrderDialog(
                                item,
                                AddProductType.Deposit
                            )
                        )
                }
            }
        }
    }

    /**
     * No read-only or discount check here; checkReportDate decides whether the callback runs, and
     * the callback gets back the title and item id to pass to the add-product screen.
     */
    override fun onEditItem(item: Item) {
        lifecycleScope.launch {
            if (isAdded) {
                val title = getString(2131952526)
                viewModel.checkReportDate(title, item.id) { titleDate, idItem ->
                    navigateToAddProductScreen(title = titleDate, itemId = idItem)
                }
            }
        }
    }

    override fun onRefundChangeItem(item: Item) {
        lifecycleScope.launch {
            if (isAdded) {
                if (viewModel.isReadOnly()) {
                    showToast(getString(2131953883))
                } else if (viewModel.hasDiscount()) {
                    showToast(getString(2131953888))
                } else {
                    if (findNavController().currentDestination?.id == 2131297199)
                        findNavController().navigate(
                            MenuFragmentDirections.actionNavigationMenuToOrderDialog(
                                item,
                                AddProductType.Refund
                            )
                        )
                }
            }
        }
    }

    /**
     * Removes the row's item from the database with no read-only or discount check; the paged list
     * reflects the change through its source.
     */
    override fun onRemoveItem(item: Item) {
        lifecycleScope.launch {
            if (isAdded)
                viewModel.removeItemFromDb(item)
        }
    }

    /**
     * Same guards as onAddChangeItem, but the dialog opens with AddProductType.DepositSettlement.
     */
    override fun onSettleDepositItem(item: Item) {
        lifecycleScope.launch {
            if (isAdded) {
                if (viewModel.isReadOnly())
                    showToast(getString(2131953883))
                else if (viewModel.hasDiscount()) {
                    showToast(getString(2131953888))
                } else {
                    if (findNavController().currentDestination?.id == 2131297199)
                        findNavController().navigate(
                            MenuFragmentDirections.actionNavigationMenuToOrderDialog(
                                item,
                                AddProductType.DepositSettlement
                            )
                        )
                }
            }
        }
    }

    private fun incrementCardBadgeCount() {
        (activity as FiscalActivity).incrementCardBadgeCount()
    }

    private fun initUI() {
        binding.itemList.setHasFixedSize(true)
        binding.itemList.layoutManager = LinearLayoutManager(context)
        binding.itemList.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        binding.itemList.adapter = adapter
        // The first lambda handles a swipe to remove and the second a swipe to edit. Each receives
        // an adapter position and resolves it to an item, which can be null.
        binding.itemList.swipeToRemoveOrEdit(
            context = requireContext(),
            {
                // Resolved before launching, so the position is read against the list as it stands
                // when the swipe happens.
                val item = adapter.getItemOnPosition(it)
                lifecycleScope.launch {
                    if (isAdded)
                        item?.let {
                            viewModel.removeItemFromDb(
                                item = it
                            )
                        }
                }
            },
            {
                val item = adapter.getItemOnPosition(it)
                if (item != null)
                    onEditItem(item)
            }
        )

        // While a refresh is loading the progress bar is shown; once it ends, at most one error
        // toast is shown.
        adapter.addLoadStateListener { loadState ->
            if (loadState.refresh is LoadState.Loading) {
                _binding?.loadingItemProgressBar?.visibility = View.VISIBLE
            } else {
                _binding?.loadingItemProgressBar?.visibility = View.GONE

                // The first error found wins, in the order prepend, then append, then refresh. For
                // example, failures in both append and refresh produce only the append message.
                val errorState =
                    loadState.prepend as? LoadState.Error
                        ?: (loadState.append as? LoadState.Error
                            ?: (loadState.refresh as? LoadState.Error))

                errorState?.let {
                    // Falls back to a fixed string resource when the throwable has no message.
                    val message = it.error.message ?: getString(2131954389)
                    showToast(message)
                }
            }
        }

        binding.itemsSearchView.textChangeListener {
            // A null text becomes an empty query, which the view model receives as an empty
            // string.
            viewModel.queryChannel.value = it ?: ""
            true
        }

        binding.addNewItemFAB.setOnClickListener {
            lifecycleScope.launch {
                if (isAdded) {
                    val title = getString(2131951676)
                    // A null item id means the add-product screen opens for a new item rather than
                    // an existing one.
                    viewModel.checkReportDate(title, null) { titleDate, idItem ->
                        navigateToAddProductScreen(titleDate, idItem)
                    }
                }
            }
        }

        // The bitmaps are used only when the current destination is 2131297199; otherwise the
        // emission is ignored.
        viewModel.printOutBitmap.observe(viewLifecycleOwner, EventObserver { bitMap: List<PrintingBitmap> ->
            if (findNavController().currentDestination?.id == 2131297199) {
                (activity as FiscalActivity).setPrintOutBitmap(bitMap)
                // Only one preview opens: receiptId takes precedence over canceledReceiptId, which
                // takes precedence over mibeNixPrintId. The bitmaps are stored on the activity
                // before any navigation.
                if (args.receiptId != null) {
                    if (findNavController().currentDestination?.id != 2131297331) {
                        findNavController().navigate(
                            MenuFragmentDirections.actionNavigationPaymentToHistoryPreviewFragment(
                                title = getString(2131953893),
                                bitmapId = args.receiptId!!,
                                markPrinted = true,
                                onlyPreview = false
                            )
                        )
                    }
                } else if (args.canceledReceiptId != null) {
                    if (findNavController().currentDestination?.id != 2131297331) {
                        findNavController().navigate(
                            MenuFragmentDirections.actionNavigationPaymentToHistoryPreviewFragment(
                                title = getString(2131951894),
                                bitmapId = args.canceledReceiptId!!,
                                markPrinted = true,
                                onlyPreview = false
                            )
                        )
                    }
                } else if (args.mibeNixPrintId != null) {
                    if (findNavController().currentDestination?.id != 2131297331) {
                        findNavController().navigate(
                            MenuFragmentDirections.actionNavigationPaymentToHistoryPreviewFragment(
                                title = getString(2131953204),
                                bitmapId = args.mibeNixPrintId!!,
                                markPrinted = false,
                                onlyPreview = false
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Shared by the add button and the edit path. Navigation happens only from destination
     * 2131297199, so a callback that arrives after the screen has changed does nothing.
     */
    private fun navigateToAddProductScreen(title: String, itemId: UUID?) {
        if (findNavController().currentDestination?.id == 2131297199)
            findNavController().navigate(
                MenuFragmentDirections.actionNavigationMenuToAddItemFragment(
                    dynamicTitle = title,
                    itemID = itemId
                )
            )
    }

    private fun observeViewModel() {
        // Null values are skipped, so only non-null error strings reach the toast.
        viewModel.error.observe(viewLifecycleOwner) {
            if (it != null)
                showToast(it)
        }
    }
}
