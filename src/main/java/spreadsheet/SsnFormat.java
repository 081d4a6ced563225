/*
 * Formats a number as nine zero-padded digits split 3-2-4, so 12345678 prints 012-34-5678; parsing
 * reads plain digits through DIGITS.
 */
package spreadsheet;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public final class SsnFormat extends Format {
	public static final SsnFormat INSTANCE = new SsnFormat();
	
	public static final DecimalFormat DIGITS = ServerReaderThread.createFormat("000000000");

	@Override
	public StringBuffer format(Object arg0, StringBuffer arg1, FieldPosition arg2) {
		// Input must be a Number; anything else fails the cast with ClassCastException.
		Number number = (Number)arg0;
		String full = DIGITS.format(number);
		arg1.append(full.substring(0, 3) + "-" + full.substring(3, 5) + "-" + full.substring(5, 9));
		return arg1;
	}

	@Override
	public Object parseObject(String arg0, ParsePosition arg1) {
		return DIGITS.parseObject(arg0, arg1);
	}
	
}
