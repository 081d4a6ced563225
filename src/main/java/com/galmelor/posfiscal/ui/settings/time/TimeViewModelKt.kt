/*
 * Holds the refresh loop's delay between ticks, in milliseconds.
 */
package com.galmelor.posfiscal.ui.settings.time

const val ONE_SECOND = 1_000L
