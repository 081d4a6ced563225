package util.multimap;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * The multimap seen as a Map from each key to its value list; changes write through to owner.
 */
public final class AsMapView extends AbstractMap {
	public final AbstractMultimap owner;
	public final Map backing;

	public AsMapView(AbstractMultimap owner, Map backing) {
		this.owner = owner;
		this.backing = backing;
	}

	@Override
	public Set entrySet() {
		return new MapViewSet(this, 0);
	}

	@Override
	public Object get(Object key) {
		return backing.containsKey(key) ? new WrappedList(owner, key) : null;
	}

	@Override
	public void clear() {
		backing.clear();
	}
}
