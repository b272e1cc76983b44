/*
 * transform reads the bitmap's pixels into an int array and runs PASSES rounds of blurLines, first
 * along rows and then down columns. Each round writes pixels into buffer and back again, so the
 * result always ends in pixels, which becomes a new ARGB_8888 bitmap. blurLines keeps running sums
 * per channel, so each pixel costs the same work whatever RADIUS is.
 */
package com.mibetix.image;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a bitmap with a box blur in plain Java, run twice in each direction. */
public class BlurTransformation {
    /**
     * The window is 2 * 12 + 1 = 25 pixels wide.
     */
    private static final int RADIUS = 12;
    private static final int PASSES = 2;

    public BlurTransformation(Context context) {
    }

    /** Returns a blurred copy; the bitmap given is left as it was. */
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < PASSES; pass++) {
            // Rows: each line is width pixels, one apart, and lines start width apart.
            blurLines(pixels, buffer, width, height, 1, width);
            // Columns: the same call with the roles swapped, a line being height pixels a full row
            // apart, with lines starting one apart.
            blurLines(buffer, pixels, height, width, width, 1);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with RADIUS pixels on either side along its line, clamping at the
     * edges. A line has length pixels step apart; lines start lineStep apart.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        // The largest channel sum is 25 * 255 = 6375, far inside int range.
        int window = 2 * RADIUS + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window for i = 0; clamping counts pixel 0 thirteen times (offsets -12 to
            // 0), then pixels 1 to 12 once each.
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int c = in[start + clamp(i, length) * step];
                // >>> keeps alpha unsigned, since a pixel with alpha 255 is a negative int.
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Black up to x = 19 and white from x = 20 gives, after the first row pass, 12
                // white of 25 at x = 19 (red 3060 / 25 = 122) and 13 at x = 20 (red 132).
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                // Dropping i - RADIUS and adding i + RADIUS + 1 moves the window from [i - 12, i +
                // 12] to [i - 11, i + 13], the window for i + 1.
                int gone = in[start + clamp(i - RADIUS, length) * step];
                int next = in[start + clamp(i + RADIUS + 1, length) * step];
                a += (next >>> 24) - (gone >>> 24);
                r += ((next >> 16) & 0xff) - ((gone >> 16) & 0xff);
                g += ((next >> 8) & 0xff) - ((gone >> 8) & 0xff);
                b += (next & 0xff) - (gone & 0xff);
            }
        }
    }

    /**
     * Maps offsets past either end to the end pixel, so edges repeat rather than fade to zero.
     */
    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
