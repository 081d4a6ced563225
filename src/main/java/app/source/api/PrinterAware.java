package app.source.api;

/**
 * Wraps a delegate type; substitute builds the same wrapper around another delegate.
 */
public abstract class PrinterAware extends DelegatedType {
	public final ContactRole delegate;

	public PrinterAware(ContactRole delegate) {
		this.delegate = delegate;
	}

	public abstract DelegatedType substitute(ContactRole newDelegate);
}
