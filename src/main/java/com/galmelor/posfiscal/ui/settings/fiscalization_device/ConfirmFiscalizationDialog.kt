/*
 * Shows a dialog that asks the user to confirm fiscalization. When the user taps confirm, it posts
 * a FiscalPendingEvent on the default EventBus and then closes. The view binding exists only from
 * onCreateView until onDestroyView, and a key listener is attached once the view is created.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.galmelor.posfiscal.databinding.DialogConfirmFiscalizationBinding
import com.galmelor.posfiscal.models.events.FiscalPendingEvent
import org.greenrobot.eventbus.EventBus

class ConfirmFiscalizationDialog : DialogFragment() {
  /**
   * This is cleared in onDestroyView, so the view is not held after it is destroyed. `binding`
   * throws if it is read outside that window.
   */
  private var _binding: DialogConfirmFiscalizationBinding? =
    null;

  private val binding: DialogConfirmFiscalizationBinding
    get() = _binding!!

  private fun initUI() {
    binding.confirm.setOnClickListener {
      EventBus.getDefault().post(FiscalPendingEvent())
      // This dismisses even when the fragment's state has already been saved, where a plain
      // dismiss would throw IllegalStateException.
      dismissAllowingStateLoss()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?): View? {
    _binding = DialogConfirmFiscalizationBinding.inflate(inflater, container, false)

    // Window features must be requested before the window's content is set, which is why this call
    // happens in onCreateView.
    dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
    // The transparent background takes away the default dialog frame, so only the inflated layout
    // is drawn.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initUI()

    // Swallow key events that don't come from the virtual keyboard
    dialog?.setOnKeyListener(FiscalizationDeviceKeyListener())
  }

  companion object {
    @JvmStatic
    fun isDeviceKeyEvent(dialog: DialogInterface, keyCode: Int, event: KeyEvent) = event.deviceId != -1
  }
}
