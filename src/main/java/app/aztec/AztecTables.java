package app.aztec;

/**
 * Mode tables of the Aztec encoder. Modes: 0 upper, 1 lower, 2 digit, 3 mixed, 4 punct.
 */
public final class AztecTables {

	private AztecTables() {
	}

	public static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

	/**
	 * LATCH_TABLE[from][to]: the bit count in the high 16 bits, the latch code in the low 16 bits.
	 */
	public static final int[][] LATCH_TABLE = {
			{0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
			{(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
			{(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29,
					(14 << 16) + (14 << 10) + (29 << 5) + 30},
			{(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
			{(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30, (10 << 16) + (31 << 5) + 29, 0},
	};

	/**
	 * SHIFT_TABLE[from][to]: the shift code for one character, -1 where no shift exists.
	 */
	public static final int[][] SHIFT_TABLE = new int[6][6];

	static {
		for (int[] row : SHIFT_TABLE) {
			java.util.Arrays.fill(row, -1);
		}
		SHIFT_TABLE[0][4] = 0;
		SHIFT_TABLE[1][4] = 0;
		SHIFT_TABLE[1][0] = 28;
		SHIFT_TABLE[3][4] = 0;
		SHIFT_TABLE[2][4] = 0;
		SHIFT_TABLE[2][0] = 15;
	}
}
