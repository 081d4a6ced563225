package storage;

/**
 * The lock lazily computed values are guarded by; NO_LOCKS guards nothing.
 */
public final class Locks {
	public static final Locks NO_LOCKS = new Locks(null);

	public final Object lock;

	public Locks(Object lock) {
		this.lock = lock;
	}
}
