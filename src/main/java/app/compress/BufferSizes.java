package app.compress;

/**
 * Buffer lengths for the decompressor: the requested size rounded up to a power of two (at least
 * 1 KiB), so a reused buffer fits the next payloads of similar size.
 */
final class BufferSizes {
    private static final int MIN = 1024;

    private BufferSizes() {
    }

    static int sizeFor(int size) {
        if (size <= MIN) {
            return MIN;
        }
        int highest = Integer.highestOneBit(size);
        return highest == size || highest >= (1 << 30) ? size : highest << 1;
    }
}
