/*
 * Shows a scrolling preview of the printout bitmaps held by the hosting FiscalActivity and lets
 * the user send them to a bitmap-printing dialog, either as a paper print or as an e-receipt. The
 * navigation arguments supply the title, the bitmap id, the mark-printed flag and the switches for
 * e-receipt and preview-only modes. The view binding exists only between onCreateView and
 * onDestroyView. A sticky RefreshPreview event rebuilds the list from the activity's current
 * bitmaps.
 */
package com.galmelor.posfiscal.ui.print

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentPrintOutPreviewBinding
import com.galmelor.posfiscal.models.events.RefreshPreview
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.utils.extensions.POSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.showToast
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrintOutPreviewFragment : BaseFragment() {

    private var _binding: FragmentPrintOutPreviewBinding? = null

    /**
     * Non-null accessor that is valid only while the view exists; it throws once onDestroyView has
     * cleared _binding.
     */
    private val binding get() = _binding!!

    private val args: PrintOutPreviewFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrintOutPreviewBinding.inflate(inflater, container, false)
        (activity as FiscalActivity).hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the old
        // view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.text = args.title

        // With no bitmaps the method stops here: only the title is set, no click listeners are
        // attached and the list stays empty.
        val prints = (activity as FiscalActivity).printOutBitmap ?: return

        with(binding.toolbar) {
            print.setOnClickListener {
                lifecycleScope.launch {
                    // Navigating only while still on the printouts destination ignores repeated
                    // taps after the dialog has opened, because from the new destination this
                    // action would not be found.
                    if (findNavController().currentDestination?.id == R.id.navigation_printouts) {
                        // In offline mode the dialog opens at once, skipping the open-order check
                        // below.
                        if (AppSettings.isOfflineMode(POSFiscalApp.dbRepository)) {
                            findNavController().navigate(
                                PrintOutPreviewFragmentDirections.actionNavigationPrintoutsToDialogBitmapPrinting(
                                    args.bitmapId,
                                    args.markPrinted,
                                )
                            )
                            return@launch
                        }
                        // Printing is refused while the current order still has items
                        val draft = POSFiscalApp.dbRepository.setOrGetOrder()
                        if (draft.items.isNotEmpty()) {
                            showToast(getString(R.string.cant_print))
                            return@launch
                        }
                        findNavController().navigate(
                            PrintOutPreviewFragmentDirections.actionNavigationPrintoutsToDialogBitmapPrinting(
                                args.bitmapId,
                                args.markPrinted,
                            )
                        )
                    }
                }
            }
            // The e-receipt button appears only when requested. It opens the same dialog with
            // eReceipt set to true and has no open-order or offline check.
            if (args.eReceipt) {
                eReceipt.show()
                eReceipt.setOnClickListener {
                    lifecycleScope.launch {
                        if (findNavController().currentDestination?.id == R.id.navigation_printouts) {
                            findNavController().navigate(
                                PrintOutPreviewFragmentDirections.actionNavigationPrintoutsToDialogBitmapPrinting(
                                    args.bitmapId,
                                    args.markPrinted,
                                    eReceipt = true,
                                )
                            )
                        }
                    }
                }
            }
            // This runs after the listeners are attached, so it overrides the show() above and
            // leaves neither action visible.
            if (args.onlyPreview) {
                print.hide()
                eReceipt.hide()
            }
            back.setOnClickListener { findNavController().navigateUp() }
        }

        setPrint(prints)
    }

    private fun setPrint(prints: List<PrintingBitmap>) {
        // The adapter is built inside lifecycleScope, together with the paper width read from
        // settings.
        lifecycleScope.launch {
            binding.printsRecyclerView.adapter = PrintsAdapter(
                prints,
                AppSettings.getPaperWidth(POSFiscalApp.dbRepository)
            )
        }
    }

    /**
     * Being sticky, an event posted before this subscriber registers is still delivered on
     * registration. MAIN mode is needed because the handler replaces the RecyclerView adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(refreshPreview: RefreshPreview) {
        val prints = (activity as FiscalActivity).printOutBitmap ?: return
        setPrint(prints)
        // Consume the sticky event so it is not delivered again
        EventBus.getDefault().removeStickyEvent(refreshPreview)
    }
}
