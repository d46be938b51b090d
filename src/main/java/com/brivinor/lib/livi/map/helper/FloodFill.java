/*
 * Scanline flood fill over a byte image stored row by row, where blockSize is the row length and
 * blockWidth the row count. fill pops a seed, recolors the run through it leftward then rightward,
 * and pushes one seed per matching run in the rows just above and below, until the stack empties.
 * newColor must differ from fillingColor, or recolored pixels keep matching and the loop never
 * ends.
 */
package com.brivinor.lib.livi.map.helper;

import android.graphics.Point;

import java.util.Stack;

/**
 * 泛洪填充
 *
 */
public class FloodFill {
    public FloodFill() {
        super();
    }

    /**
     * Recolors from startX leftward, startX included, stopping at a non-matching pixel or after
     * column 0; returns the count, 0 when the start pixel no longer matches.
     */
    private int fillLeft(byte[] mapData, byte fillingColor, int blockSize, int blockWidth, byte newColor, int startX, int valY) {

// fill left first
        int count = 0;
        for (; startX >= 0; startX--) {
            int index = startX + valY * blockSize;
            if (mapData[index] != fillingColor) {
                break;
            }
            mapData[index] = newColor;
            count++;
        }
        return count;
    }




    /**
     * 符合条件的，就压入填充栈
     */
    private void pushSeeds(Stack<Point> stack, byte[] mapData, byte fillingColor, int blockSize, int blockWidth, int valY2, int startX, int startX2) {

        // Indices are flat: row 3 of a 100-wide image spans 300 to 399. Scanning right to left
        // pushes the rightmost pixel of each matching run, and x % blockSize recovers its column.
        int tempY = valY2 * blockSize;
        int leftX = startX + tempY;
        int rightX = startX2 + tempY;

        boolean seedStart = false;
        for (int x = rightX; x >= leftX; x--) {
            if (mapData[x] != fillingColor) {
                seedStart = false;
            } else if (!seedStart) {
                //contiguous pixel
                int seedX = x % blockSize;
                stack.push(new Point(seedX, valY2));
                seedStart = true;
            }
        }
    }


    private int fillRight(byte[] mapData, byte fillingColor, int blockSize, int blockWidth, byte newColor, int startX, int startY) {


        // fill right first
        int count = 0;
        for (; startX < blockSize; startX++) {
            int index = startX + startY * blockSize;
            if (mapData[index] != fillingColor) {
                break;
            }
            mapData[index] = newColor;
            count++;
        }
        return count;
    }


    //fillingColor->newColor
    public void fill(byte[] mapData, int blockSize, int blockWidth, byte fillingColor, byte newColor, int startX, int startY) {
        Stack<Point> stack = new Stack<>();
        stack.push(new Point(startX, startY));

        while (!stack.isEmpty()) {
            Point top = stack.pop();
            int leftCount = fillLeft(mapData, fillingColor, blockSize, blockWidth, newColor, top.x, top.y);
            if (leftCount == 0) {
                continue;
            }
            int valX = top.x - leftCount + 1;
            int count = fillRight(mapData, fillingColor, blockSize, blockWidth, newColor, top.x + 1, top.y);
            // valY holds the rightmost filled column, so [valX, valY] is the span whose
            // neighbouring rows are seeded.
            int valY = top.x + count;
            if (top.y - 1 >= 0) {

                pushSeeds(stack, mapData, fillingColor, blockSize, blockWidth, top.y - 1, valX, valY);
            }
            if (top.y + 1 < blockWidth) {
                pushSeeds(stack, mapData, fillingColor, blockSize, blockWidth, top.y + 1, valX, valY);

            }
        }
    }
}
