package buffer;

import java.nio.ByteBuffer;

import androidx.emoji2.text.flatbuffer.Utf8;

public abstract class BufferReader {

    public ByteBuffer buffer;
    public int offset;
    public int position;
    public int limit;

    /**
     * The shared instance is created only when none exists yet; later readers reuse it.
     */
    public BufferReader() {
        Utf8.getDefault();
    }

    // Returns the short stored at the given distance from the base offset, or 0 when it is not below the limit.
    public final int readShort(int offset) {
        int position = this.offset + offset;
        if (offset < this.limit) {
            return this.buffer.getShort(position);
        }
        return 0;
    }
}
