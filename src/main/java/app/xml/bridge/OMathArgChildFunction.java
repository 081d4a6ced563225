/*
 * Function over a CTOMathArgImpl: id chooses a child kind and whether to read or insert, and the
 * integer argument is the child index. The id numbering is its own and does not line up with
 * OMathArgRemover or OMathArgSizeSupplier; for example, id 0 here inserts a FldSimple.
 */
package app.xml.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTOMathArgImpl;

public final class OMathArgChildFunction implements Function {

  public final int id;
  public final CTOMathArgImpl r;

  public OMathArgChildFunction(CTOMathArgImpl r, int id) {
    this.id = id;
    this.r = r;
  }

  @Override
  public Object apply(Object o) {
    // The argument must be an Integer: a null fails on unboxing, and any other type throws
    // ClassCastException.
    var x = (int) o;
    // The get…Array(x) cases return the existing child at index x, and the insertNew…(x) cases
    // create one at that position. Any id above 28 reads CustomXmlMoveFromRangeStart.
    return switch (id) {
      case 0 -> r.insertNewFldSimple(x);
      case 1 -> r.getSmartTagArray(x);
      case 2 -> r.insertNewSmartTag(x);
      case 3 -> r.getMoveToArray(x);
      case 4 -> r.insertNewMoveTo(x);
      case 5 -> r.getBorderBoxArray(x);
      case 6 -> r.insertNewBorderBox(x);
      case 7 -> r.getPermStartArray(x);
      case 8 -> r.insertNewPermStart(x);
      case 9 -> r.insertNewSSup(x);
      case 10 -> r.getBoxArray(x);
      case 11 -> r.insertNewBox(x);
      case 12 -> r.getCommentRangeEndArray(x);
      case 13 -> r.insertNewCommentRangeEnd(x);
      case 14 -> r.getCustomXmlInsRangeStartArray(x);
      case 15 -> r.insertNewCustomXmlInsRangeStart(x);
      case 16 -> r.getPhantArray(x);
      case 17 -> r.insertNewPhant(x);
      case 18 -> r.getMArray(x);
      case 19 -> r.insertNewM(x);
      case 20 -> r.getLimLowArray(x);
      case 21 -> r.insertNewLimLow(x);
      case 22 -> r.getPermEndArray(x);
      case 23 -> r.getProofErrArray(x);
      case 24 -> r.insertNewProofErr(x);
      case 25 -> r.getRArray(x);
      case 26 -> r.insertNewR(x);
      case 27 -> r.getSSubArray(x);
      case 28 -> r.insertNewSSub(x);
      default -> r.getCustomXmlMoveFromRangeStartArray(x);
    };
  }
}
