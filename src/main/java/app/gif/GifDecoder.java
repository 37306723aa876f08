/*
 * Decodes a GIF stream into a list of full-screen RGBA Pixmaps, one per image. read() resets
 * state, parses the header, logical screen and global color table, then loops over blocks. Graphic
 * control extensions store disposal, transparency and delay for the next image. Each image
 * descriptor is LZW-decoded into indexBuffer, composited over the previous frame according to the
 * prior disposal method, converted to a Pixmap and appended to frames as a GifFrame. The byte
 * helpers share input, blockBuffer and status, and any failure sets status so the main loop stops;
 * getFrame reads results back and dispose releases the frame pixmaps.
 */
package app.gif;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Disposable;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

public final class GifDecoder implements Disposable {

    /**
     * Values of status; hasError treats both nonzero codes as failure, and GIF_ERROR_NO_DATA is
     * set only when read is given a null stream.
     */
    private static final int GIF_OK            = 0;
    private static final int GIF_ERROR         = 1;
    private static final int GIF_ERROR_NO_DATA = 2;

    // -------------------------------------------------------------------------
    // Block buffer
    // -------------------------------------------------------------------------

    public final byte[] blockBuffer = new byte[256];
    /**
     * Length byte of the last sub-block read into blockBuffer, up to 255; it is 0 for the block
     * terminator and -1 at end of stream, so 256 bytes always hold a whole sub-block.
     */
    public int blockSize = 0;

    // -------------------------------------------------------------------------
    // Input stream and status
    // -------------------------------------------------------------------------

    public InputStream input;
    /**
     * Set to GIF_OK at the start of read and afterwards only ever changed to an error code, by the
     * stream helpers on exceptions or short reads, or by the parser on bad data.
     */
    public int status;

    // -------------------------------------------------------------------------
    // GIF logical screen
    // -------------------------------------------------------------------------

    public int width, height;

    /**
     * Taken from the packed byte of the logical screen descriptor; globalColorTable stays null
     * when the flag is clear.
     */
    public boolean hasGlobalTable;
    public int globalTableSize;
    public int[] globalColorTable;
    public int bgIndex;
    /**
     * bgColor is the global table entry at bgIndex, or 0 once the background index matches the
     * transparent index; it is copied to lastBgColor after each frame.
     */
    public int bgColor;
    public int lastBgColor;

    // -------------------------------------------------------------------------
    // Animation state
    // -------------------------------------------------------------------------

    public Pixmap currentFrame;
    public Pixmap lastFrame;
    /**
     * Holds one GifFrame per decoded image, in stream order; frameCount is incremented just before
     * an image is composited, so at that moment it is one more than frames holds.
     */
    public Vector frames;
    public int frameCount;

    // -------------------------------------------------------------------------
    // Current frame parameters (from Image Descriptor)
    // -------------------------------------------------------------------------

    public int frameX, frameY, frameWidth, frameHeight;
    /**
     * activeColorTable is the local table when the descriptor has one, otherwise the global table
     * itself, so edits made to it during a frame are seen by later frames unless undone.
     */
    public boolean hasLocalTable;
    public boolean interlaced;
    public int[] activeColorTable;

    // -------------------------------------------------------------------------
    // Previous frame rectangle (used when disposing to background)
    // -------------------------------------------------------------------------

    public int lastFrameX, lastFrameY, lastFrameWidth, lastFrameHeight;

    // -------------------------------------------------------------------------
    // Graphics control extension state (for the next frame)
    // -------------------------------------------------------------------------

    public int disposalMethod    = 0;
    /**
     * disposalMethod, hasTransparency, frameDelay and transparentIndex come from the latest
     * graphic control extension; the first three are cleared after each image, while lastDisposal
     * keeps the previous image's method.
     */
    public int lastDisposal      = 0;
    public boolean hasTransparency = false;
    public int frameDelay        = 0;    // ms
    public int transparentIndex;

    // -------------------------------------------------------------------------
    // LZW decoder buffers (sized for max 4096-entry dictionary)
    // -------------------------------------------------------------------------

    public short[] prefixCodes;
    public byte[]  suffixBytes;
    public byte[]  pixelStack;
    public byte[]  indexBuffer;

    // -------------------------------------------------------------------------
    // Public accessors
    // -------------------------------------------------------------------------

