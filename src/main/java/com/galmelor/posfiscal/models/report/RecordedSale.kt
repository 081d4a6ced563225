/*
 * Immutable holder for a sale total, a tax total and a per-tax list of item reports.
 */
package com.galmelor.posfiscal.models.report

import com.galmelor.posfiscal.models.ItemReport

class RecordedSale(val saleTotal: Long, val taxTotal: Long, val listTaxPtu: List<ItemReport>)
