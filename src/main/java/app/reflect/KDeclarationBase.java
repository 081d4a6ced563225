/*
 * A KCallableBase that is also a CashierFilterOption, narrowing getDeclaration to return a
 * KDeclarationTarget.
 */
package app.reflect;

import functions.CashierFilterOption;

public interface KDeclarationBase
	extends KCallableBase, CashierFilterOption
{
	KDeclarationTarget getDeclaration();
}
