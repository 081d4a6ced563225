/*
 * An IllegalArgumentException whose message wraps the given details in a fixed serialization
 * prefix.
 */
package app.serialization

class RetailerMessageException(
    _message: String, e : Exception?
) : IllegalArgumentException(_message) {

    override val message: String =
        "Exception during (de)serialization of retailer message. Details: $_message"
}
