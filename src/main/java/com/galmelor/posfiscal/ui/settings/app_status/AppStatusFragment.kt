/*
 * Shows an app status screen: an AppStatusViewModel built from the app's database repository and
 * application supplies LiveData for root status, checksum value and errors, certificates and a
 * software print, and each observer writes into the view binding. The binding exists only between
 * onCreateView and onDestroyView, and every observer and click handler reaches it through
 * getBinding. The menu's recheck item reruns all checks. The print button asks the view model for
 * a bitmap, which is handed to FiscalActivity before navigating to the preview. Four headers
 * expand or collapse their sections while turning their arrows.
 */
package com.galmelor.posfiscal.ui.settings.app_status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentAppStatusBinding
import com.galmelor.posfiscal.ui.settings.app_status.adapter.CertsAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.animateArrow
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.toggleVisibility
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import java.util.UUID

class AppStatusFragment : Fragment() {
    private var _binding: FragmentAppStatusBinding? = null
    /**
     * Each rotation field holds the current arrow angle of one collapsible section, either 0 or
     * 180; all start at 0 and only the matching header click handler flips them.
     */
    private var apiIconRotation: Int = 0
    private var certIconRotation: Int = 0
    private var crkIconRotation: Int = 0
    private var sumIconRotation: Int = 0


    /**
     * Created on first use and scoped to this fragment through ViewModelProvider, so the factory
     * lambda runs only when the provider holds no stored instance.
     */
    private val viewModel: AppStatusViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            AppStatusViewModel(
                getPOSFiscalApp().dbRepository,
                getPOSFiscalApp()
            )
        })[AppStatusViewModel::class.java]
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): FragmentAppStatusBinding = _binding!!

    private fun observeViewModel() {
        with(viewModel) {
            // The root label stays hidden until the first emission; true shows the success string,
            // false the error string.
            isRootDevice.observe(viewLifecycleOwner) { isRooted ->
                getBinding().rootStatus.visibility = View.VISIBLE
                getBinding().rootStatus.text = getString(
                    if (isRooted)
                        R.string.status_success else R.string.status_error
                )
            }

            // Any emission, whatever its value, hides and clears the checksum error.
            isCorrectChecksum.observe(viewLifecycleOwner) {
                getBinding().errorChecksumTextView.visibility = View.GONE
                getBinding().errorChecksumTextView.text = ""
            }

            // A null message is ignored, so an earlier error stays visible until isCorrectChecksum
            // emits.
            checksumError.observe(viewLifecycleOwner) { errorMessage ->
                errorMessage?.let {
                    getBinding().errorChecksumTextView.visibility = View.VISIBLE
                    getBinding().errorChecksumTextView.text = it
                }
            }

            checkSum.observe(viewLifecycleOwner) { i ->
                getBinding().checksumValue.text = i
                // The header becomes clickable only once a checksum has arrived, so the section
                // cannot be expanded while it has no value; each emission replaces the listener.
                getBinding().checkSumHeader.setOnClickListener { onChecksumHeaderClicked(it) }
            }


            // A new adapter is built for every emission from a copy of the list; a null list
            // throws through the non-null assertion.
            certificates.observe(viewLifecycleOwner) { certificates ->
                getBinding().certsRecyclerView.adapter = CertsAdapter(
                    (activity as FiscalActivity).applicationContext,
                    ArrayList(certificates!!)
                )
            }

            softwarePrint.observe(viewLifecycleOwner, EventObserver {
                // Navigating only while this screen is the current destination keeps navigate from
                // being called with an action that does not belong to whatever screen is showing.
                if (findNavController().currentDestination?.id == R.id.navigation_app_status) {
                    (activity as FiscalActivity).setPrintOutBitmap(
                        it
                    )
                    // The bitmap reaches the preview through FiscalActivity, not through the
                    // navigation arguments, which carry only a fresh random id, false and the
                    // header text.
                    val id = UUID.randomUUID()
                    val header = getString(R.string.software_print)
                    findNavController().navigate(
                        AppStatusFragmentDirections.actionNavigationAppStatusToPrintOutPreviewFragment(
                            id,
                            false,
                            header
                        )
                    )
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAppStatusBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        // Bound to viewLifecycleOwner and RESUMED, so the recheck item appears only while the view
        // is resumed and the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.appstatus_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        R.id.recheck -> {
                            viewModel.checkAll()
                        }
                    }
                    // Returns true for every item, not only recheck, so this provider reports any
                    // menu selection as handled.
                    return true
                }

                override fun onPrepareMenu(menu: Menu) {

                }

                override fun onMenuClosed(menu: Menu) {
                }
            }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy; getBinding throws from here
        // on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered here because the binding and viewLifecycleOwner both exist by
        // now.
        observeViewModel()
        getBinding().crkStatusContainer.setOnClickListener { onCrkHeaderClicked(it) }
        getBinding().apiStatusContainer.setOnClickListener { onApiHeaderClicked(it) }
        getBinding().certContainer.setOnClickListener { onCertHeaderClicked(it) }
        getBinding().toolbar.print.setOnClickListener{onSoftwarePrintClicked(it)}
        getBinding().toolbar.back.setOnClickListener{ onBackClicked(it)}
        getBinding().toolbar.title.text = getString(R.string.app_status)
    }

    private fun onSoftwarePrintClicked(view: View) {
        viewModel.generateSoftwarePrint()
    }

    private fun onBackClicked(view: View) {
        findNavController().popBackStack()
    }

    private fun onChecksumHeaderClicked(view: View) {
        // Each click flips the angle, for example 0 to 180 on the first click and back to 0 on the
        // second, while toggleVisibility shows or hides the section in step with the arrow.
        sumIconRotation = if (sumIconRotation == 0) 180 else 0
        getBinding().checkSumDropDown.animateArrow(sumIconRotation.toFloat())
        getBinding().checksumValue.toggleVisibility()
    }

    private fun onCrkHeaderClicked(view: View) {
        crkIconRotation = if (crkIconRotation == 0) 180 else 0
        getBinding().crkStatusDropDown.animateArrow(crkIconRotation.toFloat())
        getBinding().crkStatusFragmentContainer.toggleVisibility()
    }

    private fun onApiHeaderClicked(view: View) {
        apiIconRotation = if (apiIconRotation == 0) 180 else 0
        getBinding().apiStatusDropDown.animateArrow(apiIconRotation.toFloat())
        getBinding().apiStatusFragmentContainer.toggleVisibility()
    }

    private fun onCertHeaderClicked(view: View) {
        certIconRotation = if (certIconRotation == 0) 180 else 0
        getBinding().certDropDown.animateArrow(certIconRotation.toFloat())
        getBinding().certsRecyclerView.toggleVisibility()
    }

}
