package app.aztec;

import bits.BitArray;
import com.google.zxing.common.BitMatrix;
import ecc.gf.GaloisField;
import reedsolomon.ReedSolomonEncoder;

/**
 * Static helpers for Aztec encoding.
 */
@SuppressWarnings("unused")
public abstract class AztecUtils {

	public static final int[] INT_TABLE = {};

	/**
	 * Draws square rings every second step around (pos, pos), plus orientation marks at the corners.
	 * 
	 * @param matrix the matrix to draw into
	 * @param pos the center coordinate
	 * @param ringWidth the outer ring distance from the center
	 */
	public static void drawBullsEye(BitMatrix matrix, final int pos, final int ringWidth) {
		for (int i = 0; i < ringWidth; i += 2) {
			for (int j = pos - i; j <= pos + i; j++) {
				matrix.set(j, pos - i);
				matrix.set(j, pos + i);
				matrix.set(pos - i, j);
				matrix.set(pos + i, j);
			}
		}
		matrix.set(pos - ringWidth, pos - ringWidth);
		matrix.set(pos - ringWidth + 1, pos - ringWidth);
		matrix.set(pos - ringWidth, pos - ringWidth + 1);
		matrix.set(pos + ringWidth, pos - ringWidth);
		matrix.set(pos + ringWidth, pos - ringWidth + 1);
		matrix.set(pos + ringWidth, pos + ringWidth - 1);
	}

	/**
	 * Encode the data in terms of <i>wordSize</i> bit code words (aka Galois Field codes).
	 * <ul>
	 * <li>The code words are drawn from the Galois field for the word size.</li>
	 * <li>The bit[] input is split, MS bit first, into whole code words.</li>
	 * <li>Reed-Solomon check words are computed for the remaining words up to the total.</li>
	 * <li>The words are packed after <i>totalBits % wordSize</i> zero bits.</li>
	 * </ul>
	 * 
	 * @param uncoded
	 *            unencoded payload
	 * @param totalBits
	 *            total #of bits to be written
	 * @param wordSize
	 *            size of code words (bits)
	 * @return The BitArray to be written.
	 */
	public static BitArray encodeCodewords(final BitArray uncoded, final int totalBits, final int wordSize) {
		final GaloisField field;

		switch (wordSize) {
		case 4:
			field = GaloisField.FIELD_16;
			break;
		case 6:
			field = GaloisField.FIELD_64;
			break;
		case 8:
			field = GaloisField.FIELD_256_ALT;
			break;
		case 10:
			field = GaloisField.FIELD_1024;
			break;
		case 12:
			field = GaloisField.FIELD_4096;
			break;
		default:
			throw new IllegalArgumentException("Unsupported word size " + wordSize);
		}

		// The #of ECC data words.
		final int numECCodewords = totalBits / wordSize - uncoded.size / wordSize;

		final ReedSolomonEncoder encoder = new ReedSolomonEncoder(field);

		// The total #of code words: data and ECC.
		final int totalCodewords = totalBits / wordSize;

		// Generate the code words.
		final int[] dataAndECCandPadding = new int[totalCodewords];
		{ 
			final int dataCodewords = uncoded.size / wordSize;
			for (int i = 0; i < dataCodewords; i++) {
				int value = 0;
				for (int j = 0; j < wordSize; j++) {
					value |= uncoded.get(i * wordSize + j) ? (1 << (wordSize - j - 1)) : 0;
				}
				dataAndECCandPadding[i] = value;
			}
			encoder.encode(dataAndECCandPadding, numECCodewords);
		}

		// Pack into fixed bit length code words (note: NOT byte aligned).
		final BitArray result = new BitArray();
		{
			final int padding = totalBits % wordSize;
			result.appendBits(0, padding);
			for (int i = 0; i < totalCodewords; i++) {
				result.appendBits(dataAndECCandPadding[i], wordSize);
			}
		}
		return result;
	}

}
