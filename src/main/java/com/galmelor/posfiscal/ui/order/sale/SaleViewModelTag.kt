/*
 * Defines a private lambda that returns SaleViewModel's simple class name.
 */
package com.galmelor.posfiscal.ui.order.sale

/**
 * Computed on each call; the result is nullable.
 */
private val SaleViewModelTag = { SaleViewModel::class.simpleName }
