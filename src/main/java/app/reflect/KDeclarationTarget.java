/*
 * Joins KDeclaration with CashierFilterOption without adding members.
 */
package app.reflect;

import functions.CashierFilterOption;

public interface KDeclarationTarget
	extends KDeclaration, CashierFilterOption
{

}
