/*
 * A live List view of the values stored under one key of a multimap. It holds no elements itself:
 * each call looks up owner.map.get(key) again, so it follows later changes to the map. An absent
 * list reads as empty. Inserts create a list with WRMapMultiValue.createList and store it under
 * the key. Removals that leave the list empty drop the key.
 */
package util.multimap;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import views.ViewFinder;

public final class WrappedList implements List {
	public final Object key;
	public final AbstractMultimap owner;
	public final AbstractMultimap parent;

	public WrappedList(AbstractMultimap owner, Object key) {
		this.owner = owner;
		// owner and parent are the same multimap, and methods use them interchangeably.
		this.parent = owner;
		this.key = key;
	}

	@Override
	public final boolean add(Object value) {
		Collection value_ = getCollection();
		if (value_ == null) {
			AbstractMultimap m = parent;
			// createList needs the multimap to be a WRMapMultiValue, or the cast throws
			// ClassCastException.
			value_ = ((WRMapMultiValue) m).createList();
			m.map.put(key, value_);
		}
		return value_.add(value);
	}

	@Override
	public final boolean addAll(Collection values) {
		Collection value_ = getCollection();
		if (value_ == null) {
			AbstractMultimap m = parent;
			value_ = ((WRMapMultiValue) m).createList();
			m.map.put(key, value_);
		}
		return value_.addAll(values);
	}

	@Override
	public final ListIterator listIterator() {
		return new WrappedListIterator(owner, key);
	}

	@Override
	public final boolean remove(Object value) {
		Collection collection = getCollection();
		if (collection == null) {
			return false;
		}
		boolean modified = collection.remove(value);
		// An emptied list is removed from the map, so these removal paths never leave an empty
		// list stored under the key.
		if (collection.isEmpty()) {
			parent.removeValues(key);
		}
		return modified;
	}

	@Override
	public final Object[] toArray() {
		Collection collection = getCollection();
		if (collection == null) {
			return Collections.emptyList().toArray();
		}
		return collection.toArray();
	}

	@Override
	public final ListIterator listIterator(int index) {
		return new WrappedListIterator(owner, key, index);
	}

	@Override
	public final Object[] toArray(Object[] array) {
		Collection collection = getCollection();
		if (collection == null) {
			return Collections.emptyList().toArray(array);
		}
		return collection.toArray(array);
	}

	@Override
	public final Object remove(int index) {
		List list = ViewFinder.checked(getCollection());
		Object result = list.remove(index);
		if (list.isEmpty()) {
			// Emptying the list by index also drops the key.
			owner.removeValues(key);
		}
		return result;
	}

	@Override
	public final void add(int index, Object element) {
		List collection = getCollection();
		if (collection == null) {
			AbstractMultimap m = owner;
			collection = ((WRMapMultiValue) m).createList();
			m.map.put(key, collection);
		}
		collection.add(index, element);
	}

	@Override
	public final boolean addAll(int index, Collection slice) {
		List collection = getCollection();
		if (collection == null) {
			AbstractMultimap m = owner;
			collection = ((WRMapMultiValue) m).createList();
			// The new list is stored only if something was added, so addAll(0, emptyList) returns
			// false and the key stays absent.
			boolean modified = collection.addAll(index, slice);
			if (modified) {
				m.map.put(key, collection);
			}
			return modified;
		}
		return collection.addAll(index, slice);
	}

	public final List getCollection() {
		return (List) owner.map.get(key);
	}

	@Override
	public final void clear() {
		Collection collection = getCollection();
		if (collection != null) {
			collection.clear();
			// The list is cleared before its key is removed, so any other holder of that list
			// instance also sees it empty.
			parent.removeValues(key);
		}
	}

	@Override
	public final boolean contains(Object value) {
		Collection collection = getCollection();
		return collection != null && collection.contains(value);
	}

	@Override
	public final boolean containsAll(Collection values) {
		Collection collection = getCollection();
		return collection != null && collection.containsAll(values);
	}

	@Override
	public final boolean equals(Object value) {
		Collection coll = getCollection();
		if (coll == null) {
			// When the key is absent, this view equals any empty list.
			return Collections.emptyList().equals(value);
		} else {
			if (!(value instanceof List)) {
				return false;
			}
			List c = (List) value;
			if (coll == c) {
				return true;
			} else if (c == null || coll.size() != c.size()) {
				return false;
			}
			Iterator ownIterator = coll.iterator();
			Iterator otherIterator = c.iterator();
			Object o1;
			Object o2;
			while (ownIterator.hasNext() && otherIterator.hasNext()) {
				o1 = ownIterator.next();
				o2 = otherIterator.next();
				if (!(o1 == null ? o2 == null : o1.equals(o2))) {
					return false;
				}
			}
			// Equal only if both iterators ran out together.
			return !(ownIterator.hasNext() || otherIterator.hasNext());
		}
	}

	@Override
	public final Object get(int i) {
		return ViewFinder.checked(getCollection()).get(i);
	}

	@Override
	public final int hashCode() {
		Collection collection = getCollection();
		int hash = 0;
		if (collection != null) {
			hash = 1;
			for (Object value : collection) {
				// Uses the List.hashCode formula 31 * h + element hash, starting from 1, so an
				// existing list hashes like any list with the same elements.
				hash = 31 * hash + (value == null ? 0 : value.hashCode());
			}
		}
		return hash;
	}

	@Override
	public final int indexOf(Object value) {
		return ViewFinder.checked(getCollection()).indexOf(value);
	}

	@Override
	public final boolean isEmpty() {
		Collection collection = getCollection();
		return collection == null || collection.isEmpty();
	}

	@Override
	public final Iterator iterator() {
		if (getCollection() == null) {
			return Collections.emptyIterator();
		}
		// Iteration is delegated to KeyValuesIterator for the same multimap and key.
		return new KeyValuesIterator(parent, key);
	}

	@Override
	public final int lastIndexOf(Object value) {
		return ViewFinder.checked(getCollection()).lastIndexOf(value);
	}

	@Override
	public final boolean removeAll(Collection values) {
		Collection collection = getCollection();
		if (collection == null) {
			return false;
		}

		boolean modified = collection.removeAll(values);
		if (collection.isEmpty()) {
			parent.removeValues(key);
		}
		return modified;
	}

	@Override
	public final boolean retainAll(Collection values) {
		Collection collection = getCollection();
		if (collection == null) {
			return false;
		}

		boolean modified = collection.retainAll(values);
		if (collection.isEmpty()) {
			parent.removeValues(key);
		}
		return modified;
	}

	@Override
	public final Object set(int i, Object value) {
		return ViewFinder.checked(getCollection()).set(i, value);
	}

	@Override
	public final int size() {
		Collection collection = getCollection();
		// An absent key counts as size 0.
		return collection == null ? 0 : collection.size();
	}

	@Override
	public final List subList(int fromIndex, int toIndex) {
		return ViewFinder.checked(getCollection()).subList(fromIndex, toIndex);
	}

	@Override
	public final String toString() {
		List value = getCollection();
		if (value == null) {
			return Collections.emptyList().toString();
		} else {
			return value.toString();
		}
	}

}
