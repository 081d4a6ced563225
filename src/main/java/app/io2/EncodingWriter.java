/*
 * Writer whose setCharset first lets the base class store the charset, then rebuilds the public
 * encoder from Charsets.orDefault of it, set to replace malformed and unmappable input instead of
 * failing.
 */
package app.io2;

import app.io.Charsets;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public final class EncodingWriter extends IWriter {

    public CharsetEncoder encoder;

    @Override
    public final IWriter setCharset(Charset cs) {
        super.setCharset(cs);
        encoder = Charsets.orDefault(getCharset())
                .newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        return this;
    }

}
