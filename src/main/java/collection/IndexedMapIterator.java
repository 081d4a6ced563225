/*
 * Walks an IndexedMap by position, handing out each key and value as a new SimpleEntry, so setting
 * a value on that entry leaves the map unchanged.
 */
package collection;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks an IndexedMap's entries by index.
 */
public final class IndexedMapIterator implements Iterator {
	public final IndexedMap map;
	public int index;
	public boolean canRemove;

	public IndexedMapIterator(IndexedMap map) {
		this.map = map;
	}

	@Override
	public boolean hasNext() {
		return index < map.count;
	}

	@Override
	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		canRemove = true;
		int i = index++;
		return new AbstractMap.SimpleEntry(map.keys[i], map.values[i]);
	}

	@Override
	public void remove() {
		if (!canRemove) {
			throw new IllegalStateException();
		}
		canRemove = false;
		// Steps index back first, because removeAt shifts the later entries down onto this slot.
		map.removeAt(--index);
	}
}
