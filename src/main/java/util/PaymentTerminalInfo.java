package util;

/**
 * The payment terminal a print request may name (extra bundle_payment_terminal_info), handed over
 * like the request's other objects through PosApplication.getPassableBean.
 */
public final class PaymentTerminalInfo {
}
