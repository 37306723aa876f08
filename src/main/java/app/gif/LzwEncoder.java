package app.gif;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class LzwEncoder {

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    private static final int   MAX_BITS     = 12;

    // -------------------------------------------------------------------------
    // State fields
    // -------------------------------------------------------------------------

    /** Pixel index buffer. */
    public byte[] pixelBuffer;

    public int width;
    public int height;

    /** Number of bits per LZW code (current bit-width). */
    public int currentCodeSize;

    /** Current highest code before the code size must grow. */
    public int maxCode;

    /** Hash table keys. */
    public int[] hashKeys;

    /** Hash table codes stored parallel to hashKeys. */
    public int[] hashCodes;

    /** Next available dictionary slot. */
    public int freeCode;

    /** Set when the code size must be reset to its initial width. */
    public boolean clearPending;

    public int initCodeSize;
    public int clearCode;
    public int endCode;

    /** Current bit accumulator. */
    public int bitBuffer;

    /** Number of valid bits in bitBuffer. */
    public int bitCount;

    /** Low-bit masks indexed by bit count. */
    public int[] bitMasks;

    /** Number of bytes in the current sub-block. */
    public int blockLength;
    public byte[] blockBytes;

    // -------------------------------------------------------------------------
    // Core packing helper
    // -------------------------------------------------------------------------

    /**
     * Appends a code to the bit accumulator and moves full bytes into
     * 254-byte sub-blocks. On the end code, flushes all remaining bits and
     * the last sub-block.
     */
    public final void writeByte(int code, ByteArrayOutputStream out) throws IOException {
        int bits = bitCount;
        bitBuffer &= bitMasks[bits];
        if (bits > 0) {
            bitBuffer |= code << bits;
        } else {
            bitBuffer = code;
        }
        bitCount = bits + currentCodeSize;

        while (bitCount >= 8) {
            blockBytes[blockLength++] = (byte) (bitBuffer & 0xFF);
            if (blockLength >= 254) {
                if (blockLength > 0) {
                    out.write(blockLength);
                    out.write(blockBytes, 0, blockLength);
                    blockLength = 0;
                }
            }
            bitBuffer >>= 8;
            bitCount  -= 8;
        }

        if (freeCode > maxCode || clearPending) {
            if (clearPending) {
                maxCode         = (1 << (currentCodeSize = initCodeSize)) - 1;
                clearPending    = false;
            } else {
                currentCodeSize++;
                if (currentCodeSize == MAX_BITS) {
                    maxCode = 4096;
                } else {
                    maxCode = (1 << currentCodeSize) - 1;
                }
            }
        }

        if (code == endCode) {
            // Flush all remaining bits and the last sub-block.
            while (bitCount > 0) {
                blockBytes[blockLength++] = (byte) (bitBuffer & 0xFF);
                if (blockLength >= 254) {
                    if (blockLength > 0) {
                        out.write(blockLength);
                        out.write(blockBytes, 0, blockLength);
                        blockLength = 0;
                    }
                }
                bitBuffer >>= 8;
                bitCount  -= 8;
            }
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(blockBytes, 0, blockLength);
                blockLength = 0;
            }
        }
    }
}
