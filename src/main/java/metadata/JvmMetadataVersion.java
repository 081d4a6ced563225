/*
 * Holds version components as an int array and compares, hashes and prints them by content.
 */
package metadata;

import java.util.Arrays;

/**
 * A metadata format version such as 1.9.0.
 */
public final class JvmMetadataVersion {
	public final int[] numbers;

	public JvmMetadataVersion(int... numbers) {
		// The array is kept as given, so later changes to it change equals, hashCode and toString.
		this.numbers = numbers;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof JvmMetadataVersion && Arrays.equals(numbers, ((JvmMetadataVersion) other).numbers);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(numbers);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int n : numbers) {
			// A dot goes only between components, so no components print "".
			if (sb.length() > 0) {
				sb.append('.');
			}
			sb.append(n);
		}
		return sb.toString();
	}
}
