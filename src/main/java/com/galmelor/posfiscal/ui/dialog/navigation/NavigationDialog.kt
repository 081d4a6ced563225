/*
 * Presents a menu dialog over FiscalActivity that goes to reports, settings or the app service
 * screen through the activity's nav_host_fragment controller, or logs out by posting a
 * LogoutEvent. A NavigationDialogViewModel supplies LiveData for whether the settings and app
 * service entries are visible, and for the identification, app info and fiscal number labels;
 * initUI observes these against the view lifecycle. The binding exists only from onCreateView to
 * onDestroyView, and open navigates through the host activity captured in onAttach.
 */
package com.galmelor.posfiscal.ui.dialog.navigation

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogNavigationBinding
import com.galmelor.posfiscal.models.events.LogoutEvent
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus

class NavigationDialog : DialogFragment() {

    private var _binding: DialogNavigationBinding? = null
    /**
     * Set in onAttach; attaching to any host that is not a FiscalActivity fails with a
     * ClassCastException.
     */
    private lateinit var activity: FiscalActivity

    private val binding get() = _binding!!
    /**
     * Created on first use with a factory that builds the view model around the application
     * object; because it is scoped to this fragment, it outlives view recreation.
     */
    private val viewModel: NavigationDialogViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            NavigationDialogViewModel(getPOSFiscalApp())
        })[NavigationDialogViewModel::class.java]
    }

    private fun initUI() {
        // Each entry gets a NavigationDialogClickListener holding this dialog and a position:
        // reports, settings, app service and log out get 0 to 3.
        binding.reports.setOnClickListener(NavigationDialogClickListener(this, 0))

        binding.settings.setOnClickListener(NavigationDialogClickListener(this, 1))

        binding.appService.setOnClickListener(NavigationDialogClickListener(this, 2))

        binding.logOut.setOnClickListener(NavigationDialogClickListener(this, 3))

        viewModel.isAppServiceModuleEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.appService.isVisible = enabled
        }

        viewModel.isSettingsModuleEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.settings.isVisible = enabled
        }

        // String concatenation turns a null value into the literal text null after the label.
        viewModel.idNumber.observe(viewLifecycleOwner) { idMessage: String? ->
            val idInfo = getString(R.string.identification_number) + ": " + idMessage
            binding.idNumber.text = idInfo
        }

        viewModel.appInfo.observe(viewLifecycleOwner) { appInfo: String? ->
            val fullAppInfo = getString(R.string.app_info) + ": " + appInfo
            binding.appInfo.text = fullAppInfo
        }

        // Unlike the other labels, this one joins with a space and no colon, and show() is called
        // each time a value arrives.
        viewModel.deviceFiscalNumber.observe(viewLifecycleOwner) { deviceFiscalNumber: String? ->
            val fullFiscalNumber = getString(R.string.fiscal_no) + " " + deviceFiscalNumber
            binding.deviceFiscalNumber.text = fullFiscalNumber
            binding.deviceFiscalNumber.show()
        }

        // Asks the view model to refresh app service visibility each time the view is created; the
        // observer above applies the result.
        viewModel.checkAppServiceModuleVisibility()
    }

    /**
     * Navigates by action id only while the fragment is attached, then dismisses in every case;
     * dismissAllowingStateLoss avoids an exception if the host's state is already saved.
     */
    private fun open(id: Int) {
        if (isAdded) {
            activity.findNavController(R.id.nav_host_fragment).navigate(id, null, null)
        }
        dismissAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as FiscalActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogNavigationBinding.inflate(inflater, container, false)
        dialog?.window?.requestFeature(DialogFragment.STYLE_NO_TITLE)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Width follows orientation: content width in landscape and full width in portrait, while
        // height always wraps content.
        if (dialog != null && dialog!!.window != null)
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            else
                dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because the observers need the binding and viewLifecycleOwner, which exist
        // only once the view is created.
        initUI()
        // Swallow key events coming from real devices; only the virtual keyboard passes through
        dialog?.setOnKeyListener { _,_, keyEvent ->
            keyEvent.deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD
        }
    }

    companion object {
        @JvmStatic
        fun onFirstOptionClick(dialog: NavigationDialog, view: View) = dialog.open(R.id.action_navigation_to_reports_fragment)

        @JvmStatic
        fun onSecondOptionClick(dialog: NavigationDialog, view: View) = dialog.open(R.id.action_navigation_to_settings)

        @JvmStatic
        fun onThirdOptionClick(dialog: NavigationDialog, view: View) = dialog.open(R.id.action_navigation_to_app_service_fragment)

        @JvmStatic
        fun onFourthOptionClick(dialog: NavigationDialog, view: View) {
            EventBus.getDefault().post(LogoutEvent())
            dialog.dismiss()
        }
    }
}
