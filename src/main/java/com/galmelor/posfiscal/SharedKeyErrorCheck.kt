/*
 * Confirms that shared keys can be obtained and that one is stored for today, and otherwise blocks
 * sales and reports a verification error. It reads certificate settings through the database
 * repository, asks CRKUtils for the shared keys, then looks up the key stored under today's date.
 */
package com.galmelor.posfiscal

import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.events.verification.events.VerificationErrorEvent
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKUtils
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import org.greenrobot.eventbus.EventBus

internal suspend fun checkSharedKey(activity: FiscalActivity) {
    val jpkSettings = activity.getPOSFiscalApp().dbRepository.getJPKSettings().getCertificatesSettings(activity.getPOSFiscalApp().dbRepository)
    val sharedKeysResult = CRKUtils.getSharedKeys(activity.getPOSFiscalApp(), jpkSettings, activity.getPOSFiscalApp().dbRepository)
    // Either a failed fetch or no stored key for the current date triggers the block, so a
    // successful fetch without today's key still fails.
    if (!sharedKeysResult.result ||
        activity.getPOSFiscalApp().dbRepository.getSharedKey(DateUtils.toSharedKeyFormat(DateUtils.currentDate)) == null) {

        // Records a sales-block event, clears the app's verified flag, then posts the error event
        // to EventBus subscribers.
        FiscalEvent.createSalesBlockEvent(activity.getPOSFiscalApp().dbRepository, activity.getPOSFiscalApp())
        activity.getPOSFiscalApp().isVerified = false
        EventBus.getDefault().post(VerificationErrorEvent(R.string.cannot_get_shared_keys_pos_detail))
    }
}