    /**
     * Returns true if a read error occurred during decoding.
     */
    public final boolean hasError() {
        // Also true when read was given no stream.
        return status != GIF_OK;
    }

    /**
     * Returns the pixmap for the given 0-based frame index, wrapping around
     * if index >= frameCount. Returns null if frameCount is 0.
     */
    public final Pixmap getFrame(int index) {
        if (frameCount <= 0) return null;
        index %= frameCount;
        return ((GifFrame) frames.elementAt(index)).pixmap;
    }

    // -------------------------------------------------------------------------
    // Stream reader helpers
    // -------------------------------------------------------------------------

    public final int readByte() {
        try {
            // InputStream.read returns -1 at end of stream, which is passed on without touching
            // status; only an exception yields 0 and GIF_ERROR.
            return input.read();
        } catch (Exception e) {
            status = GIF_ERROR;
            return 0;
        }
    }

    public final int readShort() {
        // Little-endian: the first byte is the low half, so the bytes 0x34 then 0x12 give 0x1234.
        return readByte() | (readByte() << 8);
    }

    public final int readBlock() {
        // The length byte comes first; a length of 0 or -1 copies nothing and returns 0.
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                // read may deliver fewer bytes than asked, so reading repeats until the block is
                // whole or the stream ends.
                while (n < blockSize) {
                    int c = input.read(blockBuffer, n, blockSize - n);
                    if (c == -1) break;
                    n += c;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A block that ends early marks the decoder as failed, while n still reports the bytes
            // actually copied.
            if (n < blockSize) {
                status = GIF_ERROR;
            }
        }
        return n;
    }

