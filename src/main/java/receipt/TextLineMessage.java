/*
 * Print job for one text line. Its message is the line type, then ';', then either the alignment
 * or 255 when the text is null or empty, then an optional ";;;;;2" for double height, then "$w",
 * and finally the text followed by a carriage return when text is present. The three constructors
 * differ only in argument order and in whether doubleHeight can be set, and each builds the
 * message as its last step.
 */
package receipt;

import app.enums.PrintJobType;
import app.model.Receipt2;
import app.printer.base.BasePrintJob;

public final class TextLineMessage extends BasePrintJob
{
	public final boolean doubleHeight;
	public final int alignment;
	public final int lineType;
	public final String text;
	

	public TextLineMessage(Receipt2 pr, int l, int a, String txt, PrintJobType job)
	{
		super(pr, job);
		
		doubleHeight = false;
		lineType = l;
		alignment = a;
		text = txt;
		message = initMessage();
	}

	
	public TextLineMessage(Receipt2 pr, int l, int align, PrintJobType job, String txt)
	{
		super(pr, job);
		
		doubleHeight = false;
		lineType = l;
		alignment = align;
		text = txt;
		message = initMessage();
	}

	
	public TextLineMessage(Receipt2 pr, int l, int align, String txt, PrintJobType type2, boolean twoTimesHeight)
	{
		super(pr, type2);
		
		lineType = l;
		alignment = align;
		text = txt;
		doubleHeight = twoTimesHeight;
		message = initMessage();
	}

	
	@Override
	public final boolean isPrintable()
	{
		return true;
	}
	

	@Override
	public final String initMessage()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(lineType).append(";");
		
		// For lineType 22, alignment 14 and text "Hi" the message is "22;14$wHi\r"; with empty
		// text it is "22;255$w", because 0xFF is appended as the int 255.
		if(null == text || text.length() <= 0)
		{
			sb.append(0xFF);
		}
		else
		{
			sb.append(alignment);
		}

		if(doubleHeight)
		{
			// With doubleHeight set, the same example becomes "22;14;;;;;2$wHi\r".
			sb.append(";;;;;2");
		}
		
		sb.append("$w");
		
		if(null != text && text.length() > 0)
		{
			sb.append(text);
			sb.append('\r');
		}
		
		return sb.toString();
	}
}
