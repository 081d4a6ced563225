/*
 * Holds mutable CSV format options as public fields, checks some of them in setters, and hands the
 * builder itself to AcquirerTransactionId in build. The setters reject line breaks in the
 * delimiter, escape and quote characters. setRecordSeparator also refreshes quotedRecordSeparator
 * from the quote character already stored, so setQuoteChar has to come first.
 */
package app.csv;

public final class CsvFormatBuilder {
  public boolean ignoreEmptyLines;

  public String delimiter;

  public int skipLines;

  public Character escapeChar;

  public String[] headerNames;

  public String[] nullValues;

  public boolean allowMissingColumns;

  public boolean trimValues;

  public String recordSeparator;

  public Character quoteChar;

  /**
   * Calculate it once from {@link #recordSeparator} and {@link #quoteChar}
   */
  public String quotedRecordSeparator;

  public int maxColumns;

  public String commentPrefix;

  public boolean trailingDelimiters;

  public boolean ignoreHeader;

  public boolean strictQuotes;

  public final AcquirerTransactionId build() {
    return new AcquirerTransactionId(this);
  }

  public final void setDelimiter(String delimiter) {
    // Both line-break checks run before the empty check. Any failure throws
    // IllegalArgumentException and leaves the old delimiter in place.
    if (AcquirerTransactionId.c(delimiter, '\r') || AcquirerTransactionId.c(delimiter, '\n')) {
      throw new IllegalArgumentException("The delimiter cannot be a line break");
    }
    if (delimiter.isEmpty()) {
      throw new IllegalArgumentException("The delimiter cannot be empty");
    }
    this.delimiter = delimiter;
  }

  public final void setEscapeChar(Character escapeChar) {
    if (escapeChar != null) {
      char charValue = escapeChar;
      if (charValue == '\n' || charValue == '\r') {
        throw new IllegalArgumentException("The escape character cannot be a line break");
      }
    }
    this.escapeChar = escapeChar;
  }

  public final void setRecordSeparator(String recordSeparator) {
    this.recordSeparator = recordSeparator;
    // Wraps the separator in the current quoteChar. For example, quote '"' and separator "\r\n"
    // give "\"\r\n\"". A later setQuoteChar does not refresh this value.
    this.quotedRecordSeparator = String.valueOf(quoteChar) + recordSeparator + quoteChar;
  }

  public final void setQuoteChar(Character quoteChar) {
    if (quoteChar != null) {
      char charValue = quoteChar;
      if (charValue == '\n' || charValue == '\r') {
        throw new IllegalArgumentException("The quoteChar cannot be a line break");
      }
    }
    this.quoteChar = quoteChar;
  }
}
