/*
 * Holds one static factory, createLayers, which returns null for any host.
 */
package app.map.overlay;

import java.util.List;

public final class OverlayHelper {
    public static List createLayers(OverlayHost overlay) {
        return null;
    }
}
