package pos.message

import paxclient.PaxRequest

/**
 * No range check: zero or negative amounts, tips and cashback are kept as given.
 */
data class SaleRequest(

	val amount: Long,
	val amountTip: Long?,
	val amountCashback: Long?,
	val transactionDescription: String?,
	val noPrintout: Boolean

) : PaxRequest() {

	// Tip, cashback and printout are never set by callers; they only show up in equals, hashCode and toString
	constructor(amount: Long, transactionDescription: String?) : this(amount, null, null, transactionDescription, false)
}
