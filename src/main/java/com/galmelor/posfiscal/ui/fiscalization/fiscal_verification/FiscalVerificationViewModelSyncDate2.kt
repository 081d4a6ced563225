/*
 * Handles a failed NTP time sync as a zero-argument function object that holds an emergency flag
 * and the view model.
 */
package com.galmelor.posfiscal.ui.fiscalization.fiscal_verification

import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.events.verification.events.NTPSyncErrorEvent
import com.galmelor.posfiscal.models.events.verification.exceptions.NtpSyncException
import com.galmelor.posfiscal.utils.connection.hasActiveInternetConnection
import java.net.SocketException
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Lambda

// Reports a failed NTP sync and throws the error matching the current situation.
internal class FiscalVerificationViewModelSyncDate2(
    private val emergency: Boolean,
    private val viewModel: FiscalVerificationViewModel
) : Lambda<Unit>(0), () -> Unit {
  override fun invoke() {
    // The event is posted before any exception, so subscribers are told even though invoke never
    // returns normally.
    EventBus.getDefault().post(NTPSyncErrorEvent(2131953210))

    // The emergency flag is checked first, so the connection state is only read when the flag is
    // false.
    when {
      emergency -> throw NtpSyncException(viewModel.app.getString(R.string.app_should_connect_for_fiscal))
      viewModel.app.hasActiveInternetConnection() -> throw NtpSyncException(viewModel.app.getString(R.string.no_connection))
      else -> throw SocketException(viewModel.app.getString(R.string.app_cant_connect_with_DGI))
    }
  }
}
