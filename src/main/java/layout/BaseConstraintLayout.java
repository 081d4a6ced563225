/*
 * ConstraintLayout base implementing ViewContract, whose no-argument constructor passes a null
 * Context to the superclass.
 */
package layout;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ViewContract;

public abstract class BaseConstraintLayout extends ConstraintLayout
    implements ViewContract
{
  protected BaseConstraintLayout() {
    super(null);
  }

  public static final int VALUE = 0;
}
