// Stand-in for the Ingenico ItCard payment SDK on the device: the ItCard payment service is reached
// on loopback (port of PaymentProvider.ITCARD) with the register's terminal framing; the service
// itself is stood in for by standin.CardTerminalStandIn.
package j2;

import app.model.Position;
import callback.TerminalCallback;
import com.galmelor.posfiscal.POSFiscalApp;
import terminal.FiscalConnection;

public final class ItCardTerminal extends FiscalConnection {

    public ItCardTerminal(Position device, POSFiscalApp app, TerminalCallback callback) {
        super(device, app, callback);
    }
}
