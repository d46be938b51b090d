package app.map.overlay;

import com.brivinor.lib.livi.map.MapParams;

/**
 * A layer's handle on the map state of the host it decorates.
 */
public final class MapHolder {
    private final OverlayHost host;

    MapHolder(OverlayHost host) {
        this.host = host;
    }

    public MapParams get() {
        return host.getMapState();
    }

    public MapParams getMapParams() {
        return get();
    }
}