    public final int[] readColorTable(int ncolors) {
        // Each entry takes three bytes: red, green, blue.
        int nbytes = 3 * ncolors;
        byte[] buf = new byte[nbytes];
        int n = 0;
        try {
            // A stream may return fewer bytes than asked; read on until the table is whole.
            while (n < nbytes) {
                int c = input.read(buf, n, nbytes - n);
                if (c == -1) break;
                n += c;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (n < nbytes) {
            status = GIF_ERROR;
            return null;
        }
        // The table always has 256 entries whatever ncolors is, so any byte-sized index is in
        // range; entries past ncolors stay 0.
        int[] table = new int[256];
        int j = 0;
        for (int i = 0; i < ncolors; i++) {
            int r = buf[j++] & 0xFF;
            int g = buf[j++] & 0xFF;
            int b = buf[j++] & 0xFF;
            // Entries are packed as opaque ARGB, so r=0x12, g=0x34, b=0x56 gives 0xFF123456; since
            // every read color is nonzero, 0 can serve as the transparent marker.
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    /**
     * Consumes sub-blocks up to the zero-length terminator; it also stops at end of stream, where
     * blockSize is -1, or on a read error.
     */
    public final void skipBlock() {
        do {
            readBlock();
        } while (blockSize > 0 && !hasError());
    }

    // -------------------------------------------------------------------------
    // Main decode entry point
    // -------------------------------------------------------------------------

    /**
     * Parses GIF data from the given stream into a sequence of frame Pixmaps.
     * The stream is closed on completion or error.
     *
     * @param stream the input stream containing GIF data
     */
    public final void read(InputStream stream) {
        // Each call starts a fresh frame list and status; the color table is cleared so a stream
        // without one cannot reuse the previous stream's table.
        status     = GIF_OK;
        frameCount = 0;
        frames     = new Vector();
        globalColorTable = null;

        if (stream != null) {
            input = stream;

            // Read the 6-byte GIF signature/version header
            String header = "";
            // Only the first three characters are compared below.
            for (int i = 0; i < 6; i++) {
                header = header + (char) readByte();
            }
            if (!header.startsWith("GIF")) {
                status = GIF_ERROR;
            } else {
                // Read logical screen descriptor
                width  = readShort();
                height = readShort();

                int packed  = readByte();
                hasGlobalTable  = (packed & 0x80) != 0;
                // The low three bits n give 2 << n colors, for example 7 gives 256 and 0 gives 2.
                globalTableSize = 2 << (packed & 0x07);
                bgIndex         = readByte();
                readByte(); // pixel aspect ratio (ignored)

                // Read global color table if present
                if (hasGlobalTable && !hasError()) {
                    globalColorTable = readColorTable(globalTableSize);
                    if (globalColorTable != null) {
                        // Only set when the table was read whole, since readColorTable returns
                        // null on a short read.
                        bgColor      = globalColorTable[bgIndex];
                    }
                }
            }

            // Dispatches on each block introducer until the trailer or a failure.
            boolean done = false;
            while (!done && !hasError()) {
                int lookAhead = readByte();

                switch (lookAhead) {
                    // ----------------------------------------------------------------
                    case 0x2C: { // image descriptor — start of frame data
                        // Frame rectangle within the logical screen, in pixels.
                        frameX      = readShort();
                        frameY      = readShort();
                        frameWidth  = readShort();
                        frameHeight = readShort();

                        int cpacked = readByte();
                        hasLocalTable = (cpacked & 0x80) != 0;
                        // numBits is one more than the size field, so Math.pow gives the same
                        // count as 2 << n for the global table.
                        int numBits = (cpacked & 0x07) + 1;
                        interlaced  = (cpacked & 0x40) != 0;

                        if (hasLocalTable) {
                            int lctSize      = (int) Math.pow(2, numBits);
                            activeColorTable = readColorTable(lctSize);
                        } else {
                            activeColorTable = globalColorTable;
                            // transparentIndex here is the value from the latest graphic control
                            // extension, read before this descriptor.
                            if (bgIndex == transparentIndex) {
                                bgColor = 0x00000000;
                            }
                        }

                        // A local table cut short, or no table of either kind, ends decoding here.
                        if (activeColorTable == null) {
                            status = GIF_ERROR;
                        }
                        if (hasError()) break;

                        // Frame and screen pixel counts must fit in an array
                        long framePixels  = (long) frameWidth * frameHeight;
                        long screenPixels = (long) width * height;
                        if (framePixels > Integer.MAX_VALUE || screenPixels > Integer.MAX_VALUE) {
                            status = GIF_ERROR;
                            break;
                        }

                        // Temporarily apply transparency if flagged
                        int savedEntry = 0;
                        // The transparent entry is set to 0 for this frame only; compositing skips
                        // indices whose color is 0, leaving the pixel beneath visible.
                        if (hasTransparency) {
                            savedEntry                  = activeColorTable[transparentIndex];
                            activeColorTable[transparentIndex] = 0x00000000;
                        }

                        // Allocate or reuse index buffer
                        int totalPixels = (int) framePixels;
                        // The index buffer only grows and is kept across frames and across calls
                        // to read.
                        if (indexBuffer == null || indexBuffer.length < totalPixels) {
                            indexBuffer = new byte[totalPixels];
                        }

                        // Allocate LZW tables once (sized for max dictionary)
                        if (prefixCodes == null) prefixCodes = new short[4096];
                        if (suffixBytes  == null) suffixBytes  = new byte[4096];
                        if (pixelStack   == null) pixelStack   = new byte[4097];

                        // LZW decode
                        int minCodeSize    = readByte();
                        // Codes are at most 12 bits, so the single-pixel entries must fit the tables.
                        if (minCodeSize > 11) {
                            status = GIF_ERROR;
                            break;
                        }
                        // For minCodeSize 8: clearCode 256, endCode 257, first free code 258, and
                        // codes start 9 bits wide with mask 511.
                        int clearCode      = 1 << minCodeSize;
                        int endCode        = clearCode + 1;
                        int availCode      = clearCode + 2;
                        int codeSize       = minCodeSize + 1;
                        int codeMask       = (1 << codeSize) - 1;

                        // Initialize single-pixel entries
                        for (int i = 0; i < clearCode; i++) {
                            // Codes below clearCode stand for themselves as single indices; their
                            // prefix is never followed, because chain walking stops at clearCode.
                            prefixCodes[i] = 0;
                            suffixBytes[i] = (byte) i;
                        }

                        // LZW decode state
                        int bitBuffer   = 0;
                        int bitCount    = 0;
                        int bytesLeft   = 0;
                        int firstCode   = 0;
                        int oldCode     = -1;
                        int blockPtr    = 0;
                        int stackPtr    = 0;
                        int pixelsOut   = 0;
                        int idx         = 0;

                        decodeLoop:
                        while (pixelsOut < totalPixels) {
                            // If stack is empty, read the next code
                            if (stackPtr == 0) {
                                if (bitCount < codeSize) {
                                    // Need more bits — pull from block buffer
                                    if (bytesLeft == 0) {
                                        bytesLeft = readBlock();
                                        // A zero-length or missing sub-block means the data ran
                                        // out; the remaining pixels are filled further down.
                                        if (bytesLeft <= 0) break decodeLoop;
                                        blockPtr = 0;
                                    }
                                    // GIF packs codes least-significant bit first, so each new
                                    // byte goes above the bits already held.
                                    bitBuffer += (blockBuffer[blockPtr] & 0xFF) << bitCount;
                                    bitCount  += 8;
                                    blockPtr++;
                                    bytesLeft--;
                                    continue;
                                }

                                // Build a code from the bit stream
                                int code   = bitBuffer & codeMask;
                                bitBuffer  >>= codeSize;
                                bitCount  -= codeSize;

                                // A code beyond the next free one cannot be decoded, and the end
                                // code finishes the image; either way the loop stops.
                                if (code > availCode || code == endCode) break decodeLoop;
                                if (code == clearCode) {
                                    // Reset dictionary
                                    codeSize = minCodeSize + 1;
                                    codeMask = (1 << codeSize) - 1;
                                    availCode = clearCode + 2;
                                    oldCode   = -1;
                                    continue;
                                }

                                // The first code after a clear is a single index, emitted directly
                                // and used as the base for the next dictionary entry.
                                if (oldCode == -1) {
                                    pixelStack[stackPtr++] = suffixBytes[code];
                                    firstCode = code;
                                    oldCode   = code;
                                    continue;
                                }

                                int inCode = code;
                                // A code equal to the next free code is not yet defined; its
                                // string is the previous string plus that string's first index, so
                                // firstCode is pushed and the previous code is expanded.
                                if (code == availCode) {
                                    pixelStack[stackPtr++] = (byte) firstCode;
                                    code = oldCode;
                                }

                                // Walks the prefix chain, pushing suffixes last to first so that
                                // popping yields them in order; the loop ends on a single-index
                                // code.
                                while (code > clearCode) {
                                    pixelStack[stackPtr++] = suffixBytes[code];
                                    code = prefixCodes[code];
                                }

                                // firstCode becomes the first index of the string just decoded,
                                // which is also the index appended to the new dictionary entry.
                                firstCode = suffixBytes[code] & 0xFF;

                                // At 4096 entries no more can be added, and decoding of this image
                                // stops.
                                if (availCode >= 4096) break decodeLoop;

                                pixelStack[stackPtr++] = (byte) firstCode;
                                prefixCodes[availCode] = (short) oldCode;
                                suffixBytes[availCode] = (byte) firstCode;
                                availCode++;

                                // Widen code size when the dictionary fills to current max
                                if ((availCode & codeMask) == 0 && availCode < 4096) {
                                    codeSize++;
                                    codeMask += availCode;
                                }

                                // The next entry's prefix is the code as received, not the one
                                // substituted for an undefined code.
                                oldCode = inCode;
                            }

                            // Pop one pixel from the stack into the index buffer
                            stackPtr--;
                            indexBuffer[idx++] = pixelStack[stackPtr];
                            pixelsOut++;
                        }

                        // Fill remaining pixels with index 0
                        while (idx < totalPixels) {
                            indexBuffer[idx++] = 0x00;
                        }

                        // Skip the rest of the image data sub-blocks
                        skipBlock();
                        // The trailing sub-blocks are consumed so that the next byte read is a
                        // block introducer.
                        if (hasError()) break;

                        frameCount++;

                        // Composite the frame into a full-screen pixel array
                        int[] pixelData = new int[width * height];

                        // Apply the previous frame's disposal before drawing
                        if (lastDisposal > 0) {
                            if (lastDisposal == 3) {
                                // Dispose to previous frame
                                int prevIdx = frameCount - 2;
                                // With n frames counted, n-1 are stored; for n of 3 or more, the
                                // frame at index n-3 is used, the one before the last stored
                                // frame, and for the second image the canvas stays empty.
                                if (prevIdx > 0) {
                                    lastFrame = getFrame(prevIdx - 1);
                                } else {
                                    lastFrame = null;
                                }
                            }
                            // For the other disposal methods, lastFrame is the previous image's
                            // Pixmap, so the canvas starts as a copy of it.
                            Pixmap prevFrame = lastFrame;
                            if (prevFrame != null) {
                                ByteBuffer buf = prevFrame.getPixels();
                                // An RGBA8888 buffer has four bytes per pixel, so limit >> 2 is
                                // its pixel count, capped at the canvas size.
                                int numPixels = Math.min(buf.limit() >> 2, pixelData.length);
                                Gdx.app.log("GIF DEC", "w=" + width + " h=" + height + " length=" + numPixels);
                                for (int i = 0; i < numPixels; i++) {
                                    // Reorders the RGBA bytes into the ARGB int layout used by the
                                    // color tables.
                                    pixelData[i] = ((buf.get(i * 4 + 2) & 0xFF) | ((buf.get(i * 4 + 1) & 0xFF) << 8) | ((buf.get(i * 4) & 0xFF) << 16) | ((buf.get(i * 4 + 3) & 0xFF) << 24));
                                }

                                // Dispose to background: the last frame rect is cleared, shown transparent
                                if (lastDisposal == 2) {
                                    int bg = 0x00000000;
                                    // The cleared area is clipped to the screen: rows past the
                                    // bottom stop the loop and columns past the right edge are
                                    // cut.
                                    for (int y = 0; y < lastFrameHeight; y++) {
                                        int screenY = lastFrameY + y;
                                        if (screenY >= height) break;
                                        int row = screenY * width;
                                        int start = row + Math.min(lastFrameX, width);
                                        int end   = row + Math.min(lastFrameX + lastFrameWidth, width);
                                        while (start < end) {
                                            pixelData[start++] = bg;
                                        }
                                    }
                                }
                            }
                        }

                        // Write decoded indices into the pixel array (skip transparent)
                        // Interlaced rows appear in order: 0, 4, 2, 1 (pass offsets: 8, 8, 4, 2)
                        int i = 0;       // source row counter
                        int pass      = 1;
                        int rowOffset = 0;
                        int rowStep   = 8;
                        // i counts source rows in decode order and screenRow is where that row
                        // lands; for an interlaced frame of height 10, the passes give rows 0, 8,
                        // then 4, then 2, 6, then 1, 3, 5, 7, 9.
                        while (i < frameHeight) {
                            int screenRow;
                            if (interlaced) {
                                if (rowOffset >= frameHeight) {
                                    pass++;
                                    switch (pass) {
                                        case 2: rowOffset = 4; break;
                                        case 3: rowOffset = 2; rowStep = 4; break;
                                        case 4: rowOffset = 1; rowStep = 2; break;
                                    }
                                }
                                screenRow   = rowOffset;
                                rowOffset  += rowStep;
                            } else {
                                screenRow = i;
                            }
                            screenRow += frameY;

                            // Rows below the screen are decoded but not drawn.
                            if (screenRow < height) {
                                // Pixel range for this row clamped to screen width
                                int ofs    = screenRow * width;
                                int start  = ofs + frameX;
                                int end    = start + frameWidth;
                                int maxEnd = ofs + width;
                                if (maxEnd < end) end = maxEnd;
                                // Source row i starts at i * frameWidth in indexBuffer, matching
                                // the order in which the indices were decoded.
                                idx = i * frameWidth;

                                while (start < end) {
                                    int ci = indexBuffer[idx++] & 0xFF;
                                    int e  = activeColorTable[ci];
                                    // Color 0 marks the transparent entry, so the composited pixel
                                    // beneath is kept.
                                    if (e != 0) {
                                        pixelData[start] = e;
                                    }
                                    start++;
                                }
                            }
                            i++;
                        }

                        // Convert ARGB int array to RGBA Pixmap; only pixels that no colour reached
                        // stay transparent, as every table colour carries alpha 0xFF
                        currentFrame = new Pixmap(width, height, Pixmap.Format.RGBA8888);
                        // rgb << 8 drops the alpha byte and moves RGB into RGBA order; alpha is
                        // 255 unless the canvas pixel is 0.
                        int bg = 0x00000000;
                        for (int px = 0; px < width; px++) {
                            for (int py = 0; py < height; py++) {
                                int rgb = pixelData[py * width + px];
                                currentFrame.drawPixel(px, py, rgb << 8 | (rgb != bg ? 255 : 0));
                            }
                        }

                        // Append to frames vector
                        GifFrame frame = new GifFrame();
                        // The delay is in milliseconds from the latest graphic control extension,
                        // or 0 without one.
                        frame.pixmap = currentFrame;
                        frame.delay = frameDelay;
                        frames.addElement(frame);

                        // Restore transparent entry in active color table
                        if (hasTransparency) {
                            activeColorTable[transparentIndex] = savedEntry;
                        }

                        // Update last-frame state for next iteration
                        lastDisposal     = disposalMethod;
                        lastFrameX       = frameX;
                        lastFrameY       = frameY;
                        lastFrameWidth   = frameWidth;
                        lastFrameHeight  = frameHeight;
                        lastFrame        = currentFrame;
                        lastBgColor      = bgColor;

                        // Reset per-frame pending state
                        disposalMethod    = 0;
                        hasTransparency   = false;
                        frameDelay        = 0;

                        break;
                    }

                    // ----------------------------------------------------------------
                    case 0x21: { // extension block
                        // Extension label byte that follows the 0x21 introducer.
                        int subType = readByte();
                        switch (subType) {
                            case 0xF9: {
                                // Graphic control extension
                                readByte(); // block size
                                int gcePacked = readByte();
                                // Disposal is bits 2 to 4; a value of 0 is treated as 1, so the
                                // next image starts from a copy of this one.
                                disposalMethod = (gcePacked & 0x1C) >> 2;
                                if (disposalMethod == 0) {
                                    disposalMethod = 1;
                                }
                                hasTransparency = (gcePacked & 0x01) != 0;
                                // For example, a stored 5 gives 50 ms.
                                frameDelay      = readShort() * 10; // stored in 1/100s → convert to ms
                                transparentIndex = readByte();
                                readByte(); // block terminator
                                break;
                            }
                            case 0xFF: { // application extension (e.g. Netscape looping)
                                // The first sub-block holds the 11-byte application identifier.
                                readBlock();
                                String appId = "";
                                for (int j = 0; j < 11; j++) {
                                    appId += (char) blockBuffer[j];
                                }
                                if (appId.equals("NETSCAPE2.0")) {
                                    // Reads the remaining sub-blocks up to the zero-length
                                    // terminator; sub-block id 1 carries the loop count in its
                                    // next two bytes.
                                    do {
                                        readBlock();
                                        if (blockBuffer[0] == 1) {
                                            byte loShort = blockBuffer[1]; // loop count (lo byte)
                                            byte hiShort = blockBuffer[2]; // loop count (hi byte)
                                        }
                                    } while (blockSize > 0 && !hasError());
                                } else {
                                    skipBlock();
                                }
                                break;
                            }
                            case 0xFE: { // comment extension
                                skipBlock();
                                break;
                            }
                            case 0x01: { // plain text extension
                                skipBlock();
                                break;
                            }
                            default: {
                                skipBlock();
                                break;
                            }
                        }
                        break;
                    }

                    // ----------------------------------------------------------------
                    case 0x3B: { // trailer — end of GIF
                        done = true;
                        break;
                    }

                    // ----------------------------------------------------------------
                    default: {
                        // Any other introducer, including -1 at end of stream, sets an error and
                        // ends the loop.
                        status = GIF_ERROR;
                        break;
                    }
                }
            }

            if (frameCount < 0) {
                status = GIF_ERROR;
            }
        } else {
            status = GIF_ERROR_NO_DATA;
        }

        // The stream is closed even after an error; any exception from close, including one for a
        // null stream, is swallowed.
        try {
            stream.close();
        } catch (Exception ignored) {
        }
    }

    // -------------------------------------------------------------------------
    // Disposable
    // -------------------------------------------------------------------------

    @Override
    public final void dispose() {
        // Releases each frame's Pixmap; frames is created by read, so a decoder that was never
        // read has nothing to free.
        if (frames != null) {
            Iterator iter = frames.iterator();
            while (iter.hasNext()) {
                ((GifFrame) iter.next()).pixmap.dispose();
            }
        }
    }
}
