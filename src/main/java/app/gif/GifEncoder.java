package app.gif;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Writes an animated GIF89a to output. EditorActionListener drives it: it sets the fields, writes
 * the signature, the screen and image descriptors and the trailer itself, and for each frame calls
 * buildColorTable and mapPixels (currentFrame into a table of up to 2^(colorDepth+1) colours and
 * indexBuffer), the writers of the tables and blocks, and encodePixels (indexBuffer packed with
 * LzwEncoder). Pixels with alpha below 128 take the slot transparentIndex (when it is 0 or more),
 * which the graphic control block marks transparent; every frame covers the whole screen and asks
 * to be cleared before the next, so its transparent pixels stay transparent in the animation.
 */
public final class GifEncoder {
    public OutputStream output;
    /** Frame being written: RGBA8888 pixels read through getPixel. */
    public Pixmap currentFrame;
    /** Logical screen size, from the first frame. */
    public int width;
    public int height;
    /** Colour table slot of transparent pixels; below 0, none. */
    public int transparentIndex;
    /** 0 or more: the animation loops (the NETSCAPE block is written); below 0, it plays once. */
    public int repeat;
    /** Delay after each frame, in 1/100 s. */
    public int frameDelay;
    /** Table size is 2^(colorDepth+1) entries. */
    public int colorDepth;
    public boolean headerWritten;
    public boolean firstFrame;
    public boolean sizeSet;
    /** Slots of the current colour table that hold a colour (or the transparent slot). */
    public boolean[] usedColors;
    /** Current colour table, RGB triples. */
    public byte[] colorTable;
    /** Colour (RGB888) to slot of the current table, also caching nearest-colour answers. */
    public HashMap<Integer, Integer> hashTable;
    /** Table slot of each pixel, row by row. */
    public byte[] indexBuffer;
    public int pixelCount;

    /** RGBA8888 of (x, y) on the screen; 0 (transparent) outside currentFrame. */
    private int pixelAt(int x, int y) {
        if (x >= currentFrame.getWidth() || y >= currentFrame.getHeight()) {
            return 0;
        }
        return currentFrame.getPixel(x, y);
    }

    private boolean isTransparent(int rgba) {
        return transparentIndex >= 0 && (rgba & 0xFF) < 128;
    }

