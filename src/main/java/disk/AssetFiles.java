package disk;

import java.io.File;
import java.util.Locale;

/**
 * Disk sizes and clean-up for the settings screen's cache and log rows.
 */
public final class AssetFiles {

    private AssetFiles() {
    }

    /** Size in bytes of a file, or of everything under a directory; 0 when it does not exist. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /** Deletes everything under path; the directory itself goes too only when deleteSelf is set. */
    public static void clearPath(String path, boolean deleteSelf) {
        if (path == null) {
            return;
        }
        delete(new File(path), deleteSelf);
    }

    private static void delete(File file, boolean deleteSelf) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    /** Human-readable size: 512B, 1.50KB, 2.00MB, 1.00GB. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
