package app.csv;

/**
 * A CSV format built from a CsvFormatBuilder; it reads the builder's settings as they stand.
 */
public final class AcquirerTransactionId {
  public final CsvFormatBuilder settings;

  public AcquirerTransactionId(CsvFormatBuilder settings) {
    this.settings = settings;
  }

  /**
   * True when text holds the character ch.
   */
  public static boolean c(String text, char ch) {
    return text.indexOf(ch) >= 0;
  }
}
