package datamatrix;

/**
 * One Data Matrix symbol size: its data and error codeword counts, its data region layout and how
 * its codewords split into Reed-Solomon blocks.
 */
public class SymbolSizeBase {
    public final boolean rectangular;
    public final int capacity;
    public final int errorCodewords;
    public final int matrixWidth;
    public final int matrixHeight;
    public final int dataRegions;
    public final int blockDataSize;
    public final int blockErrorSize;

    public SymbolSizeBase(boolean rectangular, int dataSize, int errorSize, int width, int height, int regionCount, int blockDataSize, int blockErrorSize) {
        this.rectangular = rectangular;
        this.capacity = dataSize;
        this.errorCodewords = errorSize;
        this.matrixWidth = width;
        this.matrixHeight = height;
        this.dataRegions = regionCount;
        this.blockDataSize = blockDataSize;
        this.blockErrorSize = blockErrorSize;
    }

    /**
     * Data codewords of the interleaved block at index i (1-based).
     */
    public int dataCapacity(int i) {
        return blockDataSize;
    }

    public int getBlockCount() {
        return capacity / blockDataSize;
    }
}
