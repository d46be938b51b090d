package app.asset;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files shipped in the app's assets.
 */
public final class AssetReader {

    private AssetReader() {
    }

    /** The asset's bytes, or null when it cannot be read. */
    public static byte[] readAssetBytes(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /** The asset's text, or null when it cannot be read. */
    public static String readAssetText(Context context, String path) {
        byte[] data = readAssetBytes(context, path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
