/*
 * Format for number patterns ending in commas: the commas are stripped from the DecimalFormat
 * pattern and turned into a divisor applied to each value before formatting.
 */
package spreadsheet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScaledFormat extends Format {

	public final DecimalFormat decimalFormat;
	public final BigDecimal scale;

	public ScaledFormat(String pattern, DecimalFormatSymbols symbols) {
		String base = pattern.replaceAll(",+$", "");
		DecimalFormat df = new DecimalFormat(base, symbols);
		ServerReaderThread.configure(df);
		this.decimalFormat = df;

		// each trailing comma scales the value down by a thousand
		Matcher m = ScaledFormat.TRAILING_COMMAS.matcher(pattern);
		if (m.find()) {
			// Example: #,##0,, has two trailing commas, giving a scale of 1,000,000.
			var sf = m.group(1);
			BigDecimal s = BigDecimal.ONE;
			for (int i = 0; i < sf.length(); i++) {
				s = s.multiply(THOUSAND);
			}
			scale = s;
		} else {
			scale = null;
		}
	}

	@Override
	public StringBuffer format(Object input, StringBuffer strbuf, FieldPosition fieldPos) {
		if (scale != null) {
			if (input instanceof BigDecimal) {
				// BigDecimal division keeps the input's own scale, so 1500 divided by 1000 rounds
				// half-up to 2, not 1.5.
				input = ((BigDecimal) input).divide(scale, RoundingMode.HALF_UP);
			} else if (input instanceof Double) {
				input = ((Double) input) / scale.doubleValue();
			} else {
				// Only BigDecimal and Double can be scaled, so Integer or Long input throws here;
				// when scale is null, input of any type passes through unchanged.
				throw new UnsupportedOperationException("cannot scaleInput of type " + input.getClass());
			}
		}
		return decimalFormat.format(input, strbuf, fieldPos);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		throw new UnsupportedOperationException();
	}

	public static final Pattern TRAILING_COMMAS = Pattern.compile("(,+)$");
	public static final BigDecimal THOUSAND = BigDecimal.valueOf(1000);
}
