package tasks;

import java.util.concurrent.atomic.AtomicBoolean;

import printer.discovery.PrinterMonitor;

/**
 * A small deferred task chosen by kind. Kind 3: a network printer search probed one more address
 * (extra counts them); a search for PrinterMonitor stops once the cashier has logged out.
 */
public final class ActionTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final Object extra;
    public final int kind;

    public ActionTask(Object target, Object argument, Object extra, int kind) {
        this.target = target;
        this.argument = argument;
        this.extra = extra;
        this.kind = kind;
    }

    /** Clears running, which ends every stripe of the search, when the monitor's cashier has left. */
    public static void stopWhenLoggedOut(AtomicBoolean running, PrinterMonitor monitor) {
        if (monitor != null && !monitor.app.isLoggedIn()) {
            running.set(false);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                stopWhenLoggedOut((AtomicBoolean) target, (PrinterMonitor) argument);
                return;
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
