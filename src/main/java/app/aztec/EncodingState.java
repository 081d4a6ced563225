package app.aztec;

/**
 * 
 * Represents the state of partially encoded data.
 */
public final class EncodingState {

	public static final EncodingState INITIAL = new EncodingState(Segment.EMPTY, 0, 0, 0);

	public final int bitCount; // cumulative bit count at [end aka after].
	public final int byteCount; // #of chars of data in the byte block buffer (zero when not in a byte block).
	public final Segment previous;
	public final int mode; // The current mode.

	/**
	 * 
	 * @param previous the previous segment
	 * @param mode the mode
	 * @param byteCount the buffered #of characters of input for the current byte block. 
	 * @param bitCount the cumulative #of bits
	 */
	public EncodingState(Segment previous, int mode, int byteCount, int bitCount) {
		this.previous = previous;
		this.mode = mode;
		this.byteCount = byteCount;
		this.bitCount = bitCount;
	}

	/**
	 * Returns the new encoding state after we process the next piece of input.
	 *
	 * @param index position of char being encoded
	 * @return the advanced encoding state
	 */
	public final EncodingState advance(int index) {
		Segment prev = previous;
		int newModeBitCount;
		int mode = this.mode;
		int bitCount = this.bitCount;
		if (mode == 4 || mode == 2) {
			// Latch to mode 0 before the byte.
			newModeBitCount = AztecTables.LATCH_TABLE[mode][0];
			int bitMask = 65535;
			int value = (AztecTables.LATCH_TABLE[mode][0] >> 16);
			prev = new FixedBitsSegment(prev, newModeBitCount & bitMask, value);
			bitCount += value;
			mode = 0;
		}
		int byteCount = this.byteCount;
		// Bits added by this byte, including any block header it starts.
		switch (byteCount) {
		case 0:
		case 31:
			newModeBitCount = 18;
			break;
		case 62:
			newModeBitCount = 9;
			break;
		default:
			newModeBitCount = 8;
		}
		EncodingState newState = new EncodingState(prev, mode, ++byteCount, bitCount + newModeBitCount);
		if (byteCount == 2078) {
			// Force end byte block.
			newState = newState.endBinaryShift(index + 1);
		}
		return newState;
	}

	/**
	 * Ends the current byte block, if there is one.
	 * 
	 * @param index position of char just beyond the most recent input character (exclusive).
	 * @return The new encoding state.
	 */
	public final EncodingState endBinaryShift(int index) {
		int byteCount = this.byteCount;
		if (byteCount == 0) {
			// This is not a byte block.
			return this;
		}
		return new EncodingState(new ByteBlockSegment(previous, index - byteCount, byteCount), mode, 0, bitCount);
	}

	/**
	 * Returns true if this state is no worse than the other.
	 */
	public final boolean isNoWorseThan(EncodingState other) {
		int newModeBitCount = (AztecTables.LATCH_TABLE[mode][other.mode] >> 16);
		if (other.byteCount > 0 && (byteCount == 0 || byteCount > other.byteCount)) {
			newModeBitCount += 10; // Extra cost when the other state is inside a byte block.
		}
		return (bitCount + newModeBitCount) <= other.bitCount;
	}

	/**
	 * mode latch to a upper/lower/digit mode.
	 * 
	 * @param newMode The new Upper/Lower/Digit mode.
	 */
	public final EncodingState latchTo(int newMode, int index) {
		int mode = this.mode;
		Segment prev = previous;
		int bitCount = this.bitCount;
		if (newMode != mode) {
			int latch = AztecTables.LATCH_TABLE[mode][newMode];
			int bitMask = 65535;
			int value = (latch >> 16);
			prev = new FixedBitsSegment(prev, (latch & bitMask), value);
			bitCount += value;
		}

		int latchModeBitCount = newMode == 2 ? 4 : 5;
		return new EncodingState(new FixedBitsSegment(prev, index, latchModeBitCount), newMode, 0,
				bitCount + latchModeBitCount);
	}

	/**
	 * mode shift to Upper/Lower/Digit for a single character.
	 * 
	 * @param newMode The new Upper/Lower/Digit mode.
	 */
	public final EncodingState binaryShift(int newMode, int index) {
		final int mode = this.mode;
		final int bSize = mode == 2 ? 4 : 5;
		return new EncodingState(new FixedBitsSegment(new FixedBitsSegment(previous,
				AztecTables.SHIFT_TABLE[mode][newMode], bSize), index, 5), mode, 0, bitCount + bSize + 5);
	}

	@Override
	public final String toString() {
		return String.format("%s bits=%d bytes=%d", AztecTables.MODE_NAMES[mode], bitCount, byteCount);
	}
}
