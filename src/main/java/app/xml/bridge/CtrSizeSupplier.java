/*
 * Supplier over a CTRImpl run that returns the size of one child array chosen by id. Any id other
 * than 0–2 reads the DelInstrText array.
 */
package app.xml.bridge;

import java.util.function.Supplier;

import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTRImpl;

public final class CtrSizeSupplier implements Supplier {

  public final int id;
  public final CTRImpl r;

  public CtrSizeSupplier(CTRImpl r, int id) {
    this.id = id;
    this.r = r;
  }

  @Override
  public Object get() {
    return switch (id) {
      case 0 -> r.sizeOfPgNumArray();
      case 1 -> r.sizeOfLastRenderedPageBreakArray();
      case 2 -> r.sizeOfObjectArray();
      default -> r.sizeOfDelInstrTextArray();
    };
  }
}
