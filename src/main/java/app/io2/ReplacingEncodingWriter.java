/*
 * Writer that stores a charset and rebuilds a public encoder from Charsets.orDefault of it, set to
 * replace malformed and unmappable input rather than fail.
 */
package app.io2;

import app.io.Charsets;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public final class ReplacingEncodingWriter extends IWriter {

    public ReplacingEncodingWriter() {
    }

    public CharsetEncoder encoder;

    /**
     * Calls super.setCharset directly, not the override below, so setCharset can delegate here
     * without recursing; either entry point leaves charset and encoder in step.
     */
    public final void configure(Charset cs) {
        super.setCharset(cs);
        encoder = Charsets.orDefault(getCharset())
                .newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
    }

    @Override
    public final IWriter setCharset(Charset cs) {
        configure(cs);
        return this;
    }

}
