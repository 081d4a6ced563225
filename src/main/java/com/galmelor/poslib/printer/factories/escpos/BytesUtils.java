package com.galmelor.poslib.printer.factories.escpos;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.enums.PrintJobType;
import app.model.Receipt2;

/**
 * Prints one bitmap as an ESC/POS raster image (GS v 0), and holds the byte helpers the bitmap
 * receipts use.
 */
public class BytesUtils extends EscPosCommand
{
	public final Bitmap bitmap;

	public BytesUtils(Bitmap bitmap, Receipt2 printer)
	{
		super(printer, PrintJobType.other);
		this.bitmap = bitmap;
	}

	@Override
	public String initMessage()
	{
		return "GS v 0 " + bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Override
	public byte[] getBytes()
	{
		return byteMerger(new byte[] { 29, 118, 48, 0 }, getBytesFromBitMap(bitmap));
	}

	public static byte[] byteMerger(byte[] first, byte[] second)
	{
		byte[] merged = new byte[first.length + second.length];
		System.arraycopy(first, 0, merged, 0, first.length);
		System.arraycopy(second, 0, merged, first.length, second.length);
		return merged;
	}

	/**
	 * The raster image after GS v 0 m: xL xH (bytes a row) yL yH (rows), then the rows, eight dots a
	 * byte, leftmost dot in the high bit. A dot prints where the pixel is opaque and darker than
	 * mid-grey.
	 */
	public static byte[] getBytesFromBitMap(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int rowBytes = (width + 7) / 8;

		byte[] bytes = new byte[4 + rowBytes * height];
		bytes[0] = (byte) (rowBytes % 256);
		bytes[1] = (byte) (rowBytes / 256);
		bytes[2] = (byte) (height % 256);
		bytes[3] = (byte) (height / 256);

		int[] row = new int[width];
		for (int y = 0; y < height; y++)
		{
			bitmap.getPixels(row, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++)
			{
				int pixel = row[x];
				int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
				if (Color.alpha(pixel) > 127 && luminance < 128)
				{
					bytes[4 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return bytes;
	}
}
