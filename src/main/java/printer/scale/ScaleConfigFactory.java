/*
 * Builds a ScaleConfig for the scale kind chosen at construction, pairing each kind with its
 * protocol and the weight pattern used when parsing. The constructor rejects a null application or
 * protocol by throwing IllegalArgumentException. Any kind other than CAS_AP1 falls through to
 * ELZAB.
 */
package printer.scale;

import app.device.DeviceDriverFactory;
import app.model.CashRegisterType;

import com.galmelor.poslib.PosApplication;

public final class ScaleConfigFactory extends DeviceDriverFactory {

    public static final int CAS_AP1 = 0;
    public static final int ELZAB = 1;
    public final int kind;

    public ScaleConfigFactory(CashRegisterType protocol, PosApplication app, int kind) {

        this.kind = kind;

        if (app == null) {
            throw new IllegalArgumentException("App can not be null");
        }
        if (protocol == null) {
            throw new  IllegalArgumentException("Protocol can not be null");
        }
    }

    @Override
    public final ScaleConfig getDriver() {
        final ScaleConfig scaleConfig;

        switch (kind) {
            case CAS_AP1 :
                scaleConfig = new ScaleConfig(CashRegisterType.CAS_AP1, CAS_AP1);
                scaleConfig.pattern = ".*([S])(.)(.{6})(\\w{2}).*";
                break;

            case ELZAB :
            default:
                scaleConfig = new ScaleConfig(CashRegisterType.ELZAB, ELZAB);
                // Matches an optional minus, one or two digits, any single separator and three
                // digits, for example "-1.250".
                scaleConfig.pattern = ".*([-]{0,1}\\d{1,2}.\\d{3}).*";
                break;
        }
        return scaleConfig;
    }
}
