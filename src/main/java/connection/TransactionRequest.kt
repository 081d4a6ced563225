package connection

import terminal.FooterLine

/**
 * A terminal transaction that charges nothing, e.g. type 1, the batch close and settlement that
 * goes with the daily report.
 */
class TransactionRequest(port: Int, private val type: Int) : FooterLine() {

    init {
        this.port = port
    }

    override fun getType(): Int = type

    override fun getPayload(): String = "T|$type"
}
