/*
 * Wraps a computation that yields a KotlinType. The first getDelegate call runs it, keeps the
 * result and drops the computation, and each KotlinType method forwards to that result. When
 * locks.lock is set, the computation runs while holding that lock.
 */
package app.source.api;

import kotlin.jvm.functions.Function0;
import storage.Locks;

/**
 * A type computed on first use and kept; every question is answered by the computed type.
 */
public final class Note extends KotlinType {
	public final Locks locks;
	private Function0<? extends KotlinType> computation;
	private KotlinType computed;

	public Note(Locks locks, Function0<? extends KotlinType> computation) {
		this.locks = locks;
		this.computation = computation;
	}

	public KotlinType getDelegate() {
		// Without a lock object, the check and computation in compute run unsynchronised.
		if (locks.lock == null) {
			return compute();
		}
		synchronized (locks.lock) {
			return compute();
		}
	}

	private KotlinType compute() {
		if (computed == null) {
			computed = computation.invoke();
			computation = null;
		}
		return computed;
	}

	@Override
	public ClassDescriptor getClassDescriptor() {
		return getDelegate().getClassDescriptor();
	}

	@Override
	public boolean isMarkedNullable() {
		return getDelegate().isMarkedNullable();
	}

	@Override
	public KotlinType unwrap() {
		return getDelegate().unwrap();
	}
}
