/*
 * Walks the backing map's entries and turns each into an immutable entry of its key and a
 * WrappedList built from the owner and that key; remove deletes through the underlying entry
 * iterator.
 */
package util.multimap;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Iterates a multimap's keys as entries of key and live value list.
 */
public final class AsMapIterator implements Iterator {
	public final AsMapView view;
	public final Iterator entries;
	public Object lastKey;

	public AsMapIterator(AsMapView view, Iterator entries) {
		this.view = view;
		this.entries = entries;
	}

	@Override
	public boolean hasNext() {
		return entries.hasNext();
	}

	@Override
	public Object next() {
		Map.Entry entry = (Map.Entry) entries.next();
		lastKey = entry.getKey();
		return new AbstractMap.SimpleImmutableEntry(lastKey, new WrappedList(view.owner, lastKey));
	}

	@Override
	public void remove() {
		entries.remove();
	}
}
