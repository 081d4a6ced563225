package fiservevents;

/**
 * How a Fiserv app2app sale ended, as read from the terminal's answer.
 */
public enum FiservPaymentEventState {
    FISERV_PAYMENT_SUCCESS,
    FISERV_PAYMENT_FAILED,
    FISERV_UNKNOWN_ERROR
}
