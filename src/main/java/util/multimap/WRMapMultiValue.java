package util.multimap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A multimap keeping each key's values in an ArrayList, in insertion order, duplicates allowed.
 */
public class WRMapMultiValue extends AbstractMultimap {

	public WRMapMultiValue() {
		map = new HashMap();
	}

	/**
	 * The list a key gets when its first value is added.
	 */
	public ArrayList createList() {
		return new ArrayList();
	}

}