    /**
     * Builds colorTable, usedColors and hashTable for currentFrame: its opaque colours as they
     * are when they fit in the table beside the transparent slot, else averaged over groups of
     * colours that share their upper bits, with as few bits dropped as makes them fit.
     */
    public void buildColorTable() {
        int slots = 1 << (colorDepth + 1);
        int free = transparentIndex >= 0 && transparentIndex < slots ? slots - 1 : slots;
        HashMap<Integer, Integer> counts = new HashMap<>();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgba = pixelAt(x, y);
                if (!isTransparent(rgba)) {
                    counts.merge(rgba >>> 8, 1, Integer::sum);
                }
            }
        }
        int[] colors;
        if (counts.size() <= free) {
            colors = new int[counts.size()];
            int n = 0;
            for (int rgb : counts.keySet()) {
                colors[n++] = rgb;
            }
        } else {
            colors = null;
            for (int shift = 1; shift <= 8 && colors == null; shift++) {
                // per group: pixel count and the sums of r, g and b
                HashMap<Integer, long[]> groups = new HashMap<>();
                int mask = (0xFF << shift) & 0xFF;
                for (HashMap.Entry<Integer, Integer> e : counts.entrySet()) {
                    int rgb = e.getKey();
                    int n = e.getValue();
                    int group = rgb & (mask << 16 | mask << 8 | mask);
                    long[] sum = groups.computeIfAbsent(group, k -> new long[4]);
                    sum[0] += n;
                    sum[1] += (long) (rgb >> 16 & 0xFF) * n;
                    sum[2] += (long) (rgb >> 8 & 0xFF) * n;
                    sum[3] += (long) (rgb & 0xFF) * n;
                }
                if (groups.size() <= free) {
                    colors = new int[groups.size()];
                    int n = 0;
                    for (long[] sum : groups.values()) {
                        colors[n++] = (int) (sum[1] / sum[0]) << 16 | (int) (sum[2] / sum[0]) << 8 | (int) (sum[3] / sum[0]);
                    }
                }
            }
        }
        colorTable = new byte[3 * slots];
        if (usedColors == null || usedColors.length < slots) {
            usedColors = new boolean[slots];
        }
        Arrays.fill(usedColors, false);
        hashTable = new HashMap<>();
        int slot = 0;
        for (int rgb : colors) {
            if (slot == transparentIndex) {
                slot++;
            }
            colorTable[slot * 3] = (byte) (rgb >> 16);
            colorTable[slot * 3 + 1] = (byte) (rgb >> 8);
            colorTable[slot * 3 + 2] = (byte) rgb;
            usedColors[slot] = true;
            hashTable.put(rgb, slot);
            slot++;
        }
        if (transparentIndex >= 0 && transparentIndex < slots) {
            usedColors[transparentIndex] = true;
        }
    }

    /** Fills indexBuffer with the table slot of every screen pixel and sets pixelCount. */
    public void mapPixels() {
        pixelCount = width * height;
        indexBuffer = new byte[pixelCount];
        int i = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgba = pixelAt(x, y);
                indexBuffer[i++] = (byte) (isTransparent(rgba) ? transparentIndex : slotOf(rgba >>> 8));
            }
        }
    }

    /** The slot of rgb, or of the nearest colour in the table (remembered in hashTable). */
    private int slotOf(int rgb) {
        Integer known = hashTable.get(rgb);
        if (known != null) {
            return known;
        }
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int slot = 0; slot < usedColors.length; slot++) {
            if (!usedColors[slot] || slot == transparentIndex) {
                continue;
            }
            int dr = r - (colorTable[slot * 3] & 0xFF);
            int dg = g - (colorTable[slot * 3 + 1] & 0xFF);
            int db = b - (colorTable[slot * 3 + 2] & 0xFF);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = slot;
            }
        }
        hashTable.put(rgb, best);
        return best;
    }

    /** 16 bits, low byte first. */
    public void writeShort(int value) throws IOException {
        output.write(value & 0xFF);
        output.write(value >> 8 & 0xFF);
    }

    /** The whole colour table, 3 bytes a slot. */
    public void writeColorTable() throws IOException {
        output.write(colorTable, 0, colorTable.length);
    }

    /** NETSCAPE2.0 application block with a loop count of 0: repeat forever. */
    public void writeLoopExtension() throws IOException {
        output.write(0x21);
        output.write(0xFF);
        output.write(11);
        for (int i = 0; i < "NETSCAPE2.0".length(); i++) {
            output.write("NETSCAPE2.0".charAt(i));
        }
        output.write(3);
        output.write(1);
        writeShort(0);
        output.write(0);
    }

    /**
     * Graphic control block: disposal 2 (the frame's area is cleared before the next frame, so
     * its transparent pixels don't show the frame before), the transparency flag and slot, and
     * frameDelay.
     */
    public void writeGraphicControl() throws IOException {
        output.write(0x21);
        output.write(0xF9);
        output.write(4);
        output.write(2 << 2 | (transparentIndex >= 0 ? 1 : 0));
        writeShort(frameDelay);
        output.write(transparentIndex >= 0 ? transparentIndex : 0);
        output.write(0);
    }

    /** The LZW minimum code size, indexBuffer as LZW sub-blocks, and the block terminator. */
    public void encodePixels() throws IOException {
        int minCodeSize = Math.max(2, colorDepth + 1);
        output.write(minCodeSize);
        LzwEncoder lzw = new LzwEncoder();
        lzw.pixelBuffer = indexBuffer;
        lzw.width = width;
        lzw.height = height;
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        lzw.encode(minCodeSize, blocks);
        blocks.writeTo(output);
        output.write(0);
    }
}
