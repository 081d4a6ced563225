/*
 * Phone-number Format for numeric values; parsing reads plain digits back through DIGITS.
 */
package spreadsheet;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.apache.poi.util.StringUtil;

public final class PhoneNumberFormat extends Format {
	public static final PhoneNumberFormat INSTANCE = new PhoneNumberFormat();
	
	public static final DecimalFormat DIGITS = ServerReaderThread.createFormat("##########");
	
	@Override
	public StringBuffer format(Object arg0, StringBuffer arg1, FieldPosition arg2) {
		Number number = (Number)arg0;
		String full = DIGITS.format(number);
		StringBuilder builder = new StringBuilder();
		int length = full.length();
		// Up to four digits are printed unchanged. Otherwise the last four form the line number,
		// the three before them the middle group, and up to three before that the area code, with
		// blank groups left out. 5551234567 gives (555) 123-4567, 1234567 gives 123-4567, and
		// digits before the last ten are not printed.
		if (length > 4) {
			String end = full.substring(length - 4, length);
			String centralString = full.substring(Math.max(0, length - 7), length - 4);
			String areaString = full.substring(Math.max(0, length - 10), Math.max(0, length - 7));
			if (!StringUtil.isBlank(areaString)) {
				builder.append('(').append(areaString).append(") ");
			}
			if (!StringUtil.isBlank(centralString)) {
				builder.append(centralString).append('-');
			}
			builder.append(end);
			full = builder.toString();
		}
		arg1.append(full);
		return arg1;
	}

	@Override
	public Object parseObject(String arg0, ParsePosition arg1) {
		return DIGITS.parseObject(arg0, arg1);
	}
}
