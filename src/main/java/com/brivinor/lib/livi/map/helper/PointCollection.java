/*
 * A mutable holder for point lists and DivisionPath lists plus a current layer, with an enabled
 * flag fixed at construction. The getters return the live lists rather than copies. Callers
 * therefore add to and clear them in place, and every holder of the collection sees those changes.
 */
package com.brivinor.lib.livi.map.helper;

import java.util.ArrayList;
import java.util.List;

public class PointCollection {
    private DivisionPath layer;
    private List<MapPoint> points = new ArrayList<>();
    private List<DivisionPath> layers = new ArrayList<>();
    private List<MapPoint> lastPoints = new ArrayList<>();
    private List<DivisionPath> extraLayers = new ArrayList<>();
    private boolean enabled;

    public PointCollection(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLayer(DivisionPath layer) {
        this.layer = layer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public DivisionPath getLayer() {
        return layer;
    }

    public List<MapPoint> getLastPoints() {
        return lastPoints;
    }

    public List<MapPoint> getPoints() {
        return points;
    }

    public List<DivisionPath> getLayers() {
        return layers;
    }

    public List<DivisionPath> getExtraLayers() {
        return extraLayers;
    }
}
