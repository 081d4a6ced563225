/*
 * A Set view over one of three backing maps chosen by kind. Each operation casts source to the
 * type for its kind. Kind 0 wraps a multimap's AsMapView, kind 1 an IndexedMap and kind 2 a
 * SortedEntryMap. Operations without a case for a kind fall back to AbstractSet, which builds them
 * from iterator and size or rejects add.
 */
package util.multimap;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import collection.IndexedMap;
import collection.IndexedMapIterator;
import tree.SortedEntryIterator;
import tree.SortedEntryMap;

public final class MapViewSet extends AbstractSet {
	// kind selects the backing map: 0 = multimap view, 1 = indexed map, 2 = sorted map
	public final int kind;
	public final Map source;

	@Override
	public boolean add(Object value) {
		switch (kind) {
		case 2: {
			Map.Entry obj = (Map.Entry) value;
			boolean modified;
			// A pair counts as present only when its key maps to an equal value. A key that is
			// already present with a different value still reaches insert.
			if (!contains(obj)) {
				Comparable key = (Comparable) obj.getKey();
				Object value_ = obj.getValue();
				((SortedEntryMap) source).insert(key, value_);
				modified = true;
			} else {
				modified = false;
			}
			return modified;
		}
		default:
			return super.add(value);
		}
	}

	@Override
	public void clear() {
		switch (kind) {
		case 0:
			((AsMapView) source).clear();
			break;
		case 2:
			((SortedEntryMap) source).clear();
			break;
		default:
			super.clear();
			break;
		}
	}

	@Override
	public boolean contains(Object value) {
		switch (kind) {
		case 0:
			// Kind 0 membership is an entry lookup in the multimap's backing map, where each value
			// is a whole list.
			return ((AsMapView) source).backing.entrySet().contains(value);
		case 2: {
			Map.Entry obj = (Map.Entry) value;
			Object key = obj.getKey();
			Object selfValue = ((SortedEntryMap) source).get(key);
			Object value_ = obj.getValue();
			// Null-safe comparison: two nulls match, otherwise equals decides.
			return selfValue == value_ || (selfValue != null && selfValue.equals(value_));
		}
		default:
			return super.contains(value);
		}
	}

	@Override
	public final Iterator iterator() {
		switch (kind) {
		case 0: {
			AsMapView source_ = (AsMapView) source;
			return new AsMapIterator(source_, source_.backing.entrySet().iterator());
		}
		case 1:
			return new IndexedMapIterator((IndexedMap) source);
		default:
			return new SortedEntryIterator((SortedEntryMap) source);
		}
	}

	@Override
	public boolean remove(Object value) {
		switch (kind) {
		case 0: {
			boolean modified;
			if (!contains(value)) {
				modified = false;
			} else {
				Map.Entry entry_ = (Map.Entry) value;
				((AsMapView) source).owner.removeValues(entry_.getKey());
				modified = true;
			}
			return modified;
		}
		case 2: {
			Map.Entry obj = (Map.Entry) value;
			boolean modified;
			if (contains(obj)) {
				((SortedEntryMap) source).remove(obj.getKey());
				modified = true;
			} else {
				modified = false;
			}
			return modified;
		}
		default:
			return super.remove(value);
		}
	}

	@Override
	public final int size() {
		switch (kind) {
		case 0:
			return ((AsMapView) source).backing.size();
		case 1:
			return ((IndexedMap) source).count;
		default:
			return ((SortedEntryMap) source).size();
		}
	}

	/**
	 * kind must match the map's real type, otherwise the casts in each method throw
	 * ClassCastException.
	 */
	public MapViewSet(Map map, int kind) {
		this.kind = kind;
		source = map;
	}

}
