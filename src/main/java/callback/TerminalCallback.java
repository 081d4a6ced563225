package callback;

import callbacks.PrinterAware;

/**
 * What a terminal connection reports while a transaction runs: slip lines to print, messages to
 * show and whether the terminal is busy with the payment.
 */
public interface TerminalCallback extends PrinterAware {

    void onTerminalInfo(String info);

    void onTerminalProcessingPayment(boolean processing);
}
