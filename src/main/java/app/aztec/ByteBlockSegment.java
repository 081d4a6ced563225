package app.aztec;

import bits.BitArray;

/**
 * Represents a run of input bytes starting at some index, encoded as a byte block.
 *
 */
public final class ByteBlockSegment extends Segment {

	public final short length, start;

	/**
	 * @param previous preceding Segment
	 * @param start the start index
	 * @param length the #of characters to encode.
	 */
	public ByteBlockSegment(Segment previous, int start, int length) {
		super(previous);
		this.start = (short) start;
		this.length = (short) length;
	}

	@Override
	public final void encode(BitArray out, byte[] data) {
		for (int i = 0; i < length; i++) {
			if (i == 0 || (i == 31 && length <= 62)) {
				// We need a header before the first character,
				// and 2nd header at the 31st character if the total length is at most 62.
				out.appendBits(31, 5); // BS escape
				if (length > 62) {
					out.appendBits(length - 31, 16);
				} else {
					if (i == 0) {
						// 1st 1-31 length byte.
						out.appendBits(Math.min(length, 31), 5);
					} else {
						// 2nd 1-31 length byte.
						out.appendBits(length - 31, 5);
					}
				}
			}
			out.appendBits(data[start + i], 8);
		}
	}

	@Override
	public final String toString() {
		return "<" + start + "::" + (start + length - 1) + '>';
	}

}
