package spreadsheet;

import org.apache.poi.ss.usermodel.DataFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The cell value formatter the number formats here belong to, with their two shared helpers.
 */
public class ServerReaderThread extends DataFormatter {

    /**
     * A locale-neutral pattern format that parses whole numbers only.
     */
    public static DecimalFormat createFormat(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
        format.setParseIntegerOnly(true);
        return format;
    }

    /**
     * Rounds halves up, as Excel does, instead of DecimalFormat's half-even default.
     */
    public static void configure(DecimalFormat format) {
        DataFormatter.setExcelStyleRoundingMode(format, RoundingMode.HALF_UP);
    }
}
