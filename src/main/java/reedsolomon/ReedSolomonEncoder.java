package reedsolomon;

import ecc.gf.GaloisField;

import java.util.ArrayList;
import java.util.List;

/**
 * Reed-Solomon check words over a GaloisField: the message polynomial times x^n is divided by the
 * generator (x - a^b)(x - a^(b+1))...(x - a^(b+n-1)), b the field's generator base, and the
 * remainder becomes the n check words.
 */
public final class ReedSolomonEncoder {

	public final GaloisField field;
	private final List<int[]> generators = new ArrayList<>();

	public ReedSolomonEncoder(GaloisField field) {
		this.field = field;
		generators.add(new int[]{1});
	}

	/**
	 * Generator coefficients, highest degree first.
	 */
	private int[] generator(int degree) {
		for (int d = generators.size(); d <= degree; d++) {
			int[] last = generators.get(d - 1);
			int root = field.expTable[(d - 1 + field.generatorBase) % (field.size - 1)];
			int[] next = new int[last.length + 1];
			for (int i = 0; i < last.length; i++) {
				next[i] ^= last[i];
				next[i + 1] ^= field.multiply(last[i], root);
			}
			generators.add(next);
		}
		return generators.get(degree);
	}

	/**
	 * toEncode holds the data words followed by ecBytes free slots, which receive the check words.
	 */
	public void encode(int[] toEncode, int ecBytes) {
		if (ecBytes == 0) {
			throw new IllegalArgumentException("No error correction bytes");
		}
		int dataBytes = toEncode.length - ecBytes;
		if (dataBytes <= 0) {
			throw new IllegalArgumentException("No data bytes provided");
		}
		int[] gen = generator(ecBytes);
		int[] remainder = new int[ecBytes];
		for (int i = 0; i < dataBytes; i++) {
			int factor = toEncode[i] ^ remainder[0];
			System.arraycopy(remainder, 1, remainder, 0, ecBytes - 1);
			remainder[ecBytes - 1] = 0;
			for (int j = 0; j < ecBytes; j++) {
				remainder[j] ^= field.multiply(gen[j + 1], factor);
			}
		}
		System.arraycopy(remainder, 0, toEncode, dataBytes, ecBytes);
	}
}
