/*
 * Supplier that returns how many children of one kind a CTOMathArgImpl holds, with id choosing the
 * kind. Callers pairing it with OMathArgRemover must translate ids, since for example 15 counts
 * OMath entries in both classes but 0 does not match.
 */
package app.xml.bridge;

import java.util.function.Supplier;

import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTOMathArgImpl;

public final class OMathArgSizeSupplier implements Supplier {

  public final int id;
  public final CTOMathArgImpl r;

  public OMathArgSizeSupplier(CTOMathArgImpl r, int id) {
    this.id = id;
    this.r = r;
  }

  @Override
  public Object get() {
    // Ids 0–18 map to the listed arrays; any other id counts PermEnd entries.
    return switch (id) {
      case 0 -> r.sizeOfMoveToArray();
      case 1 -> r.sizeOfBorderBoxArray();
      case 2 -> r.sizeOfLimUppArray();
      case 3 -> r.sizeOfPermStartArray();
      case 4 -> r.sizeOfBoxArray();
      case 5 -> r.sizeOfCommentRangeEndArray();
      case 6 -> r.sizeOfCustomXmlInsRangeStartArray();
      case 7 -> r.sizeOfPhantArray();
      case 8 -> r.sizeOfSSupArray();
      case 9 -> r.sizeOfMArray();
      case 10 -> r.sizeOfLimLowArray();
      case 11 -> r.sizeOfProofErrArray();
      case 12 -> r.sizeOfRArray();
      case 13 -> r.sizeOfSSubArray();
      case 14 -> r.sizeOfCustomXmlMoveFromRangeStartArray();
      case 15 -> r.sizeOfOMathArray();
      case 16 -> r.sizeOfCustomXmlArray();
      case 17 -> r.sizeOfEqArrArray();
      case 18 -> r.sizeOfSSubSupArray();
      default -> r.sizeOfPermEndArray();
    };
  }
}
