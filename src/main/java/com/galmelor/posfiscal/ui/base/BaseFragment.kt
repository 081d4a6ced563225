/*
 * Fragment base that is subscribed to the default EventBus only while started, unregistering in
 * onStop before the superclass call.
 */
package com.galmelor.posfiscal.ui.base

import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
