package app.aztec;

import bits.BitArray;

/**
 * One piece of the encoded output; the pieces form a chain back to EMPTY through previous.
 */
public abstract class Segment {

	public static final Segment EMPTY = new FixedBitsSegment(null, 0, 0);

	public final Segment previous;

	public Segment(Segment previous) {
		this.previous = previous;
	}

	/**
	 * Appends this piece's bits to out; data is the whole input, for pieces that copy bytes.
	 */
	public abstract void encode(BitArray out, byte[] data);
}
