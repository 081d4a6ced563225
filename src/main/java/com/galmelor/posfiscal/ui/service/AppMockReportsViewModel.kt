package com.galmelor.posfiscal.ui.service

/**
 * A compile-time constant, inlined wherever it is used.
 */
const val MANUAL_CLOSE_REPORT_COUNT = 2
