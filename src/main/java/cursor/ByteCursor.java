package cursor;

/**
 * A byte array and the position of the next byte to read or write in it.
 */
public final class ByteCursor {
    public byte[] bytes;
    public int position;

    public ByteCursor(byte[] bytes) {
        this.bytes = bytes;
    }
}
