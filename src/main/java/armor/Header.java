/*
 * Name and value pair written as one header line of armored output, compared and hashed by both
 * fields, either of which may be null.
 */
package armor;

public final class Header {

  public String name;

  public String value;

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof Header)) {
      return false;
    }
    if (other == this) {
      return true;
    }
    Header header = (Header) other;
    if (!(this.name == null
        ? header.name == null
        : this.name.equals(header.name))) {
      return false;
    }
    if (!(this.value == null
        ? header.value == null
        : this.value.equals(header.value))) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // A null field hashes as 1, so name "a" with a null value gives 1 * 31 + 97 = 128.
    int nameHash;
    if (this.name == null) {
      nameHash = 1;
    } else {
      nameHash = this.name.hashCode();
    }

    int valueHash;
    if (this.value == null) {
      valueHash = 1;
    } else {
      valueHash = this.value.hashCode();
    }

    return valueHash * 31 + nameHash;
  }
}
