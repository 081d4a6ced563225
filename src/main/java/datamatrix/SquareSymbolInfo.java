/*
 * A SymbolSizeBase whose dataCapacity returns 156 for arguments up to 8 and 155 above, and whose
 * block count is always 10; constructor arguments pass straight to the superclass.
 */
package datamatrix;

public final class SquareSymbolInfo extends SymbolSizeBase {
    @Override
    public final int dataCapacity(int i) {
        return i <= 8 ? 156 : 155;
    }

    @Override
    public final int getBlockCount() {
        return 10;
    }

    public SquareSymbolInfo(boolean rectangular, int dataSize, int errorSize, int width, int height, int regionCount, int blockDataSize, int blockErrorSize) {
        super(rectangular, dataSize, errorSize, width, height, regionCount, blockDataSize, blockErrorSize);
    }
}
