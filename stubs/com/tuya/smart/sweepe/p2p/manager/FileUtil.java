/*
 * Stand-in for the vendor IoT SDK's internal FileUtil. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sweepe.p2p.manager;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil {
    private FileUtil() {
    }

    public static File getSDPath(Context context) {
        return context.getCacheDir();
    }

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static byte[] readFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
