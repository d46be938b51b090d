package app.map;

import java.util.List;

import app.bean.LocationZone;

/**
 * A "paint" schedule decoded from DP 113: the map it belongs to, the painted zones, how often they
 * are cleaned and the zone names (timerName).
 */
public class PaintData {

    private int mapId;

    private int cleanTimes;

    private List<LocationZone> paintLocations;

    private int[] timerNames;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    /**
     * The schedule's map, which TimerTaskManager matches against a map id.
     */
    public int getMode() {
        return mapId;
    }

    public int getRepeatCount() {
        return cleanTimes;
    }

    public void setCleanTimes(int cleanTimes) {
        this.cleanTimes = cleanTimes;
    }

    public List<LocationZone> getZones() {
        return paintLocations;
    }

    public List<LocationZone> getPaintLocations() {
        return paintLocations;
    }

    public int getCleanTimes() {
        return cleanTimes;
    }

    public void setPaintLocations(List<LocationZone> paintLocations) {
        this.paintLocations = paintLocations;
    }

    public int[] getTimerNames() {
        return timerNames;
    }

    public void setTimerNames(int[] timerNames) {
        this.timerNames = timerNames;
    }
}
