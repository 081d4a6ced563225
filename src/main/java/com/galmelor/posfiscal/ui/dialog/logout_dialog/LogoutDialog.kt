/*
 * Shows a confirm/cancel logout dialog: confirming posts a LogoutEvent on the default EventBus for
 * whatever subscriber handles logout, and both choices close the dialog.
 */
package com.galmelor.posfiscal.ui.dialog.logout_dialog

import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galmelor.posfiscal.databinding.DialogLogoutBinding
import com.galmelor.posfiscal.models.events.LogoutEvent
import org.greenrobot.eventbus.EventBus

class LogoutDialog : DialogFragment() {

    private var _binding: DialogLogoutBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private fun initUI() {
        binding.confirmTextView.setOnClickListener {
            EventBus.getDefault().post(LogoutEvent())
            dismiss()
        }

        binding.cancelTextView.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogLogoutBinding.inflate(inflater, container, false)
        dialog?.window?.requestFeature(DialogFragment.STYLE_NO_TITLE)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance may
        // live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the key listener below returns true for hardware key events, they count as
        // handled, so keys such as a physical back button never reach the dialog's default
        // handling.
        initUI()
        // Swallow key events coming from real devices; only the virtual keyboard passes through
        dialog?.setOnKeyListener { _, _, keyEvent ->
            keyEvent.deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD
        }
    }
}
