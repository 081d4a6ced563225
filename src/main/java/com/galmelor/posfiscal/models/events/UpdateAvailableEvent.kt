/*
 * Carries a version name string and whether the update could be canceled.
 */
package com.galmelor.posfiscal.models.events

class UpdateAvailableEvent(val versionName: String, val couldBeCanceled: Boolean)
