/*
 * Shows the CRK connection status screen and keeps it up to date. A view model, built from the
 * app's database repository and the application, exposes loading, error, success, per-API dates
 * and error messages, and sync dates as observable values, and each observer copies one of them
 * into the layout. onAttach must run first because the cast activity is used to hide the title and
 * to load icons. A LastCrkSendJPKDateRefresh event makes the view model refresh again, and tapping
 * the data API header posts an on-demand sync request.
 */
package com.galmelor.posfiscal.ui.settings.crk_status

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentCRKStatusBinding
import com.galmelor.posfiscal.models.events.LastCrkSendJPKDateRefresh
import com.galmelor.posfiscal.models.events.SyncOnDemand
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CRKStatusFragment : BaseFragment() {

    /**
     * Lazy, so the provider is first asked after the fragment is attached. Because it is scoped to
     * this fragment, the same view model is returned across configuration changes.
     */
    private val viewModel: CRKStatusViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            CRKStatusViewModel(
                getPOSFiscalApp().dbRepository,
                getPOSFiscalApp()
            )
        })[CRKStatusViewModel::class.java]
    }

    /**
     * Non-null only between onCreateView and onDestroyView. The binding accessor throws outside
     * that window.
     */
    private var _binding: FragmentCRKStatusBinding? = null
    private val binding get() = _binding!!

    private lateinit var activity: FiscalActivity
    /**
     * A null or empty message gives the checkmark and anything else gives the fail icon. For
     * example, "" gives the checkmark and "timeout" gives the fail icon.
     */
    private fun getStatusIcon(errorMessage: String?): Drawable? {
        return ContextCompat.getDrawable(
            activity, if (errorMessage.isNullOrEmpty()) {
                R.drawable.checkmark_check_icon
            } else {
                R.drawable.close_fail_icon
            }
        )

    }

    /**
     * Delivered on the main thread, so the refresh and the observer updates it causes touch views
     * safely from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LastCrkSendJPKDateRefresh) {
        viewModel.refreshCrkStatus()
        CRKStatusFragment::class.simpleName
    }

    fun initUI() {
        // Retry re-runs the status test. Its outcome comes back through isError and isSuccess.
        binding.crkFail.crkTryAgainButton.setOnClickListener {
            viewModel.crkStatusTest()
        }
        binding.crkDataApiHeader.setOnClickListener {
            // Nothing is awaited here; the request goes onto the default event bus.
            EventBus.getDefault().post(SyncOnDemand(0L, true))

        }
    }

    fun observeViewModel() {
        viewModel.isLoading.observe(viewLifecycleOwner) {
            // Only false is acted on, so once the connecting layout is hidden, a later true does
            // not show it again.
            if (!it) {
                binding.connectingLinearLayout.visibility = ViewGroup.GONE
            }
        }

        viewModel.isError.observe(viewLifecycleOwner) {
            // A null or empty error leaves both panels as they are. Whichever of the error and
            // success observers fires last decides which panel is visible.
            if (!it.isNullOrEmpty()) {
                binding.crkSuccess.root.visibility = ViewGroup.GONE
                binding.crkFail.root.visibility = ViewGroup.VISIBLE
                binding.crkFail.errorCrkTextView.text = it
            }
        }

        viewModel.isSuccess.observe(viewLifecycleOwner) {
            if (it!!) {
                binding.crkFail.root.visibility = ViewGroup.GONE
                binding.crkSuccess.root.visibility = ViewGroup.VISIBLE
            }
        }

        // Command API status
        viewModel.commandCrkApiDate.observe(viewLifecycleOwner) {
            binding.crkCommandApiDate.text = it?.toSimpleDateAndHour()
        }

        viewModel.commandCrkApiErrorMessage.observe(viewLifecycleOwner) {
            // An empty message hides the error line and shows the success status string. A
            // non-empty one shows the message and the failure string. The icon follows the same
            // test.
            if (it.isNullOrEmpty()) {
                binding.crkCommandApiError.hide()
                binding.crkCommandApiStatus.text = getString(2131952215)
            } else {
                binding.crkCommandApiError.show()
                binding.crkCommandApiError.text = it
                binding.crkCommandApiStatus.text = getString(2131952618)
            }
            binding.crkCommandApiStatusIcon.setImageDrawable(getStatusIcon(it))
        }

        // Data API status
        viewModel.dateCrkApiDate.observe(viewLifecycleOwner) {
            binding.crkDataApiDate.text = it?.toSimpleDateAndHour()
        }

        // Follows the same rules as the command API block above, applied to the data API views.
        viewModel.dateCrkApiErrorMessage.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                binding.crkDataApiError.hide()
                binding.crkDataApiStatus.text = getString(2131952215)
            } else {
                binding.crkDataApiError.show()
                binding.crkDataApiError.text = it
                binding.crkDataApiStatus.text = getString(2131952618)
            }
            binding.crkDataApiStatusIcon.setImageDrawable(getStatusIcon(it))
        }

        //Last Synchronization
        viewModel.lastCrkSendJpkDate.observe(viewLifecycleOwner) {
            // Set as given, with no date formatting, unlike the API dates above.
            binding.crkSynchronizationDateValue.text = it
        }

        //Next Synchronization
        viewModel.nextSynchronizationDate.observe(viewLifecycleOwner) {
            binding.crkNextUpdateDateValue.text = it
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as FiscalActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        _binding = FragmentCRKStatusBinding.inflate(inflater, container, false)
        activity.hideTitle()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after its view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the refresh is requested, so its first results reach views
        // that are already wired.
        observeViewModel()
        initUI()
        viewModel.refreshCrkStatus()
    }
}
