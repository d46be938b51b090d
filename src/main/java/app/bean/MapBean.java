/*
 * Holds one cleaning map: its grid size, cell resolution, offsets and charger position, the raw
 * map bytes, room settings keyed by room id, zone lists, paths, selections and several cached
 * strings. Most collection getters create an empty collection on first access, so they never
 * return null and callers can add to the result in place. setData stamps dataTime, and isSameData
 * uses that stamp plus array identity to tell whether the map bytes changed, while isSameId and
 * isSameLayout compare id and geometry. copyDeep starts from a shallow clone and then rebuilds the
 * collections, so edits to a copy's lists do not reach the original.
 */
package app.bean;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapBean implements Cloneable {
    private int id;
    private String name;
    private int width;
    private int height;
    private int resolution;
    private int offsetX;
    private int offsetY;
    /**
     * Boxed, so null (no position set) stays distinct from a position of 0.
     */
    private Integer chargeX;
    private Integer chargeY;
    private CleanMethod cleanMethod;
    private List<Integer> cleanOrder;
    /**
     * Per-room settings keyed by room id; read through getRegions, which creates the array when it
     * is absent.
     */
    private SparseArray<ModeConfig> regions;
    private List<LocationZone> forbiddenZones;
    private List<LocationZone> paintLocations;
    private List<LocationZone> selectedPaintLocations;
    private List<Integer> selectedIds;
    private List<float[]> points;
    private List<List<FloatArrayBean>> paths;
    private float cleanRatio;
    /**
     * Set to the current time by setData; together with the array reference, it marks one version
     * of the map bytes.
     */
    private long dataTime;
    private byte[] data;
    private String paintData;
    /**
     * Starts true, so a new map is in custom clean mode until this is changed.
     */
    private boolean customCleanMode = true;
    private int cleanStrategy;
    private int mapVersion;
    private String cacheWallLines;
    private String cacheDockArea;
    private String cacheVirtualWall;
    private String cacheFbCleanArea;
    private String cacheFbMode;
    private String cacheFbMopArea;
    private String cachePaintParams;
    private String cacheNavArea;
    private String cacheCleanParams;
    private String cacheSelectParms;
    private int paintCleanTimes;
    private int selectCleanTimes;
    private int markerCount;
    private boolean enabled;
    private String label;
    private Set<Integer> selectedIdSet;
    private int pathMode;
    /**
     * Not rebuilt by copyDeep, so a copy shares these arrays with the original.
     */
    private int selectedIndexes[];
    private int cleanIndexes[];
    /**
     * Boxed, so null can mean that no speed was given.
     */
    private Float cleanSpeed;
    private Float mopSpeed;
    @Deprecated
    private boolean saved;
    private int defaultMode = -1;

    public void setCleanOrder(List<Integer> cleanOrder) {
        this.cleanOrder = cleanOrder;
    }

    public void setCacheCleanParams(String cacheCleanParams) {
        this.cacheCleanParams = cacheCleanParams;
    }

    public void setCacheNavArea(String cacheNavArea) {
        this.cacheNavArea = cacheNavArea;
    }

    public void setPathMode(int pathMode) {
        this.pathMode = pathMode;
    }

    public void setCacheFbMode(String cacheFbMode) {
        this.cacheFbMode = cacheFbMode;
    }

    public void setCleanRatio(float cleanRatio) {
        this.cleanRatio = cleanRatio;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The clock is stamped on every call. For example, a copyDeep(false) copy made before a later
     * setData keeps the older dataTime, so isSameData between the two is false even when the array
     * is the same.
     */
    public void setData(byte[] data) {
        this.data = data;
        dataTime = System.currentTimeMillis();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setPaintCleanTimes(int paintCleanTimes) {
        this.paintCleanTimes = paintCleanTimes;
    }

    public void setPaintLocations(List<LocationZone> paintLocations) {
        this.paintLocations = paintLocations;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCacheSelectParms() {
        return cacheSelectParms;
    }

    public int getPaintCleanTimes() {
        return paintCleanTimes;
    }

    public int[] getSelectedIndexes() {
        return selectedIndexes;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getCachePaintParams() {
        return cachePaintParams;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    public String getCacheFbMopArea() {
        return cacheFbMopArea;
    }

    public int getId() {
        return id;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The forbidden zones (walls, no-clean and no-mop areas) under the name the zone screens use.
     */
    public List<LocationZone> getForbiddenZonesUnused() {
        return getForbiddenZones();
    }

    public int getMapId() {
        return getId();
    }

    /** The spot (location) zones kept with the map, as the map tools name them. */
    public List<LocationZone> getZones() {
        return getPaintLocations();
    }

    /** Size of one map cell, used to turn cell counts into lengths. */
    public int getRange() {
        return getResolution();
    }

    /** Room ids in cleaning order, numbered along the path. */
    public List<Integer> getDefaultPointIds() {
        return getCleanOrder();
    }

    /** The rooms picked for a room clean. */
    public List<Integer> getTypePointIds() {
        return getSelectedIds();
    }

    /**
     * Creates and keeps an empty list on the first call, so the returned list is live and
     * additions through it stay with this map.
     */
    public List<LocationZone> getForbiddenZones() {
        if (forbiddenZones == null) {
            forbiddenZones = new ArrayList<>();
        }
        return forbiddenZones;
    }

    public void setPoints(List<float[]> points) {
        this.points = points;
    }

    public void setPaths(List<List<FloatArrayBean>> paths) {
        this.paths = paths;
    }

    public void setRegions(SparseArray<ModeConfig> regions) {
        this.regions = regions;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setCleanSpeed(Float cleanSpeed) {
        this.cleanSpeed = cleanSpeed;
    }

    public void setMopSpeed(Float mopSpeed) {
        this.mopSpeed = mopSpeed;
    }

    public void setSelectCleanTimes(int selectCleanTimes) {
        this.selectCleanTimes = selectCleanTimes;
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setSelectedPaintLocations(List<LocationZone> selectedPaintLocations) {
        this.selectedPaintLocations = selectedPaintLocations;
    }

    public void setCacheWallLines(String cacheWallLines) {
        this.cacheWallLines = cacheWallLines;
    }

    public void setCacheDockArea(String cacheDockArea) {
        this.cacheDockArea = cacheDockArea;
    }

    public String getCacheDockArea() {
        return cacheDockArea;
    }

    public List<float[]> getPoints() {
        return points;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Lazy in the same way as getForbiddenZones; copyDeep relies on this to loop over paths
     * without a null check.
     */
    public List<List<FloatArrayBean>> getPaths() {
        if (paths == null) {
            paths = new ArrayList<>();
        }
        return paths;
    }

    public void setSelectedIdSet(Set<Integer> selectedIdSet) {
        this.selectedIdSet = selectedIdSet;
    }

    /**
     * Never returns null; copyDeep calls this on the source, which creates an empty array there if
     * none existed.
     */
    public SparseArray<ModeConfig> getRegions() {
        if (regions == null) {
            regions = new SparseArray<>();
        }
        return regions;
    }

    public String getPaintData() {
        return paintData;
    }

    @Override
    protected Object clone() {
        try {
            // Object.clone copies every field by reference, so collections and arrays are shared
            // until copyDeep replaces them.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new ModeConfig();
        }
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * A full copy that includes a private copy of the map bytes.
     */
    public MapBean copy() {
        return copyDeep(true);
    }

    public Float getCleanSpeed() {
        return cleanSpeed;
    }

    public List<LocationZone> getPaintLocations() {
        if (paintLocations == null) {
            paintLocations = new ArrayList<>();
        }
        return paintLocations;
    }

    public Float getMopSpeed() {
        return mopSpeed;
    }

    public String getCacheVirtualWall() {
        return cacheVirtualWall;
    }

    public int getSelectCleanTimes() {
        return selectCleanTimes;
    }

    public int[] getCleanIndexes() {
        return cleanIndexes;
    }

    /**
     * Lazy like the other list getters; the getTypePointIds alias returns this same live list.
     */
    public List<Integer> getSelectedIds() {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        return selectedIds;
    }

    public List<LocationZone> getSelectedPaintLocations() {
        return selectedPaintLocations;
    }

    /**
     * With copyByte false, the data array stays shared with the original and the large byte copy
     * is skipped; isSameData then still treats the two as having the same data.
     */
    public MapBean copyDeep(boolean copyByte) {
        // Shallow clone first. Fields not rebuilt below, such as points, selectedPaintLocations
        // and the index arrays, stay shared with the original.
        MapBean copy = (MapBean) clone();
        if (cleanMethod != null) {
            copy.cleanMethod = cleanMethod.copy();
        }
        // A fresh SparseArray is needed because the clone still points at the original's array;
        // each ModeConfig is copied under the same key.
        copy.regions = new SparseArray<>();
        SparseArray<ModeConfig> regions = getRegions();
        for (int i = 0; i < regions.size(); i++) {
            int id = regions.keyAt(i);
            ModeConfig modeConfig = regions.valueAt(i);
            copy.regions.put(id, modeConfig.copy());
        }
        // Always non-null in the copy, even when the source list was never created.
        copy.cleanOrder = new ArrayList<>();
        copy.cleanOrder.addAll(getCleanOrder());

        // Unlike cleanOrder, a null zone list stays null in the copy, because the field is read
        // directly rather than through its lazy getter.
        if (forbiddenZones != null) {
            copy.forbiddenZones = new ArrayList<>();
            for (LocationZone locationZone : forbiddenZones) {
                copy.forbiddenZones.add(locationZone.copy());
            }
        }
        if (paintLocations != null) {
            copy.paintLocations = new ArrayList<>();
            for (LocationZone locationZone : paintLocations) {
                copy.paintLocations.add(locationZone.copy());
            }
        }
        // Integers are immutable, so copying the list itself is enough.
        if (selectedIds != null) {
            copy.selectedIds = new ArrayList<>(selectedIds);
        }

        // Paths are copied two levels deep: a new outer list, a new list for each path, and a copy
        // of each point bean.
        List<List<FloatArrayBean>> paths = getPaths();
        copy.paths = new ArrayList<>();
        for (List<FloatArrayBean> path : paths) {
            List<FloatArrayBean> list = new ArrayList<>();
            for (FloatArrayBean floatArrayBean : path) {
                list.add(floatArrayBean.copy());
            }
            copy.paths.add(list);
        }

        // When copyByte is true and data has length n, a new n-byte array receives all n bytes;
        // the copy then fails isSameData against the original because the arrays differ in
        // identity.
        if (copyByte && data != null) {
            copy.data = new byte[data.length];
            System.arraycopy(data, 0, copy.data, 0, data.length);
        }
        // Goes through the getter, which may create an empty set on the source before it is
        // copied.
        Set<Integer> selectedIdSet = getSelectedIdSet();
        copy.setSelectedIdSet(new HashSet<>(selectedIdSet));
        return copy;
    }

    public String getCacheWallLines() {
        return cacheWallLines;
    }

    /**
     * Lazy, so copyDeep can always wrap the result in a new HashSet.
     */
    public Set<Integer> getSelectedIdSet() {
        if (selectedIdSet == null) {
            selectedIdSet = new HashSet<>();
        }
        return selectedIdSet;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMapVersion() {
        return mapVersion;
    }

    /**
     * Requires the same id, then the very same array object and the same dataTime; equal bytes
     * held in separate arrays count as different data.
     */
    public boolean isSameData(MapBean mapBean) {
        if (!isSameId(mapBean)) {
            return false;
        }
        return data == mapBean.getData() && dataTime == mapBean.dataTime;
    }

    public String getCacheFbCleanArea() {
        return cacheFbCleanArea;
    }

    public float getCleanRatio() {
        return cleanRatio;
    }

    public long getDataTime() {
        return dataTime;
    }

    public String getCacheFbMode() {
        return cacheFbMode;
    }

    /**
     * A null argument gives false; the same object gives true without reading ids.
     */
    public boolean isSameId(MapBean mapBean) {
        if (mapBean == null) {
            return false;
        }
        if (this == mapBean) {
            return true;
        }
        return id == mapBean.getId();
    }

    public int getPathMode() {
        return pathMode;
    }

    public String getCacheNavArea() {
        return cacheNavArea;
    }

    public String getCacheCleanParams() {
        return cacheCleanParams;
    }

    public void copyPointsFrom(MapBean mapBean) {
        List<List<FloatArrayBean>> paths1 = mapBean.getPaths();
        List<List<FloatArrayBean>> paths = new ArrayList<>();
        for (List<FloatArrayBean> floatArrayBeans : paths1) {
            List<FloatArrayBean> item = new ArrayList<>();
            item.addAll(floatArrayBeans);
            paths.add(item);
        }
        // Shares the other map's points list rather than copying it.
        setPoints(mapBean.getPoints());
    }

    /**
     * Lazy, so copyDeep can addAll from it without a null check.
     */
    public List<Integer> getCleanOrder() {
        if (cleanOrder == null) {
            cleanOrder = new ArrayList<>();
        }
        return cleanOrder;
    }

    public int getMarkerCount() {
        return markerCount;
    }

    public Integer getChargeY() {
        return chargeY;
    }

    /**
     * True only for the same id with identical offsets, width and height; resolution is not
     * compared.
     */
    public boolean isSameLayout(MapBean mapBean) {
        if (!isSameId(mapBean)) {
            return false;
        }
        return offsetX == mapBean.offsetX && offsetY == mapBean.offsetY &&
                width == mapBean.width && height == mapBean.height;
    }

    /**
     * Invalid when there are no map bytes or either dimension is 0; for example, width 0 is
     * invalid even when data is present.
     */
    public boolean isInvalid() {
        return data == null || width == 0 || height == 0;
    }

    public void setCacheFbCleanArea(String cacheFbCleanArea) {
        this.cacheFbCleanArea = cacheFbCleanArea;
    }

    public void setCacheFbMopArea(String cacheFbMopArea) {
        this.cacheFbMopArea = cacheFbMopArea;
    }

    public void setCachePaintParams(String cachePaintParams) {
        this.cachePaintParams = cachePaintParams;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Collections print through their own toString; the data bytes and both selection id
        // collections are left out.
        return "MapBean{" +
                "saved=" + saved +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", resolution=" + resolution +
                ", oX=" + offsetX +
                ", oY=" + offsetY +
                ", chargeX=" + chargeX +
                ", chargeY=" + chargeY +
                ", cleanMethold=" + cleanMethod +
                ", cleanOrder=" + cleanOrder +
                ", regions=" + regions +
                ", forbiddenZones=" + forbiddenZones +
                ", paintLocations=" + paintLocations +
                ", selectedPaintLocations=" + selectedPaintLocations +
                ", paintData=" + paintData +
                ", customCleanMode=" + customCleanMode +
                ", cleanStrategy=" + cleanStrategy +
                ", paths=" + paths +
                ", cacheVirtualWall='" + cacheVirtualWall + '\'' +
                ", cacheFbCleanArea='" + cacheFbCleanArea + '\'' +
                ", cacheFbMopArea='" + cacheFbMopArea + '\'' +
                ", cachePaintParams='" + cachePaintParams + '\'' +
                ", cacheSelectParms='" + cacheSelectParms + '\'' +
                ", paintCleanTimes='" + paintCleanTimes + '\'' +
                ", selectCleanTimes='" + selectCleanTimes + '\'' +
                '}';
    }

    public Integer getChargeX() {
        return chargeX;
    }

    public void setCacheSelectParms(String cacheSelectParms) {
        this.cacheSelectParms = cacheSelectParms;
    }

    public void setCacheVirtualWall(String cacheVirtualWall) {
        this.cacheVirtualWall = cacheVirtualWall;
    }

    public void setMapVersion(int mapVersion) {
        this.mapVersion = mapVersion;
    }

    public void setChargeX(Integer chargeX) {
        this.chargeX = chargeX;
    }

    public void setChargeY(Integer chargeY) {
        this.chargeY = chargeY;
    }

    public void setMarkerCount(int markerCount) {
        this.markerCount = markerCount;
    }
}
