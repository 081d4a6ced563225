/*
 * Exposes a single accessor, getType, that returns a KCallableBase.
 */
package app.reflect;

public interface KDeclarationHolder {
	KCallableBase getType();
}
