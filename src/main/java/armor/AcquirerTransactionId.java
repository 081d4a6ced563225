package armor;

import java.util.List;

/**
 * One armored block: its type name for the BEGIN/END lines, its headers and its binary content.
 */
public final class AcquirerTransactionId {
  public final String name;
  public final List headers;
  public final byte[] data;

  public AcquirerTransactionId(String name, List headers, byte[] data) {
    this.name = name;
    this.headers = headers;
    this.data = data;
  }
}
