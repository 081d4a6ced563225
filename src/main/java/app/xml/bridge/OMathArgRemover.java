/*
 * Consumer that removes the child at the given index from a CTOMathArgImpl, with id choosing the
 * child kind. The numbering differs from OMathArgSizeSupplier: id 0 removes LimUpp here, while
 * size id 0 counts MoveTo.
 */
package app.xml.bridge;

import java.util.function.Consumer;

import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTOMathArgImpl;

public final class OMathArgRemover implements Consumer {

  public final int id;
  public final CTOMathArgImpl r;

  public OMathArgRemover(CTOMathArgImpl r, int id) {
    this.id = id;
    this.r = r;
  }

  @Override
  public void accept(Object o) {
    // The index must arrive as a non-null Integer, or the cast and unboxing throw.
    var x = (int) o;
    // Any id outside 0–18 removes an SSubSup child.
    switch (id) {
      case 0 -> r.removeLimUpp(x);
      case 1 -> r.removeMoveTo(x);
      case 2 -> r.removeBorderBox(x);
      case 3 -> r.removePermStart(x);
      case 4 -> r.removeBox(x);
      case 5 -> r.removeCommentRangeEnd(x);
      case 6 -> r.removeSSup(x);
      case 7 -> r.removeCustomXmlInsRangeStart(x);
      case 8 -> r.removePhant(x);
      case 9 -> r.removeM(x);
      case 10 -> r.removeLimLow(x);
      case 11 -> r.removeProofErr(x);
      case 12 -> r.removeR(x);
      case 13 -> r.removeSSub(x);
      case 14 -> r.removeCustomXmlMoveFromRangeStart(x);
      case 15 -> r.removeOMath(x);
      case 16 -> r.removeCustomXml(x);
      case 17 -> r.removePermEnd(x);
      case 18 -> r.removeEqArr(x);
      default -> r.removeSSubSup(x);
    }
  }
}
