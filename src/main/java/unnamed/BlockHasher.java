/*
 * Buffers input bytes into 4-byte blocks for a subclass's processBlock and counts the total bytes.
 * finish pads the input and hands the bit count to processLength before transformBlock. reset
 * clears the buffer and count.
 */
package unnamed;

public abstract class BlockHasher {
    private byte[] buffer = new byte[4];
    private int bufferPos = 0;
    private long byteCount;

    public final void updateByte(byte value) {
        this.buffer[this.bufferPos++] = value;
        if (this.bufferPos == this.buffer.length) {
            this.processBlock(this.buffer, 0);
            this.bufferPos = 0;
        }

        ++this.byteCount;
    }

    public final void updateRange(byte[] data, int offset, int length) {
        // Tops up a partly filled buffer first, so later blocks stay aligned to the total input.
        while (this.bufferPos != 0 && length > 0) {
            this.updateByte(data[offset]);
            ++offset;
            --length;
        }

        // Whole blocks are read straight from data. A final exactly full block is left to the byte
        // loop, which gives the same result.
        while (length > this.buffer.length) {
            this.processBlock(data, offset);
            offset += this.buffer.length;
            length -= this.buffer.length;
            this.byteCount += this.buffer.length;
        }

        while (length > 0) {
            this.updateByte(data[offset]);
            ++offset;
            --length;
        }

    }

    // Pads with 0x80 and zero bytes up to a block boundary, then appends the bit length.
    public final void finish() {
        // Taken before padding, so the padding bytes are not counted.
        long bitLength = this.byteCount << 3;
        this.updateByte((byte) -128);

        // If the 0x80 byte itself completed a block, no zero bytes are added.
        while (this.bufferPos != 0) {
            this.updateByte((byte) 0);
        }

        this.processLength(bitLength);
        this.transformBlock();
    }

    public void reset() {
        this.byteCount = 0L;
        this.bufferPos = 0;

        int index;
        for (index = 0; index < this.buffer.length; ++index) {
            this.buffer[index] = 0;
        }

    }

    public abstract void processBlock(byte[] block, int offset);

    public abstract void processLength(long bitLength);

    public abstract void transformBlock();
}
