/*
 * Shows the details of one canceled receipt, chosen by the order ID from the navigation arguments,
 * and lets the user verify its hash and print it. The view model is built with that order ID and
 * exposes LiveData for the receipt, its products, the cashier, the hash-check result, the
 * broken-database flag and a printout bitmap. The fragment only fills views from these observers
 * and forwards clicks back to the view model. A verify click starts a spinner that stays until the
 * hash-check result arrives. A print click later comes back as a bitmap that is handed to the
 * activity before navigating to the preview.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.details

import android.animation.ObjectAnimator
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentHistorySalesDetailsBinding
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.ui.reports.history_canceled_sale.details.adapter.CanceledProductAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.animateArrow
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toggleVisibility
import com.galmelor.posfiscal.utils.extensions.toHour
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDate
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class HistoryCanceledSalesDetailsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so it may only be used from view-lifecycle callbacks and listeners.
     */
    private var _binding: FragmentHistorySalesDetailsBinding? = null
    private val binding get() = _binding!!

    internal val args: HistoryCanceledSalesDetailsFragmentArgs by navArgs()

    /**
     * The factory lambda runs only when no instance exists yet, so the view model and its order ID
     * survive configuration changes; navigation args must be readable on first access.
     */
    private val viewModel: HistoryCanceledSalesDetailsViewModel by viewModels {
        BaseViewModelFactory {
            HistoryCanceledSalesDetailsViewModel(
                getPOSFiscalApp(),
                getPOSFiscalApp().dbRepository,
                args.orderID
            )
        }
    }

    /**
     * Created once per fragment instance, so it outlives recreated views and is attached again to
     * each new recycler view in initUi.
     */
    private val adapter = CanceledProductAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistorySalesDetailsBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept while the fragment sits
        // on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        observeViewModel()
    }

    private fun initUi() {
        binding.apply {
            productsRecyclerView.setHasFixedSize(true)
            productsRecyclerView.layoutManager = LinearLayoutManager(context)
            productsRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            productsRecyclerView.adapter = adapter

            // Local to this view instance, so it restarts at 0 whenever the view is recreated;
            // each click flips it 0 → 180 → 0 and animates the arrow to match the toggled content.
            var documentSignArrowRotation = 0
            documentSignHeader.setOnClickListener {
                documentSignArrowRotation = if (documentSignArrowRotation == 0) 180 else 0
                documentSignArrow.animateArrow(documentSignArrowRotation.toFloat())
                documentSignContent.toggleVisibility()
            }

            toolbar.print.setOnClickListener {
                viewModel.generatePrintOut()
            }

            toolbar.back.setOnClickListener { findNavController().popBackStack() }

            toolbar.details.setOnClickListener { viewModel.showPopup(toolbar.details) }

            toolbar.title.text = getString(R.string.canceled_sale)
        }

    }

    /**
     * Besides filling the receipt fields, it hides the payment, select-all and return controls of
     * the shared details layout, which do not apply to a canceled receipt.
     */
    private fun initView(item: CanceledReceipt) {
        binding.apply {
            jpkNoTextView.text = item.jpkNo.toString()
            billNoTextView.text = item.receiptNo.toString()
            dateTextView.text = item.createdAt.toSimpleDate()
            hourTextView.text = item.createdAt.toHour()

            grossSumTextView.text = item.price.toPriceFormat()
            returnablePackagingTextView.text = item.returnablePackaging.toPriceFormat()
            netSumTextView.text = item.netPrice.toPriceFormat()
            taxSumTextView.text = item.taxPrice.toPriceFormat()

            paymentDescTextView.visibility = View.GONE
            paymentTextView.visibility = View.GONE
            selectAllDescTextView.visibility = View.GONE
            selectAllCheckBox.visibility = View.GONE

            returnItemButton.visibility = View.GONE

            reportSignTextView.text = "${getString(R.string.report_signature)}: ${item.sign}"
            sha.text = "${getString(R.string.sha)}: ${item.hash}"
            verify.setOnClickListener {
                // Disabled so validation cannot be started again until the isCorrectDatabase
                // observer re-enables the button.
                verify.isEnabled = false

                val drawableProgress = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.roate_drawable
                ) as RotateDrawable
                // Level runs over the RotateDrawable's full range of 0 to 10000, giving one turn
                // per second, repeated indefinitely.
                val animation =
                    ObjectAnimator.ofInt(drawableProgress, "level", 0, 10000).apply {
                        duration = 1000L
                        repeatCount = ObjectAnimator.INFINITE
                        interpolator = LinearInterpolator()
                    }
                binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    drawableProgress,
                    null
                )

                animation.start()

                // The result comes back asynchronously through isCorrectDatabase, which replaces
                // the spinning drawable.
                viewModel.validateHash(item)
            }
        }
    }

    private fun initCashier(item: User) {
        binding.cashierBillTextView.text = item.fullName
    }

    private fun observeViewModel() {
        // Null emissions are ignored, so previously shown values stay on screen.
        viewModel.canceledReceipt.observe(viewLifecycleOwner) { item ->
            item?.run { initView(this) }
        }

        viewModel.listItemSales.observe(viewLifecycleOwner) { item ->
            item?.run {
                // Copies into a new ArrayList so the adapter does not hold the same list instance
                // the LiveData emitted.
                adapter.itemSales = ArrayList(this)
            }
        }

        viewModel.cashier.observe(viewLifecycleOwner) { item ->
            item?.run { initCashier(this) }
        }

        // Swaps the spinner for a result icon chosen by the boolean and re-enables the verify
        // button for another check.
        viewModel.isCorrectDatabase.observe(viewLifecycleOwner) { item ->
            binding.verify.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    requireContext(),
                    if (item) 2131231059 else 2131231064
                ),
                null
            )

            binding.verify.isEnabled = true
        }

        // The details button shows only while the view model reports a broken database.
        viewModel.isBrokeDatabase.observe(viewLifecycleOwner) { item ->
            binding.toolbar.details.shouldBeVisibleIf(item)
        }

        // Navigation runs only while this fragment is the current destination, because navigating
        // with this action from another destination would fail.
        viewModel.printOutBitmap.observe(viewLifecycleOwner, EventObserver { bitmap ->
            if (findNavController().currentDestination?.id == R.id.navigation_history_canceled_sales_details_fragment) {
                // If no receipt has loaded yet, the bitmap is dropped and no navigation happens.
                val sale = viewModel.canceledReceipt.value ?: return@EventObserver

                (activity as FiscalActivity).setPrintOutBitmap(bitmap)
                // Passes the receipt id, a true flag and a string to the preview; the bitmap
                // itself travels through the activity, not the arguments.
                findNavController().navigate(
                    HistoryCanceledSalesDetailsFragmentDirections.actionNavigationHistoryCanceledSalesDetailsFragmentToPrintOutPreviewFragment(
                        sale.id,
                        true,
                        getString(2131951894)
                    )
                )
            }
        })
    }
}
