package app.gif;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class LzwEncoder {

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    private static final int   MAX_BITS     = 12;

    /** Slots of the open-addressing dictionary (a prime above 4096). */
    private static final int   HASH_SIZE    = 5003;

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
    // Compression
    // -------------------------------------------------------------------------

    /**
     * Sets up the state for codes of minCodeSize bits and writes the LZW codes of the
     * width x height indices in pixelBuffer to out as sub-blocks, from the first clear code to the
     * end code. The block terminator is left to the caller.
     */
    public final void encode(int minCodeSize, ByteArrayOutputStream out) throws IOException {
        bitMasks = new int[17];
        for (int i = 0; i < bitMasks.length; i++) {
            bitMasks[i] = (1 << i) - 1;
        }
        blockBytes = new byte[256];
        hashKeys = new int[HASH_SIZE];
        hashCodes = new int[HASH_SIZE];
        java.util.Arrays.fill(hashKeys, -1);
        initCodeSize = minCodeSize + 1;
        clearCode = 1 << minCodeSize;
        endCode = clearCode + 1;
        freeCode = clearCode + 2;
        currentCodeSize = initCodeSize;
        maxCode = (1 << currentCodeSize) - 1;
        clearPending = false;
        bitBuffer = 0;
        bitCount = 0;
        blockLength = 0;

        int count = width * height;
        writeCode(clearCode, out);
        if (count <= 0) {
            writeCode(endCode, out);
            return;
        }
        // prefix is the code of the longest string seen so far that the dictionary holds.
        int prefix = pixelBuffer[0] & 0xFF;
        for (int p = 1; p < count; p++) {
            int pixel = pixelBuffer[p] & 0xFF;
            int key = (pixel << MAX_BITS) + prefix;
            // Open addressing: the first probe mixes pixel and prefix, later probes step back.
            int slot = ((pixel << 4) ^ prefix) % HASH_SIZE;
            int step = slot == 0 ? 1 : HASH_SIZE - slot;
            boolean found = false;
            while (hashKeys[slot] >= 0) {
                if (hashKeys[slot] == key) {
                    found = true;
                    break;
                }
                slot -= step;
                if (slot < 0) {
                    slot += HASH_SIZE;
                }
            }
            if (found) {
                prefix = hashCodes[slot];
                continue;
            }
            writeCode(prefix, out);
            prefix = pixel;
            if (freeCode < (1 << MAX_BITS)) {
                hashCodes[slot] = freeCode++;
                hashKeys[slot] = key;
            } else {
                // The dictionary is full: start a new one after a clear code.
                java.util.Arrays.fill(hashKeys, -1);
                freeCode = clearCode + 2;
                clearPending = true;
                writeCode(clearCode, out);
            }
        }
        writeCode(prefix, out);
        writeCode(endCode, out);
    }

    // -------------------------------------------------------------------------
    // Core packing helper
    // -------------------------------------------------------------------------

    /**
     * Appends a code to the bit accumulator and moves full bytes into
     * 254-byte sub-blocks. On the end code, flushes all remaining bits and
     * the last sub-block.
     */
    public final void writeCode(int code, ByteArrayOutputStream out) throws IOException {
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
