/*
 * Holds the settings for one scale: the command bytes sent for its kind, and the parsing of its
 * reply into a weight, where -1.0 means the reply could not be read. Identity rests on a random
 * UUID drawn in the constructor, so equals and hashCode tell instances apart rather than settings.
 */
package printer.scale;

import app.model.CashRegisterType;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScaleConfig {

    public final UUID uuid;
    public final int kind;
    // regular expression used to read the weight in the default protocol
    public String pattern;

    public ScaleConfig(CashRegisterType protocol, int kind) {
        this.kind = kind;

        UUID checkedId = UUID.randomUUID();

        if (checkedId == null) {
            throw new IllegalArgumentException("ID can not be null");
        }
        else {
            this.uuid = checkedId;
        }
    }

    /**
     * CAS_AP1 gets a single 0x05 byte; ELZAB and any unknown kind get the five-byte sequence.
     */
    public final byte[] getCommandBytes() {
        final byte[] bytes;

        switch (kind) {
            case ScaleConfigFactory.CAS_AP1 :
                bytes = new byte[]{0x05};
                break;
            case ScaleConfigFactory.ELZAB :
            default:
                bytes = new byte[]{0x1b, 0x4d, 0x03, 0x72, 0x0a};
                break;
        }

        return bytes;
    }

    public final double parseWeight(String weight) {

        final double value;
        Matcher m0, m1; boolean f0, f1;
        switch (kind) {
            case ScaleConfigFactory.CAS_AP1 :
                // For "S+01.250kg", group 2 is "+", group 3 is "01.250" and group 4 is "kg",
                // giving 1.25; a "-" sign gives 0.0.
                m0 = Pattern.compile(".*([S])(.)(.{6})(\\w{2}).*").matcher(weight); f0 = m0.find();
                // Fallback for replies without that layout: a number with at least three digits on
                // each side of the point, such as "001.250", read as is.
                m1 = Pattern.compile(".*(\\d{3,}\\.\\d{3,}).*").matcher(weight); f1 = m1.find();
                if (f0) {
                    if ("-".equals(m0.group(2))) {
                        value = 0.0;
                    }
                    else {
                        // values in any unit other than kg are divided by 1000
                        final int unit = "kg".equals(m0.group(4)) ? 1 : 1000;
                        value = Double.valueOf(m0.group(3))/unit;
                    }
                }
                else if (f1) {
                    value = Double.valueOf(m1.group(1));
                }
                else {
                    value = -1.0;
                }
                break;
            case ScaleConfigFactory.ELZAB :
            default:
                // The pattern field must be set before this branch is reached, as
                // ScaleConfigFactory does.
                Matcher matcher = Pattern.compile(this.pattern).matcher(weight);
                if (matcher.find()) {
                    // group(0) is the whole matched text, so with the ELZAB pattern a reply of "
                    // 1.250" loses its space and parses to 1.25.
                    String s = matcher.group(0).replaceAll(" ", "");
                    value = Double.valueOf(s);
                }
                else if (weight.equals("")) {
                    value = 0.0;
                }
                else {
                    value = -1.0;
                }
        }
        return value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ScaleConfig) {
            ScaleConfig config = (ScaleConfig) obj;
            UUID id = config.uuid;
            return this.uuid.equals(id) && this.getClass().equals(obj.getClass());
        }
        else return false;
    }
    @Override
    public final int hashCode() {
        return uuid.hashCode();
    }
}
