/*
 * Shows the time value named crkTimeValue next to an NTP-synced time, and lets the user run an NTP
 * sync or set a new date and time by hand. The view binding is inflated in onCreateView, and
 * onViewCreated then wires the toolbar and the LiveData observers to TimeViewModel. Each resume
 * calls viewModel.time() and each pause calls viewModel.stop(), so that work is tied to the screen
 * being in the foreground. Sync results become a colored status message, and a manual change
 * passes through a warning dialog and a date and time picker before reaching setNewTime.
 */
package com.galmelor.posfiscal.ui.settings.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentTimeBinding
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.usecase.PickDateAndTime
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class TimeFragment : Fragment() {

    /**
     * Set only while the view exists. It is nulled in onDestroyView, so the non-null getter below
     * throws if it is used outside the view's lifetime.
     */
    private var _binding : FragmentTimeBinding? = null
    private val binding : FragmentTimeBinding get() = _binding!!

    /**
     * Created on first access and scoped to this fragment. The factory builds TimeViewModel from
     * the application object returned by getPOSFiscalApp().
     */
    val viewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { TimeViewModel(getPOSFiscalApp()) }
        )[TimeViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTimeBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    /**
     * Runs from onViewCreated because viewLifecycleOwner exists only once the view has been
     * created. Observers tied to it stop when the view is destroyed, before the binding is
     * cleared.
     */
    private fun observeViewModel() {
        binding.toolbar.title.text = getString(R.string.nista_strDateAndTime)
        binding.toolbar.back.setOnClickListener { findNavController().navigateUp() }
        binding.toolbar.refresh.setOnClickListener { viewModel.syncWithNTP() }
        viewModel.crkTimeValue.observe(viewLifecycleOwner) {
            binding.crkTimeTextView.text = it
        }
        viewModel.isLoading.observe(viewLifecycleOwner){
            binding.progressBar.isVisible = it
        }
        // A null status is ignored. Success and the error states all show the text view, Success
        // in black and the errors in red, while None blanks and hides it.
        viewModel.syncError.observe(viewLifecycleOwner){ status ->
            status?.let {
                when (status){
                    TimeViewModel.TimeSetStatus.Success -> {
                        binding.syncErrorTextView.text = getString(R.string.nista_strSetTimeSuccess)
                        binding.syncErrorTextView.show()
                        binding.syncErrorTextView.setTextColor(ContextCompat.getColor(getPOSFiscalApp(), R.color.black))
                    }
                    TimeViewModel.TimeSetStatus.DatabaseError -> {
                        binding.syncErrorTextView.text = getString(R.string.nista_StrSetDbTime)
                        binding.syncErrorTextView.show()
                        binding.syncErrorTextView.setTextColor(ContextCompat.getColor(getPOSFiscalApp(), R.color.red_10))
                    }
                    TimeViewModel.TimeSetStatus.SyncError -> {
                        binding.syncErrorTextView.text = getString(R.string.nista__ntp_server_connection_err)
                        binding.syncErrorTextView.show()
                        binding.syncErrorTextView.setTextColor(ContextCompat.getColor(getPOSFiscalApp(), R.color.red_10))
                    }
                    TimeViewModel.TimeSetStatus.EmergencySyncError -> {
                        binding.syncErrorTextView.text = getString(R.string.nista_strTimeEmergancySync)
                        binding.syncErrorTextView.show()
                        binding.syncErrorTextView.setTextColor(ContextCompat.getColor(getPOSFiscalApp(), R.color.red_10))
                    }
                    TimeViewModel.TimeSetStatus.MaxOffsetError -> {
                        binding.syncErrorTextView.text = getString(R.string.nista_strMaxAllowedSoftTimeOffset)
                        binding.syncErrorTextView.show()
                        binding.syncErrorTextView.setTextColor(ContextCompat.getColor(getPOSFiscalApp(), R.color.red_10))
                    }
                    TimeViewModel.TimeSetStatus.None -> {
                        binding.syncErrorTextView.text = ""
                        binding.syncErrorTextView.hide()
                        binding.syncErrorTextView.setTextColor(ContextCompat.getColor(getPOSFiscalApp(), R.color.black))
                    }
                }
            }
        }
        viewModel.validationError.observe(viewLifecycleOwner) {
            (requireActivity() as FiscalActivity).showPosDialog(
                    title         = R.string.tit_Warning,
                    message       = it,
                )
        }
        viewModel.ntpSyncTimeValue.observe(viewLifecycleOwner){
            binding.ntpTimeValue.text = it
        }
        // Only a true value opens the disclaimer. Continuing from it opens the picker, and the
        // chosen value goes to setNewTime.
        viewModel.displaySetTimeDialog.observe(viewLifecycleOwner, EventObserver{
            if (it) {
                val message = getString(R.string.nista_strSetTimeDisclaimer)
                (requireActivity() as FiscalActivity).showPosDialog(
                    title = R.string.tit_Warning,
                    message = message,
                    positiveButton = R.string.remove_btnContinue,
                    onPositiveClick =  {
                        // Let the user pick a date and time, then apply it
                        PickDateAndTime(requireActivity()) {
                            viewModel.setNewTime(it)
                        }
                    })
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be destroyed while the fragment instance lives on, for example on the back
        // stack, so the reference is dropped here.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with time() in onResume, so every resume is balanced by a stop() on pause.
        viewModel.stop()
    }

    override fun onResume() {
        super.onResume()
        viewModel.time()
    }
}
