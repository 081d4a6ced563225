/*
 * Function whose kind, fixed at construction, selects one of fourteen conversions performed in
 * apply. Each branch casts the argument to the type it expects, so passing the wrong type for the
 * chosen kind throws ClassCastException. Most branches read a value from an XMLBeans SimpleValue
 * or related type; others unwrap map entries, turn a Path into a File, stream a String array or
 * format a Date as text.
 */
package milavik;

import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.impl.common.QNameHelper;
import org.apache.xmlbeans.impl.values.XmlObjectBase;
import org.apache.poi.util.LocaleUtil;

public final class XmlValueConverter implements Function {
	public final int kind;

	public XmlValueConverter(final int kind) {
		this.kind = kind;
	}

	@Override
	public final Object apply(final Object obj) {
		switch (kind) {
			case 0:
				return ((SimpleValue) obj).getCalendarValue();
			case 1:
				return ((SimpleValue) obj).getStringValue();
			case 2:
				return ((SimpleValue) obj).getBigIntegerValue();
			case 3:
				// Turns the array into a stream of its elements, so {"a","b"} becomes a
				// two-element stream.
				return Stream.of((String[]) obj);
			case 4: {
				final Date date = (Date) obj;
				// Builds a new formatter on every call because SimpleDateFormat is not
				// thread-safe. The quoted 'Z' is printed as literal text, and the fields follow
				// LocaleUtil.TIMEZONE_UTC.
				final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
				dateFormat.setTimeZone(LocaleUtil.TIMEZONE_UTC);
				// For example, new Date(0) formats as 1970-01-01T00:00:00Z.
				return dateFormat.format(date);
			}

			case 5: {
				final Locale locale = (Locale) obj;
				return new WeakHashMap<>();
			}

			case 6:
				return ((Map.Entry<?, ?>) obj).getValue();
			case 7:
				return ((Map.Entry<?, String>) obj).getValue();
			case 8:
				return ((Path) obj).toFile();
			case 9:
				return ((XmlError) obj).toString(null);
			case 10:
				return QNameHelper.pretty((QName) obj);
			case 11:
				return ((XmlAnySimpleType) obj).getStringValue();
			case 12:
				return SimpleValue.class.cast((XmlObjectBase) obj);
			// Any kind outside 0 to 12, negatives included, lands here and is cast to
			// XmlObjectBase.
			default:
				return ((XmlObjectBase) obj).getEnumValue();
		}
	}
}
