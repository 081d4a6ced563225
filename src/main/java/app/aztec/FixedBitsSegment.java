package app.aztec;

import bits.BitArray;

/**
 * 
 * Represents a run of bits. This differs from other segments in that it can contain a non 8bit
 * aligned run of bits.
 */
public final class FixedBitsSegment extends Segment {

	public final short value, bitCount;

	/**
	 * @param previous the preceding segment.
	 * @param value the fixed bits to append to the (bit) buffer.
	 * @param bitCount the number of low bits of value to append.
	 */
	public FixedBitsSegment(Segment previous, int value, int bitCount) {
		super(previous);
		this.value = (short) value;
		this.bitCount = (short) bitCount;
	}

	@Override
	public final void encode(BitArray out, byte[] data) {
		out.appendBits(value, bitCount);
	}

	@Override
	public final String toString() {
		final int intValue = (value & ((1 << bitCount) - 1)) | (1 << bitCount)
				| (1 << bitCount);
		return '<' + Integer.toBinaryString(intValue).substring(1) + '>';
	}

}
