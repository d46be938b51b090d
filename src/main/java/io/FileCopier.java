/*
 * Streams in to out through an 8 KB buffer until end of input, then flushes out and returns the
 * byte count.
 */
package io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream into another. The caller closes both.
 */
public final class FileCopier {

    private FileCopier() {
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            // Only the n bytes read in this pass are written.
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }
}
