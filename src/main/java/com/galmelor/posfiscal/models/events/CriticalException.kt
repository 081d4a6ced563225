/*
 * Open, payload-free base class extended by IllegalTaxException and
 * InvalidEventHubSasTokenException; it derives from Any, not Throwable.
 */
package com.galmelor.posfiscal.models.events

open class CriticalException
