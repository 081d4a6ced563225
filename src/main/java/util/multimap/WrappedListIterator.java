/*
 * A ListIterator over the list stored under one key, captured when the iterator is built and
 * driven by that list's own iterator. add recreates the list if the key has since been removed.
 * remove drops the key once the list becomes empty.
 */
package util.multimap;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import views.ViewFinder;

public final class WrappedListIterator implements ListIterator {
	public final AbstractMultimap owner;
	public final Object key;
	public ListIterator iterator;
	public List list;

	public WrappedListIterator(AbstractMultimap owner, Object key) {
		this.owner = owner;
		this.key = key;
		// The list is looked up once here, so a list later put under the key by other code is not
		// seen, except through add.
		list = ViewFinder.checked((List) owner.map.get(key));
		iterator = list.listIterator();
	}

	public WrappedListIterator(AbstractMultimap owner, Object key, int index) {
		this.owner = owner;
		this.key = key;
		list = ViewFinder.checked((List) owner.map.get(key));
		iterator = list.listIterator(index);
	}

	@Override
	public final void add(Object value) {
		// If the key has been removed, for example by an earlier remove that emptied it, a fresh
		// list is stored and iteration restarts at index 0 of that list.
		if (owner.map.get(key) == null) {
			ArrayList newCollection = ((WRMapMultiValue) owner).createList();
			owner.map.put(key, newCollection);
			list = newCollection;
			iterator = newCollection.listIterator();
		}
		iterator.add(value);
	}

	@Override
	public final boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public final boolean hasPrevious() {
		return iterator.hasPrevious();
	}

	@Override
	public final Object next() {
		return iterator.next();
	}

	@Override
	public final int nextIndex() {
		return iterator.nextIndex();
	}

	@Override
	public final Object previous() {
		return iterator.previous();
	}

	@Override
	public final int previousIndex() {
		return iterator.previousIndex();
	}

	@Override
	public final void remove() {
		iterator.remove();
		// Dropping the emptied list keeps no empty entry in the map. A later add creates a new
		// one.
		if (list.isEmpty()) {
			owner.map.remove(key);
		}
	}

	@Override
	public final void set(Object value) {
		iterator.set(value);
	}

}
