package util.multimap;

import java.util.Iterator;
import java.util.List;

/**
 * Iterates the values of one key; removing the last value drops the key from the multimap.
 */
public final class KeyValuesIterator implements Iterator {
	public final AbstractMultimap owner;
	public final Object key;
	public final List list;
	public final Iterator iterator;

	public KeyValuesIterator(AbstractMultimap owner, Object key) {
		this.owner = owner;
		this.key = key;
		this.list = (List) owner.map.get(key);
		this.iterator = list.iterator();
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public Object next() {
		return iterator.next();
	}

	@Override
	public void remove() {
		iterator.remove();
		if (list.isEmpty()) {
			owner.removeValues(key);
		}
	}
}
