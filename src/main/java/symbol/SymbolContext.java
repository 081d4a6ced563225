package symbol;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

import datamatrix.SymbolSizeBase;

/**
 * The state of one Data Matrix encoding run: the message, the position reached in it, the
 * codewords written so far, the mode to switch to next and the symbol size chosen.
 */
public final class SymbolContext {
    public final Object message;
    public final Object codewords;
    public int pos;
    public int newMode = -1;
    public int skipAtEnd;
    public Object symbolInfo;

    public SymbolContext(String message) {
        this.message = message;
        this.codewords = new StringBuilder(message.length());
    }

    public boolean hasMoreCharacters() {
        return pos < ((String) message).length() - skipAtEnd;
    }

    public char currentChar() {
        return ((String) message).charAt(pos);
    }

    public void writeCodeword(char codeword) {
        ((StringBuilder) codewords).append(codeword);
    }

    /**
     * Picks the smallest symbol holding len data codewords, unless the current one already does.
     */
    public void updateSymbolInfo(int len) {
        if (symbolInfo == null || len > ((SymbolSizeBase) symbolInfo).capacity) {
            SymbolInfo info = SymbolInfo.lookup(len);
            int regions = (info.getSymbolDataWidth() / info.matrixWidth) * (info.getSymbolDataHeight() / info.matrixHeight);
            symbolInfo = new SymbolSizeBase(info.matrixWidth != info.matrixHeight, info.getDataCapacity(), info.getErrorCodewords(),
                    info.matrixWidth, info.matrixHeight, regions, info.getDataLengthForInterleavedBlock(1),
                    info.getErrorLengthForInterleavedBlock(1));
        }
    }
}
