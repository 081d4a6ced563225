/*
 * Enumerates receipt printer models and tells, for each one, whether it is networked and which
 * port it uses.
 */
package app.model;

public enum PrinterModel {
    POSNET_ONLINE,
    POSNET,
    NOVITUS,
    NOVITUS_ONLINE,
    ESCPOS,
    THERMAL,
    PEGAS,
    STAR,
    FLINK,
    POSNET_P,
    ASPA,
    EXORIGO,
    POSFISCAL;

    public boolean isNetworked() {

        // Only ESCPOS, STAR and POSNET_P report false; every other model, including PEGAS, reports
        // true.
        switch (this) {
            case ESCPOS:
            case STAR:
            case POSNET_P:
                return false;
        }
        return true;
    }

    public int getPort() {

        int port;
        // Model families share a port: both NOVITUS constants use 6001, all three POSNET constants
        // use 6666, and ESCPOS and STAR both use 9100. PEGAS is the only model without a case, so
        // it returns -1.
        switch (this) {
            case NOVITUS:
            case NOVITUS_ONLINE:
                port = 6001;
                break;
            case POSNET:
            case POSNET_P:
            case POSNET_ONLINE:
                port = 6666;
                break;
            case ESCPOS:
                port = 9100;
                break;
            case THERMAL:
                port = 50001;
                break;
            case FLINK:
                port = 5530;
                break;
            case STAR:
                port = 9100;
                break;
            case ASPA:
                port = 8111;
                break;
            case EXORIGO:
                port = 6090;
                break;
            case POSFISCAL:
                port = 5004;
                break;
            default:
                port = -1;
        }
        return port;
    }
}
