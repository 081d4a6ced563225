package com.galmelor.poslib.printer.factories.escpos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.enums.PrintJobType;
import app.model.Receipt2;
import com.galmelor.poslib.printer.PrintCommand;
import printing.FontSize;
import printing.PaperSize;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Base of the ESC/POS commands: the message is the command text, sent one byte per character, and
 * the receipts draw their lines into bitmaps as wide as the printer's paper.
 */
public abstract class EscPosCommand extends PrintCommand
{
	public static final Locale LOCALE = Locale.ENGLISH;

	/** ESC E n: emphasized off / on. */
	public static final String WEIGHT_NORMAL = "\u001bE\u0000";
	public static final String WEIGHT_BOLD = "\u001bE\u0001";

	/** ESC a n: justification left / centered. */
	public static final String ALIGN_LEFT = "\u001ba\u0000";
	public static final String ALIGN_CENTER = "\u001ba\u0001";
	public static final String ALIGN_RIGHT = "\u001ba\u0002";

	public static final String SEPARATOR = "--------------------------------";
	public static final String SEPARATOR_LIGHT = "- - - - - - - - - - - - - - - - ";

	/** GS V 1: partial cut. */
	public static final String CUTTER = "\u001dV\u0001";

	/** ESC p 0 t1 t2: drawer kick pulse on pin 2, 50 ms on, 500 ms off. */
	public static final String OPEN_DRAWER = "\u001bp\u0000\u0019\u00fa";

	/** GS I 67: the printer answers "_", its name, then NUL. */
	public static final String PRINTER_ID = "\u001dIC";

	public EscPosCommand(Receipt2 printer, PrintJobType type)
	{
		super(printer, type);
	}

	/**
	 * ISO-8859-1 maps each character 0-255 to the byte of the same value, so control codes and their
	 * parameters go out unchanged.
	 */
	@Override
	public byte[] getBytes()
	{
		return getMessage().getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Appends the formatted text; without arguments the text is appended as it is.
	 */
	public final void append(StringBuilder builder, String format, Object... args)
	{
		builder.append(args.length == 0 ? format : String.format(LOCALE, format, args));
	}

	/** ESC d n: print and feed n lines. */
	public final String feed(int lines)
	{
		return "\u001bd" + (char) lines;
	}

	public static String getSeparator(PaperSize size)
	{
		return size.getSeparator();
	}

	public static Bitmap generateBitmap(Receipt2 printer, FontSize fontSize, int typeface, Layout.Alignment alignment, String text)
	{
		return render(printer.getSize(), fontSize, typeface, alignment, text, 0);
	}

	/**
	 * One line with left at its start and right at its end, spaced to the characters a line of this
	 * font holds (at least one space between).
	 */
	public static Bitmap generateBitmap(Receipt2 printer, FontSize fontSize, int typeface, Layout.Alignment alignment, String left, String right)
	{
		PaperSize size = printer.getSize();
		int gap = Math.max(1, fontSize.getCharsPerLine(size) - left.length() - right.length());
		return render(size, fontSize, typeface, alignment, left + " ".repeat(gap) + right, 0);
	}

	public static Bitmap generateBitmapWithPaddingLeft(Receipt2 printer, FontSize fontSize, int typeface, Layout.Alignment alignment, String text, int paddingLeft)
	{
		return render(printer.getSize(), fontSize, typeface, alignment, text, paddingLeft);
	}

	public static Bitmap generateEmptyLineBitmap(Receipt2 printer, FontSize fontSize, int typeface, Layout.Alignment alignment)
	{
		return render(printer.getSize(), fontSize, typeface, alignment, " ", 0);
	}

	private static Bitmap render(PaperSize size, FontSize fontSize, int typeface, Layout.Alignment alignment, String text, int paddingLeft)
	{
		TextPaint paint = new TextPaint();
		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.create(Typeface.MONOSPACE, typeface));
		paint.setTextSize(fontSize.getPixelWidth(size));

		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, size.getWidth() - paddingLeft)
				.setAlignment(alignment)
				.setIncludePad(false)
				.build();

		Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), Math.max(layout.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.translate(paddingLeft, 0);
		layout.draw(canvas);
		return bitmap;
	}
}
