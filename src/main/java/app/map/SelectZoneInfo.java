package app.map;

import java.util.List;

/**
 * A "select" schedule decoded from DP 104: the map it belongs to, the chosen room ids and how
 * often they are cleaned.
 */
public class SelectZoneInfo {

    private int mapId;

    private int cleanTimes;

    private List<Integer> areaIds;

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

    public List<Integer> getZoneIds() {
        return areaIds;
    }

    public List<Integer> getAreaIds() {
        return areaIds;
    }

    public int getCleanTimes() {
        return cleanTimes;
    }

    public void setAreaIds(List<Integer> areaIds) {
        this.areaIds = areaIds;
    }
}
