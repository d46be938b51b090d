/*
 * Builds static lookup tables of level titles, icon resources, type names and drawables from app
 * resources on first use, then reuses them. The count methods fill shared int buffers that are
 * zeroed and returned again on each call. A caller must therefore read one result before the next
 * call that uses the same buffer. clearCaches drops the tables and names, but the buffers and the
 * soft-referenced drawables survive it.
 */
package com.brivinor.lib.livi.map.helper;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

import app.bean.LocationZone;
import app.bean.ModeConfig;
import app.bean.ValueHolder;
import app.core2.AppContext;
import app.resources.AppArrayIds;
import app.resources.AppIntIds;

public class MapResources {
    private static SparseArray<ValueHolder> mainLevels = null;
    private static SparseArray<ValueHolder> iconLevels = null;
    private static String[] typeNames = null;
    private static int[] typeCounts = null;
    private static int[] stateCounts = null;
    private static int[] rankIndices = null;
    /**
     * The sizes match the clamps in getLevelDrawable (0 to 6) and getTypeDrawable (0 to 5). Soft
     * references let the drawables be collected under memory pressure and rebuilt on demand.
     */
    private static final SoftReference<Drawable>[] cachedLevelIcons = new SoftReference[7];
    private static final SoftReference<Drawable>[] cachedTypeIcons = new SoftReference[6];

    public static SparseArray<ValueHolder> getMainLevels() {
        if (mainLevels == null) {
            // The resource array needs at least seven names, or the puts below throw.
            String[] strings = AppContext.getApplication().getResources().getStringArray(AppArrayIds.mainLevelNames);
            mainLevels = new SparseArray<>();
            mainLevels.put(0, new ValueHolder(AppIntIds.mainLevelId0, strings[0], 0));
            mainLevels.put(1, new ValueHolder(AppIntIds.mainLevelId0, AppIntIds.mainLevelRes1, strings[1], 1));

            mainLevels.put(2, new ValueHolder(AppIntIds.mainLevelId2, AppIntIds.mainLevelRes2, strings[2], 2));

            mainLevels.put(3, new ValueHolder(AppIntIds.mainLevelId2, AppIntIds.mainLevelRes2, strings[3], 3));

            mainLevels.put(4, new ValueHolder(AppIntIds.mainLevelId4, AppIntIds.mainLevelRes4, strings[4], 4));

            mainLevels.put(5, new ValueHolder(AppIntIds.mainLevelId5, AppIntIds.mainLevelRes5, strings[5], 5));

            mainLevels.put(6, new ValueHolder(AppIntIds.mainLevelId6, AppIntIds.mainLevelRes6, strings[6], 6));

        }
        return mainLevels;
    }

    public static int getMainLevelRes(int intensity) {
        ValueHolder vh = getMainLevels().get(intensity);
        // Intensities without an entry, meaning anything outside 0 to 6, fall back to the level-1
        // resource. getLevelTitleRes likewise falls back to the level-0 title.
        return vh != null ? vh.getExtra() : AppIntIds.mainLevelRes1;
    }

    public static int getLevelTitleRes(int intensity) {
        ValueHolder vh = getMainLevels().get(intensity);
        return vh != null ? vh.getId() : AppIntIds.mainLevelId0;
    }

    public static SparseArray<ValueHolder> getIconLevels() {
        if (iconLevels == null) {
            // Needs at least six names, and only keys 0 to 5 are filled.
            String[] strings = AppContext.getApplication().getResources().getStringArray(AppArrayIds.iconLevelNames);
            iconLevels = new SparseArray<>();

            iconLevels.put(0, new ValueHolder(AppIntIds.iconLevelId0, strings[0], 0));
            iconLevels.put(1, new ValueHolder(AppIntIds.iconLevelId0, AppIntIds.iconLevelRes1, strings[1], 1));

            iconLevels.put(2, new ValueHolder(AppIntIds.iconLevelId2, AppIntIds.iconLevelRes2, strings[2], 2));

            iconLevels.put(3, new ValueHolder(AppIntIds.iconLevelId3, AppIntIds.iconLevelRes3, strings[3], 3));

            iconLevels.put(4, new ValueHolder(AppIntIds.iconLevelId4, AppIntIds.iconLevelRes4, strings[4], 4));

            iconLevels.put(5, new ValueHolder(AppIntIds.iconLevelId5, AppIntIds.iconLevelRes5, strings[5], 5));

        }
        return iconLevels;
    }

    public static int getIconLevelRes(int intensity) {
        ValueHolder vh = getIconLevels().get(intensity);
        return vh != null ? vh.getExtra() : AppIntIds.iconLevelRes1;
    }

