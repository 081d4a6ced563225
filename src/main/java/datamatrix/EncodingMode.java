package datamatrix;

import encoding.EncodingRules;

import io.sentry.hints.h_2;

import symbol.SymbolContext;

public final class EncodingMode extends h_2 {
    public final int mode;

    public EncodingMode(int mode) {
        super(22);
        this.mode = mode;
    }

    @Override
    public final int s() {
        switch (this.mode) {
            case 0:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public final int n(char ch, StringBuilder sb) {
        switch (this.mode) {
            case 0:
                if (ch == ' ') {
                    sb.append((char) 3);
                    return 1;
                }
                if (ch >= '0' && ch <= '9') {
                    sb.append((char) (ch - ','));
                    return 1;
                }
                if (ch >= 'a' && ch <= 'z') {
                    sb.append((char) (ch - 'S'));
                    return 1;
                }
                if (ch < ' ') {
                    sb.append((char) 0);
                    sb.append(ch);
                    return 2;
                }
                if (ch >= '!' && ch <= '/') {
                    sb.append((char) 1);
                    sb.append((char) (ch - '!'));
                    return 2;
                }
                if (ch >= ':' && ch <= '@') {
                    sb.append((char) 1);
                    sb.append((char) (ch - '+'));
                    return 2;
                }
                if (ch >= '[' && ch <= '_') {
                    sb.append((char) 1);
                    sb.append((char) (ch - 'E'));
                    return 2;
                }
                if (ch == '`') {
                    sb.append((char) 2);
                    sb.append((char) (ch - '`'));
                    return 2;
                }
                if (ch >= 'A' && ch <= 'Z') {
                    sb.append((char) 2);
                    sb.append((char) (ch - '@'));
                    return 2;
                }
                if (ch < '{' || ch > 127) {
                    sb.append("\u0001\u001e");
                    return n((char) (ch - 128), sb) + 2;
                }
                sb.append((char) 2);
                sb.append((char) (ch - '`'));
                return 2;
            default:
                if (ch == '\r') {
                    sb.append((char) 0);
                    return 1;
                }
                if (ch == ' ') {
                    sb.append((char) 3);
                    return 1;
                }
                if (ch == '*') {
                    sb.append((char) 1);
                    return 1;
                }
                if (ch == '>') {
                    sb.append((char) 2);
                    return 1;
                }
                if (ch >= '0' && ch <= '9') {
                    sb.append((char) (ch - ','));
                    return 1;
                }
                if (ch < 'A' || ch > 'Z') {
                    EncodingRules.illegalCharacter(ch);
                    throw null;
                }
                sb.append((char) (ch - '3'));
                return 1;
        }
    }

    @Override
    public void v(SymbolContext symbolContext, StringBuilder sb) {
        switch (this.mode) {
            case 1:
                StringBuilder codewords = (StringBuilder) symbolContext.codewords;
                symbolContext.updateSymbolInfo(codewords.length());
                int available = ((SymbolSizeBase) symbolContext.symbolInfo).capacity - codewords.length();
                int bufferLength = sb.length();
                symbolContext.pos -= bufferLength;
                int messageLength = ((String) symbolContext.message).length();
                int pos = symbolContext.pos;
                if ((messageLength - pos) - symbolContext.skipAtEnd > 1 || available > 1 || (messageLength - pos) - symbolContext.skipAtEnd != available) {
                    symbolContext.writeCodeword('\u00fe');
                }
                if (symbolContext.newMode < 0) {
                    symbolContext.newMode = 0;
                    return;
                }
                return;
            default:
                super.v(symbolContext, sb);
                return;
        }
    }

    @Override
    public void k(SymbolContext symbolContext) {
        switch (this.mode) {
            case 1:
                StringBuilder sb = new StringBuilder();
                while (true) {
                    if (!symbolContext.hasMoreCharacters()) {
                        v(symbolContext, sb);
                        return;
                    }
                    char current = symbolContext.currentChar();
                    symbolContext.pos++;
                    n(current, sb);
                    // a complete triplet is written before looking ahead
                    if (sb.length() % 3 == 0) {
                        h_2.x(symbolContext, sb);
                        int pos = symbolContext.pos;
                        if (EncodingRules.lookAheadMode((String) symbolContext.message, pos, 3) != 3) {
                            symbolContext.newMode = 0;
                            v(symbolContext, sb);
                            return;
                        }
                    }
                }
            default:
                super.k(symbolContext);
                return;
        }
    }
}
