/*
 * Pairs an auto-logout duration in seconds with its display text.
 */
package com.galmelor.posfiscal.models

data class AutoLogoutTimeValue(val seconds: Int, val text: String)
