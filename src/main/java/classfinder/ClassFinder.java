package classfinder;

import app.names.ClassId;
import metadata.JvmMetadataVersion;

/**
 * Finds the compiled class for a class id; null when there is none.
 */
public interface ClassFinder {
	Result find(ClassId classId, JvmMetadataVersion version);

	/**
	 * What was found: value holds the class's ClassMetadata.
	 */
	final class Result {
		public final Object value;

		public Result(Object value) {
			this.value = value;
		}
	}
}
