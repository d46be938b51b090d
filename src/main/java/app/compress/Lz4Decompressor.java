/*
 * Decompresses an LZ4 block held in a heap array when the output size is unknown, by retrying into
 * ever larger scratch buffers. The scratch array is cached behind a soft reference and reused
 * across calls, and each result is copied out to an array of its exact length.
 */
package app.compress;

import java.lang.ref.SoftReference;

import net.jpountz.lz4.LZ4Factory;

/**
 * LZ4 解压缩封装
 */
public class Lz4Decompressor {

    /**
     * The garbage collector may clear this under memory pressure; a cleared or missing reference
     * just leads to a fresh allocation in obtainBuffer.
     */
    private SoftReference<byte[]> bufferRef;

    private int maxSize;

    public Lz4Decompressor() {
        this(2113929215);
    }

    public Lz4Decompressor(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Reuses the cached array whenever it is at least as long as the computed length, so the
     * returned array may be longer than asked.
     */
    private byte[] obtainBuffer(int sourceSize) {
        final int length = BufferSizes.sizeFor(sourceSize);
        byte[] temp = null;
        if (bufferRef != null) {
            temp = bufferRef.get();
        }
        if (temp == null || temp.length < length) {
            bufferRef = new SoftReference<>(temp = new byte[length]);
        }
        return temp;
    }

    /**
     * 解压一段缓冲区。
     * @param buffer 堆中的字节数组
     */
    public byte[] decompress2(byte[] buffer) {
        final int maxSize = this.maxSize;
        int multiple = 2;
        while (true) {
            // Each failed attempt doubles the guess: a 1000-byte input is tried with 2000, then
            // 4000, then 8000 bytes and so on, until maxSize caps it.
            int size = buffer.length * multiple;
            if (size > maxSize) size = maxSize;
            byte[] b;
            try {
                b = obtainBuffer(size);
            } catch (OutOfMemoryError e) {
                return null;
            }
            try {
                final int s = LZ4Factory.safeInstance()
                        .safeDecompressor().decompress(buffer, b);
                if (s > 0) {
                    byte[] a = new byte[s];
                    System.arraycopy(b, 0, a, 0, s);
                    return a;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once an attempt at the capped size has failed, there is nothing larger to try, so
            // null is returned.
            if (size >= maxSize) return null;
            multiple = multiple << 1;
        }
    }

}
