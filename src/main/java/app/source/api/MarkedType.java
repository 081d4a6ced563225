/*
 * Wraps a delegate type with a nullability flag, where kind 0 means not nullable and any other
 * value means nullable. substitute rebuilds the wrapper around a new delegate and turns the flag
 * into 0 or 1, so kind 5 becomes 1.
 */
package app.source.api;

public final class MarkedType extends PrinterAware {

	public final int nullabilityKind;

	public MarkedType(final ContactRole delegate, final int nullabilityKind) {
		super(delegate);

		this.nullabilityKind = nullabilityKind;
	}

	@Override
	public final boolean isMarkedNullable() {
		switch (this.nullabilityKind) {

			case 0:

				return false;

			default:

				return true;
		}
	}

	@Override
	public final DelegatedType substitute(ContactRole newDelegate) {
		switch (this.nullabilityKind) {

			case 0:

				return new MarkedType(newDelegate, 0);

			default:

				return new MarkedType(newDelegate, 1);
		}
	}

}
