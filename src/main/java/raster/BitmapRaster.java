/*
 * Turns an Android bitmap into a packed one-bit-per-pixel byte stream, one record per printed row.
 * The constructor fits the image to a maximum width and, unless erase is set, places it on a white
 * canvas of paperWidth for center or opposite alignment. It then copies every pixel into the
 * row-major pixels array. toRasterBytes reads that array and thresholds each pixel to black or
 * white. It emits each non-blank row with a small header and replaces runs of blank rows with one
 * escape sequence carrying the count. The resulting bytes are cached in rasterData, so later calls
 * return the same array.
 */
package raster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;

import java.util.ArrayList;

public final class BitmapRaster {

  public int width;
  public int height;
  public int paperWidth;

  public int[] pixels;
  public byte[] rasterData;

  /**
   * A bitmap wider than width is scaled to exactly width with integer aspect math, e.g. 800x600 at
   * width 384 gives height 600*384/800 = 288. ALIGN_NORMAL, or any alignment with erase set, keeps
   * the image at its own width.
   */
  public BitmapRaster(final Bitmap bitmap, final int width, final int paperWidth, final Layout.Alignment align, final boolean erase) {

    this.paperWidth = paperWidth;

    Bitmap scaled = bitmap;

    if (scaled.getWidth() > width) {

      int originalWidth = scaled.getWidth();
      scaled = Bitmap.createScaledBitmap(scaled, width, scaled.getHeight() * width / originalWidth, false);

      // Set before aligning because alignCenter and alignRight compute their offsets from the
      // width field.
      this.height = scaled.getHeight();
      this.width = scaled.getWidth();

      if (!erase) {

        if (align.equals(Layout.Alignment.ALIGN_CENTER)) {
          scaled = alignCenter(scaled);
        } else if (align.equals(Layout.Alignment.ALIGN_OPPOSITE)) {
          scaled = alignRight(scaled);
        }
      }

      // Read again because an aligned bitmap is paperWidth wide, and loadPixels sizes its array
      // from these fields.
      this.width = scaled.getWidth();
      this.height = scaled.getHeight();

      loadPixels(scaled);

    } else {

      if (!erase) {

        if (align.equals(Layout.Alignment.ALIGN_CENTER)) {
          scaled = alignCenter(scaled);
        } else if (align.equals(Layout.Alignment.ALIGN_OPPOSITE)) {
          scaled = alignRight(scaled);
        }
      }

      this.height = scaled.getHeight();
      this.width = scaled.getWidth();

      loadPixels(scaled);
    }

    this.rasterData = null;
  }

  public final int pixelIndex(final int x, final int y) {

    return y * this.width + x;
  }

  /**
   * Returns a new paperWidth-wide RGB_565 bitmap erased to white, with the source drawn flush
   * right at x = paperWidth - width field, e.g. 384 - 300 = 84.
   */
  public final Bitmap alignRight(final Bitmap bitmap) {

    Bitmap result = Bitmap.createBitmap(this.paperWidth, bitmap.getHeight(), Bitmap.Config.RGB_565);

    result.eraseColor(Color.WHITE);

    Canvas canvasOld = new Canvas(result);

    int offset = paperWidth - width;

    if (offset > 0) {
      canvasOld.drawBitmap(bitmap, offset, 0, null);
    } else {
      new OutOfMemoryError();
    }

    return result;
  }

  public final Bitmap alignCenter(final Bitmap bitmap) {

    Bitmap result = Bitmap.createBitmap(this.paperWidth, bitmap.getHeight(), Bitmap.Config.RGB_565);
    result.eraseColor(Color.WHITE);

    Canvas canvasOld = new Canvas(result);

    // Both halves use integer division: paperWidth 384 and width 201 give 192 - 100 = 92 as the
    // left edge.
    int center = width / 2;

    center = (paperWidth / 2) - center;

    if (center > 0) {
      canvasOld.drawBitmap(bitmap, center, 0, null);
    } else {
      new OutOfMemoryError();
    }

    return result;
  }

