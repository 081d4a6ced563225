/*
 * Screen for adding a product, or editing one when the navigation arguments carry an item ID. Its
 * layout is bound to AddItemViewModel. The two spinners are filled from the view model's product
 * type and tax lists and write the chosen entry back to it. Name edits, the save click and barcode
 * events go into the view model. When the view model reports that adding is complete, the fragment
 * broadcasts an ItemUpdatedEvent and leaves the screen. The repository must be set in
 * onViewCreated before the lazy view model is first read, because the factory uses it.
 */
package com.galmelor.posfiscal.ui.menu.add_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.databinding.FragmentAddProductBinding
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.models.events.BarcodeEvent
import com.galmelor.posfiscal.models.events.ItemUpdatedEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.menu.add_item.adapter.ProductTypeSpinnerAdapter
import com.galmelor.posfiscal.ui.menu.add_item.adapter.TaxSpinnerAdapter
import com.galmelor.posfiscal.utils.CURRENCY_FILTER
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.normalize
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddItemFragment : BaseFragment() {

    /**
     * Holds the binding only from onCreateView to onDestroyView; reading binding outside that
     * window throws.
     */
    private var _binding: FragmentAddProductBinding? = null
    private val binding get() = _binding!!

    private val args by navArgs<AddItemFragmentArgs>()

    /**
     * Read only by the view model factory, so it must be assigned before viewModel is first
     * accessed.
     */
    lateinit var dbRepository:DBRepository
    /**
     * Lazy, so the view model is built at first use, after onViewCreated has set dbRepository.
     * ViewModelProvider hands back an already stored instance for this owner without calling the
     * factory again.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            AddItemViewModel(dbRepository, getPOSFiscalApp(), args.itemID)
        })[AddItemViewModel::class]
    }

    /**
     * Starts the spinner with an empty adapter so the listener is in place before data arrives.
     * Each tax list emission then swaps in a full adapter.
     */
    private fun initTaxAdapter() {
        val taxSpinner = binding.taxSpinner
        taxSpinner.apply {
            adapter = TaxSpinnerAdapter(requireContext(), listOf())

            onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Inside apply, adapter resolves to the spinner's current adapter, so this
                    // reads the adapter set by the latest list emission, not the empty one.
                    val item = adapter.getItem(position) as Tax
                    viewModel.tax.value = item
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }
        // Swapping the adapter resets the spinner, so the view model's current tax is looked up
        // and selected again. An existing choice, such as the tax of an edited item, therefore
        // stays shown.
        viewModel.listOfTax.observe(viewLifecycleOwner) { list ->
            list?.let {
                val adapter = TaxSpinnerAdapter(requireContext(), it)
                binding.taxSpinner.adapter = adapter
                viewModel.tax.value?.let { pt ->
                    val position = adapter.getPosition(pt)
                    binding.taxSpinner.setSelection(position)
                }
            }
        }

    }

    /**
     * Same pattern as the tax spinner: an empty adapter plus listener first, then a new adapter
     * for each product type list.
     */
    private fun initTypeProductAdapter() {
        val spinnerAdapter = ProductTypeSpinnerAdapter(requireContext(), listOf())
        binding.typeProductSpinner.apply {
            adapter = spinnerAdapter
            onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Reads the spinner's current adapter, which the observer below replaces, so
                    // the position maps into the latest list.
                    val item = adapter.getItem(position) as ProductType
                    viewModel.productType.value = item
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }

        viewModel.listOfProductTypes.observe(viewLifecycleOwner) {
            val adapter = ProductTypeSpinnerAdapter(requireContext(), it!!)
            binding.typeProductSpinner.adapter = adapter
            // Restores the previously chosen product type after the adapter swap.
            viewModel.productType.value?.let { pt ->
                val position = adapter.getPosition(pt)
                binding.typeProductSpinner.setSelection(position)
            }
        }
    }

    private fun initUI() {
        // Input restricted by CURRENCY_FILTER.
        binding.grossPrice.filters = arrayOf(CURRENCY_FILTER)

        // The result of the save comes back through the message and addingComplete observers.
        binding.addNewItemButton.setOnClickListener { viewModel.addNewItem() }

        binding.productName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Stores only the normalized text; a null Editable gives an empty string.
                viewModel.normalizedName.value = s?.toString()?.normalize() ?: ""
            }
        })

    }

    private fun observeViewModel() {
        // Shows each message from the view model as a toast.
        viewModel.message.observe(viewLifecycleOwner) { showToast(it!!) }

        // The event is posted before the back stack is popped, using the pair's two values.
        viewModel.addingComplete.observe(viewLifecycleOwner) {
            EventBus.getDefault().post(ItemUpdatedEvent(it.first, it.second))
            findNavController().popBackStack()
        }
    }

    /**
     * Delivered on the main thread. Scans are ignored while this fragment is not visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BarcodeEvent) {
        if (isVisible) {
            viewModel.setBarcode(event.barcode, event.itemSearch)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Not attached to the container here because the fragment manager adds the returned view.
        _binding = FragmentAddProductBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.showTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view hierarchy is not kept by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before binding.viewModel, which triggers the lazy view model creation that
        // needs the repository.
        dbRepository = getPOSFiscalApp().dbRepository
        binding.viewModel = viewModel
        // Lets data binding observe the view model's LiveData.
        binding.lifecycleOwner = this

        initUI()
        initTypeProductAdapter()
        initTaxAdapter()
        observeViewModel()
    }
}