    /**
     * Gives each zone its 1-based running position among zones with the same area id, stored at
     * the zone's list index. Example: area ids 2, 3, 2 give 1, 1, 2. Zones with a null or
     * too-large id keep 0. The buffer has at least ten slots and grows to fit the list. The
     * returned array and the type counts are shared buffers, cleared on the next call.
     */
    public static int[] computeRankIndices(List<LocationZone> locationZones) {
        // Ranks are counted in the type-count buffer, so area ids must be below the number of type
        // names.
        int[] indices = obtainTypeCounts();
        int length = locationZones.size();
        if (rankIndices == null || rankIndices.length < length) {
            rankIndices = new int[Math.max(10, length)];
        } else {
            Arrays.fill(rankIndices, 0);
        }
        for (int i = 0; i < length; i++) {
            LocationZone zone = locationZones.get(i);
            Integer id = zone.getAreaId();
            if (id != null && id < indices.length) {
                indices[id]++;
                rankIndices[i] = indices[id];
            }
        }
        return rankIndices;
    }

    public static String[] getTypeNames() {
        if (typeNames == null) {
            typeNames = AppContext.getApplication().getResources().getStringArray(AppArrayIds.typeNames);
        }
        return typeNames;
    }

    public static String getTypeName(ModeConfig mode, boolean fullName) {
        String[] names = getTypeNames();
        // The mode's timeout is the index into the names. Example: with four names, timeout 2
        // returns names[2], while timeout 7 returns the mode's summary if fullName is set, or else
        // its name. A null mode uses index 0.
        int addPower = mode != null ? mode.getTimeout() : 0;
        if (addPower >= 0 && addPower < names.length) {
            return names[addPower];
        }
        return fullName ? mode.getSummary() : mode.getName();
    }

    public static String getDefaultTypeName(ModeConfig config) {
        return getTypeName(config, false);
    }

    public static int[] obtainTypeCounts() {
        if (typeCounts == null) {
            // Its length is fixed at the type-name count seen on the first call, and clearCaches
            // does not resize it.
            typeCounts = new int[getTypeNames().length];
        } else {
            Arrays.fill(typeCounts, 0);
        }
        return typeCounts;
    }

    private static int[] obtainStateCounts() {
        if (stateCounts == null) {
            stateCounts = new int[getTypeNames().length];
        } else {
            Arrays.fill(stateCounts, 0);
        }
        return stateCounts;
    }

    /**
     * Counts each state key other than 0, 1 and 2 into the bucket given by its mode's timeout, and
     * the int arrays in states are not read. Keys with no mode land in bucket 0, and out-of-range
     * timeouts are skipped. Example: keys 0, 5 and 7, where mode 5 has timeout 2 and key 7 has no
     * mode, give counts[2] = 1 and counts[0] = 1.
     */
    public static int[] countByCategory(SparseArray<int[]> states, SparseArray<ModeConfig> availableModes) {
        int[] counts = obtainStateCounts();
        int length = states.size();
        for (int i = 0; i < length; i++) {
            Integer keyAt = states.keyAt(i);
            if (keyAt != 0 && keyAt != 1 && keyAt != 2) {
                ModeConfig item = availableModes != null ? availableModes.get(keyAt) : null;
                int addPower = item != null ? item.getTimeout() : 0;
                if (addPower >= 0 && addPower < counts.length) {
                    counts[addPower]++;
                }
            }
        }
        return counts;
    }

    public static void clearCaches() {
        mainLevels = null;
        iconLevels = null;
        typeNames = null;
    }

    public static Drawable getTypeDrawable(int typeIndex) {
        // Out-of-range indices are clamped, so -3 draws type 0 and 9 draws type 5. The icon comes
        // from the icon-level table.
        if (typeIndex < 0) {
            typeIndex = 0;
        } else if (typeIndex > 5) {
            typeIndex = 5;
        }
        SoftReference<Drawable> sr = cachedTypeIcons[typeIndex];
        Drawable drawable = null;
        if (sr != null) {
            drawable = sr.get();
        }
        // A missing or cleared soft reference reloads the drawable and caches it again.
        if (drawable == null) {
            drawable = AppContext.getApplication().getResources().getDrawable(getIconLevelRes(typeIndex));
            cachedTypeIcons[typeIndex] = new SoftReference<>(drawable);
        }
        return drawable;
    }

    public static Drawable getLevelDrawable(int intensity) {
        // Clamped to 0 to 6, the main-level table's range, before the resource is looked up there.
        if (intensity < 0) {
            intensity = 0;
        } else if (intensity > 6) {
            intensity = 6;
        }
        SoftReference<Drawable> sr = cachedLevelIcons[intensity];
        Drawable drawable = null;
        if (sr != null) {
            drawable = sr.get();
        }
        if (drawable == null) {
            drawable = AppContext.getApplication().getResources().getDrawable(getMainLevelRes(intensity));
            cachedLevelIcons[intensity] = new SoftReference<>(drawable);
        }
        return drawable;
    }
}
