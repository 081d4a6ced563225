/*
 * Mutable app-wide upper bounds for daily item counts, quantities, prices, receipts, totalizers
 * and exchange rates.
 */
package com.galmelor.posfiscal.service.settings

object DailyLimits {
    var maxItemsCount = 1000
    var maxQuantity = 999.999
    var maxItemPrice = 99999999
    var maxReceiptsCount = 10000
    var maxTotalizersValue = 200000000000
    var maxExchangeRate = 10000
}
