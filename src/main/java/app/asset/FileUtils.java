/*
 * Each helper turns an IOException into a false or null result instead of throwing. The write path
 * first builds the parent folders through createDirectory. Both stream paths close through
 * closeQuietly in a finally block, so the stream is released on success and on failure.
 */
package app.asset;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small file helpers: folders, whole-file text reads and writes, quiet closing.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean createDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // True when the folder already exists or mkdirs made it; a regular file already at the
        // path makes mkdirs fail, so the result is false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getExternalPath(String relativePath) {
        // A plain string join under the external storage root; relativePath is neither checked nor
        // normalised.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + relativePath;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failure on close is swallowed, so a finally block that calls this never
                // replaces the caller's real result with an exception.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean writeText(String text, String path) {
        return writeTextWithMode(text, path, false);
    }

    public static boolean writeTextWithMode(String text, String path, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // The result of making the folders is ignored; if they are still missing,
            // FileOutputStream throws and the method returns false.
            createDirectory(parent.getPath());
        }
        OutputStream out = null;
        try {
            // With append false an existing file is truncated; with true the text goes after its
            // current end.
            out = new FileOutputStream(file, append);
            // The text must not be null: the NullPointerException thrown here is not caught.
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** The file's whole text, or null when it cannot be read. */
    public static String readFileText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the length seen now; the loop is needed because one read may
            // fill only part of it.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded: if the file shrank and 10 of 12 bytes
            // arrived, the string comes from those 10.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
