package collection;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Set;

import util.multimap.MapViewSet;

/**
 * A small map kept in two parallel arrays, entries in insertion order; count is the entry count.
 */
public final class IndexedMap extends AbstractMap {
	public Object[] keys = new Object[4];
	public Object[] values = new Object[4];
	public int count;

	public int indexOfKey(Object key) {
		for (int i = 0; i < count; i++) {
			if (keys[i] == null ? key == null : keys[i].equals(key)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object get(Object key) {
		int index = indexOfKey(key);
		return index < 0 ? null : values[index];
	}

	@Override
	public Object put(Object key, Object value) {
		int index = indexOfKey(key);
		if (index >= 0) {
			Object old = values[index];
			values[index] = value;
			return old;
		}
		if (count == keys.length) {
			keys = Arrays.copyOf(keys, count * 2);
			values = Arrays.copyOf(values, count * 2);
		}
		keys[count] = key;
		values[count] = value;
		count++;
		return null;
	}

	/**
	 * Removes the entry at index, moving the later entries down one place.
	 */
	public void removeAt(int index) {
		System.arraycopy(keys, index + 1, keys, index, count - index - 1);
		System.arraycopy(values, index + 1, values, index, count - index - 1);
		count--;
		keys[count] = null;
		values[count] = null;
	}

	@Override
	public Set entrySet() {
		return new MapViewSet(this, 1);
	}
}
