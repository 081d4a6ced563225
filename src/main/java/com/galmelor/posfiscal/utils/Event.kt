/*
 * Holds a value that getContentIfNotHandled hands out once, then null; peekContent ignores that.
 */
package com.galmelor.posfiscal.utils

class Event<T>(private val content: T) {
	var hasBeenHandled = false
		private set
	
	fun getContentIfNotHandled(): T? {
		return if (hasBeenHandled) {
			null
		}else{
			hasBeenHandled = true
			content
		}
	}
	
	fun peekContent(): T {
		return content
	}
}
