/*
 * Writes an AcquirerTransactionId in PEM-style armor. Output is a BEGIN line with its name,
 * optional "name: value" header lines followed by a blank line, the data as base64 split into
 * lines, and an END line. Line width is the length of lineBuffer, which must be set before
 * writeArmor is called.
 */
package armor;

import org.bouncycastle.util.encoders.Base64Encoder;
import org.bouncycastle.util.io.pem.PemGenerationException;
import org.bouncycastle.util.encoders.Encoder;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import app.model.TextUtil;

public final class ArmorWriter extends BufferedWriter {

  public ArmorWriter(Writer writer) {
    super(writer);
  }

  /**
   * Scratch buffer for one output line; its length is the width of every base64 line, so 100
   * encoded characters with a width of 64 give lines of 64 and 36.
   */
  public char[] lineBuffer;

  public final void writeArmor(AcquirerTransactionId acquirerTransactionId)
      throws IOException {
    String name = acquirerTransactionId.name;
    write("-----BEGIN " + name + "-----");
    newLine();

    List headers = acquirerTransactionId.headers;
    if (headers.isEmpty()) {

    } else {
      Iterator i = headers.iterator();

      while (i.hasNext()) {
        Header header = (Header) i.next();
        write(header.name);
        write(": ");
        write(header.value);
        newLine();
      }

      newLine();
    }

    Encoder base64Encoder = new Base64Encoder();
    byte[] data = acquirerTransactionId.data;
    int dataLen = data.length + 2;
    // Sizes the buffer for the encoded text: 10 data bytes give (12 / 3) * 4 = 16 characters.
    int base6dataLen = (dataLen / 3) * 4;
    ByteArrayOutputStream readBuffer = new ByteArrayOutputStream(base6dataLen);

    try {
      base64Encoder.encode(data, 0, data.length, readBuffer);
    } catch (Exception ex) {
      // Any encoder failure is rethrown as a PemGenerationException whose message describes the
      // cause.
      throw new PemGenerationException(
          TextUtil.describe(ex, new StringBuilder("exception encoding base64 string: ")), ex);
    }

    byte[] encodedData = readBuffer.toByteArray();
    int p = 0;

    while (p < encodedData.length) {
      int q;
      for (q = 0; q != this.lineBuffer.length; ++q) {
        if (p + q >= encodedData.length) {
          break;
        }

        this.lineBuffer[q] = (char) encodedData[p + q];
      }

      this.write(this.lineBuffer, 0, q);
      this.newLine();
      p += this.lineBuffer.length;
    }

    write("-----END " + name + "-----");
    newLine();
  }
}
