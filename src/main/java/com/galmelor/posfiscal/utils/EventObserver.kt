/*
 * Forwards each observed Event's content to the callback only if nothing has read it yet.
 */
package com.galmelor.posfiscal.utils

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<out T>> {
	override fun onChanged(value: Event<out T>) {
		value.getContentIfNotHandled()?.let {
			onEventUnhandledContent(it)
		}
	}
}
