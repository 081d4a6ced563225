/*
 * Enumerates payment terminal providers and maps each one, through two switches, to a port number
 * and a display name. getPort returns -1 for a provider without a case, so callers must treat -1
 * as having no port. getDisplayName falls back to the constant's own name().
 */
package app.model;

public enum PaymentProvider {
    ELAVON,
    PeP,
    FirstData,
    CreditCall,
    eService,
    SumUp,
    PAX,
    PAX_PeP,
    PAX_ELAVON,
    FROB,
    ITCARD,
    FiservSoftPos,
    VivaWalletSoftPos,
    PePSoftPos;

    public int getPort() {
        int port;
        // Many providers share port 80. FiservSoftPos is the only constant that reaches the
        // default, so it gets -1.
        switch (this) {
            case ELAVON:
                port = 5188;
                break;
            case PeP:
                port = 5010;
                break;
            case FirstData:
                port = 8181;
                break;
            case CreditCall:
                port = 80;
                break;
            case eService:
                port = 3000;
                break;
            case SumUp:
                port = 80;
                break;
            case FROB:
                port = 5002;
                break;
            case ITCARD:
                port = 4545;
                break;
            case VivaWalletSoftPos:
            case PePSoftPos:
            case PAX:
            case PAX_PeP:
            case PAX_ELAVON:
                port = 80;
                break;
            default:
                port = -1;
        }

        return port;
    }

    public String getDisplayName() {

        String text;
        // Paired constants share one text: PAX_ELAVON shows ELAVON's text, PAX_PeP shows PeP's,
        // and FiservSoftPos shows FirstData's. SumUp, CreditCall, PAX, FROB and PePSoftPos show
        // their constant name, for example "PAX".
        switch (this) {
            case ELAVON:
            case PAX_ELAVON:
                text = "Elavon Financial Services Sp. z o.o.";
                break;
            case FiservSoftPos:
            case FirstData:
                text = "Fiserv Polska S.A.";
                break;
            case eService:
                text = "eService Sp. z o.o.";
                break;
            case SumUp:
                text = name();
                break;
            case VivaWalletSoftPos:
                text = "Viva Wallet";
                break;
            case PAX_PeP:
            case PeP:
                text = "Polskie ePłatności S.A.";
                break;
            case ITCARD:
                text = "ITCARD";
                break;
            default:
                text = name();
        }
        return text;
    }
}
