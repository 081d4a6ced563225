package blocks;

/**
 * Base of the byte block carriers; the flag says whether the block is read (true) or written.
 */
public abstract class ByteBlock {

    public final boolean reading;

    public ByteBlock(boolean reading) {
        this.reading = reading;
    }
}