  /**
   * The width and height fields must match the bitmap's size before this runs, since they bound
   * both the array and the getPixel calls.
   */
  public final void loadPixels(final Bitmap bitmap) {

    this.pixels = new int[this.height * this.width];

    for (int y = 0; y < this.height; y++) {

      for (int x = 0; x < this.width; x++) {

        this.pixels[pixelIndex(x, y)] = bitmap.getPixel(x, y);
      }
    }
  }

  /**
   * Builds the stream on the first call only; changes to pixels afterwards are not reflected in
   * the cached result.
   */
  public final byte[] toRasterBytes() {

    int width = this.width;

    if (this.rasterData != null)
      return this.rasterData;

    // Rounds up to whole bytes: width 100 gives 12 full bytes plus one partial byte, 13 in all.
    int widthBytes = width / 8;
    if (width % 8 != 0)
      widthBytes++;
    int k = 0;

    ArrayList<byte[]> dataList = new ArrayList();
    int size = 0;

    byte imageBytes = 0;
    // Reused for every row: three header bytes, then the packed pixels; the first header byte is
    // fixed and the next two take the length.
    byte[] line = new byte[widthBytes + 3];
    line[0] = 98;

    // number of blank lines not yet written
    int accInt = 0;
    for (int y = 0; y < this.height; y++) {

      int xi = 0;
      for (int x = 0; x < width; ++xi) {

        imageBytes = 0;
        for (int i = 0; i < 8; ++i) {

          // Bits fill from the most significant end; positions past width in the last byte still
          // shift, leaving zero bits there.
          imageBytes = (byte) (imageBytes << 1);

          if (x < width) {

            int pixel = this.pixels[pixelIndex(x, y)];

            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            // A pixel is dark when the integer average of its channels is below 127, e.g. (100,
            // 120, 140) averages 120 and sets the bit; alpha is ignored.
            int rgb = (r + g + b) / 3;

            int minimus = 127;

            if (rgb < minimus)
              imageBytes = (byte) (imageBytes | 1);
          }

          ++x;
        }

        line[xi + 3] = imageBytes;
      }

      int j = widthBytes;
      int length = 0;

      // line length up to the last non-blank byte
      for (int trailing = 0; trailing < j; ++trailing) {

        // line[i + 2] is data byte i - 1, scanned from the end: with 13 bytes and the last set
        // byte at index 8, trailing reaches 4 and length is 9. An all-zero row keeps length 0 and
        // counts as blank.
        int i = j - trailing;
        if (line[i + 2] != 0) {
          length = widthBytes - trailing;
          break;
        }
      }

      if (length != 0) {

        // Brings the pending count below 1000 so it fits the three digits written next.
        while (accInt >= 1000) {

          dataList.add(new byte[]{});

          size += 9;
          accInt -= 1000;
        }

        // The count goes out as hundreds, tens and units offset by 48 into ASCII digits, e.g. 125
        // pending blank rows give '1', '2', '5'.
        if (accInt != 0) {

          // vertical skip over the pending blank lines
          dataList.add(new byte[]{27, 42, 114, 89, (byte) (accInt / 100 + 48), (byte) (accInt % 100 / 10 + 48), (byte) (accInt % 10 + 48), 0});
          size += 8;
        }

        // Little-endian length: 300 gives 44 and then 1.
        line[0 + 1] = (byte) (length % 256);
        line[0 + 2] = (byte) (length / 256);

        // Cloned because line is overwritten by the next row; the whole widthBytes + 3 buffer is
        // appended.
        dataList.add(line.clone());
        size += line.length;

        accInt = 0;

      } else {

        ++accInt;
      }
    }

    // Flushes blank rows that follow the last printed row.
    while (accInt >= 1000) {
      dataList.add(new byte[]{});
      size += 9;
      accInt -= 1000;
    }

    if (accInt != 0) {

      dataList.add(new byte[]{27, 42, 114, 89, (byte) (accInt / 100 + 48), (byte) (accInt % 100 / 10 + 48), (byte) (accInt % 10 + 48), 0});
      size += 8;
    }

    // size is reset here and reused as the write offset while the records are joined.
    this.rasterData = new byte[size];
    for (k = 0, size = 0; k < dataList.size(); ++k) {
      System.arraycopy(dataList.get(k), 0, this.rasterData, size, dataList.get(k).length);
      size += dataList.get(k).length;
    }

    return this.rasterData;
  }
}
