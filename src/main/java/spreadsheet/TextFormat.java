/*
 * Format that ignores the value passed in and always appends the trimmed text of the
 * CellFormatResult given at construction; parsing is not supported and returns null.
 */
package spreadsheet;

import org.apache.poi.ss.format.CellFormatResult;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public final class TextFormat extends Format {

	public final ServerReaderThread owner;
	public final CellFormatResult value;

	public TextFormat(ServerReaderThread owner, CellFormatResult value) {
		super();
		this.owner = owner;
		this.value = value;
	}

	@Override
	public StringBuffer format(Object input, StringBuffer strbuf, FieldPosition fieldPos) {
		strbuf.append(this.value.text.trim());
		return strbuf;
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		return null;
	}
}
