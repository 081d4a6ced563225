/*
 * Keeps the service's wake lock held as the screen changes state: screen off acquires it, and
 * screen on releases it if held and then acquires it again, each time with a timeout.
 */
package com.galmelor.posfiscal.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ScreenBroadcastReceiver(private val crkService: CRKService) : BroadcastReceiver() {
    /**
     * Timeout of 12 hours: 12 * 60 * 60 * 1000 = 43,200,000 ms.
     */
    private val delay: Long = 12 * 60 * 60 * 1000

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_SCREEN_OFF == (intent.action)) {
            val wakeLock = crkService.wakeLock
            wakeLock?.acquire(delay)

        } else if (Intent.ACTION_SCREEN_ON == (intent.action)) {
            val wakeLock = crkService.wakeLock
            wakeLock?.let {
                if (it.isHeld) {
                    it.release()
                }
                it.acquire(delay)
            }

        }
    }

}
