/*
 * Keeps its mappings in the public TreeMap entries, which put, get, remove, clear and size all
 * call directly, so every key must be comparable with the others.
 */
package tree;

import java.util.AbstractMap;
import java.util.Set;
import java.util.TreeMap;

import util.multimap.MapViewSet;

/**
 * A map ordered by its comparable keys.
 */
public final class SortedEntryMap extends AbstractMap {
	public final TreeMap entries = new TreeMap();

	/**
	 * Same as put, but only accepts Comparable keys and drops the previous value.
	 */
	public void insert(Comparable key, Object value) {
		entries.put(key, value);
	}

	@Override
	public Object put(Object key, Object value) {
		return entries.put(key, value);
	}

	@Override
	public Object get(Object key) {
		return entries.get(key);
	}

	@Override
	public Object remove(Object key) {
		return entries.remove(key);
	}

	@Override
	public void clear() {
		entries.clear();
	}

	@Override
	public int size() {
		return entries.size();
	}

	@Override
	public Set entrySet() {
		// The entry set is a MapViewSet built over this map, not the TreeMap's own entry set.
		return new MapViewSet(this, 2);
	}
}
