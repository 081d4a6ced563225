/*
 * Carries a single connected flag; not a data class, so two instances compare by identity.
 */
package com.galmelor.posfiscal.models.connection

class InternetConnectionStatus(val connected: Boolean)
