/*
 * Keeps a two-way mapping between transport Priority values and small ints. It is built once in a
 * static block and can be looked up in either direction.
 */
package app.priority;

import com.google.android.datatransport.Priority;

import android.util.SparseArray;

import java.util.HashMap;

public final class PriorityMapping {

    private static SparseArray<Priority> priorityByValue = new SparseArray<>();

    private static HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {
        // Each int must be unique because the reverse table is built from these entries; for
        // example, HIGHEST maps to 2 and 2 maps back to HIGHEST.
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // HashMap iteration order is not fixed; SparseArray.append falls back to an ordinary put
        // when a key arrives out of ascending order, so the table still ends up sorted.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int getPriorityValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        // Any Priority constant not listed in the static block fails here with
        // IllegalStateException.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " +
                    priority);
        }
        return value;
    }

    public static Priority fromPriorityValue(int priority) {
        Priority result = priorityByValue.get(priority);
        // Any int other than 0, 1 or 2 fails with IllegalArgumentException.
        if (result == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + priority);
        }
        return result;
    }
}
