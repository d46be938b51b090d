/*
 * Pairs an int id with a mutable count and orders lists of them by ascending count, breaking ties
 * by ascending id.
 */
package com.brivinor.lib.livi.map.helper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ColorCount {
    int cid;
    int count;
    public ColorCount(int cid) {
        this.cid = cid;
    }

    public static void resetAndSort(List<ColorCount> list) {
        for (ColorCount cc : list) {
            // With every count zeroed, the sort below falls through to the id tie-break, which
            // leaves the list in plain id order.
            cc.count = 0;
        }
        sortByPosition(list);
    }

    public static void sortByPosition(List<ColorCount> colorCounts) {
        Collections.sort(colorCounts, POSITION_COMPARATOR);
    }

    private static Comparator<ColorCount> POSITION_COMPARATOR = new Comparator<ColorCount>() {

        @Override
        public int compare(ColorCount colorCount, ColorCount colorCount2) {
            // Example: counts 3 and 1 put the count-1 entry first, and equal counts with ids 5 and
            // 2 put id 2 first.
            if (colorCount.count == colorCount2.count) {
                return colorCount.cid - colorCount2.cid;
            } else {
                return colorCount.count - colorCount2.count;
            }
        }
    };

    @Override
    public String toString() {
        return "ColorCount{" +
                "cid=" + cid +
                ", count=" + count +
                '}';
    }
}
