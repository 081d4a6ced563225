package app.io2;

import java.nio.charset.Charset;

/**
 * Base of the text writers: holds the charset they encode with; null means the default one.
 */
public abstract class IWriter {

    private Charset charset;

    public IWriter setCharset(Charset cs) {
        this.charset = cs;
        return this;
    }

    public Charset getCharset() {
        return charset;
    }
}
