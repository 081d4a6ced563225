/*
 * A multimap base whose values live in map, one list per key. equals compares AsMapView wrappers,
 * creating one on each side the first time and caching it in entries. hashCode and toString go
 * straight to map.
 */
package util.multimap;

import java.util.HashMap;
import java.util.List;

import views.ViewFinder;

public abstract class AbstractMultimap {
	public transient AsMapView entries;
	public transient HashMap map;

	public AbstractMultimap() {
	}

	public AbstractMultimap(int ignored) {
	}

	public final List removeValues(Object key) {
		// Removes the key's whole list from map and returns it after passing it through
		// ViewFinder.checked.
		return ViewFinder.checked((List) map.remove(key));
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof AbstractMultimap) {
			AsMapView entries_ = entries;
			if (entries_ == null) {
				entries_ = new AsMapView((AbstractMultimap) this, map);
				entries = entries_;
			}
			AbstractMultimap other = (AbstractMultimap) obj;
			AsMapView entries_2 = other.entries;
			if (entries_2 == null) {
				entries_2 = new AsMapView(other, other.map);
				other.entries = entries_2;
			}
			return entries_.equals(entries_2);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return map.hashCode();
	}

	@Override
	public final String toString() {
		return map.toString();
	}

}
