package app.priority;

import a.o0_2;

import android.util.SparseArray;

import java.util.HashMap;

public final class PriorityMapping {

    private static SparseArray<o0_2> priorityByValue = new SparseArray<>();

    private static HashMap<o0_2, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(o0_2.DEFAULT, 0);
        valueByPriority.put(o0_2.VERY_LOW, 1);
        valueByPriority.put(o0_2.HIGHEST, 2);

        // The reverse lookup is built from the forward map. Values must stay unique, or a later
        // entry overwrites an earlier one.
        for (o0_2 priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int getPriorityValue(o0_2 priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " +
                    priority);
        }
        return value;
    }

    /**
     * Only values 0, 1 and 2 resolve. Any other value throws.
     */
    public static o0_2 fromPriorityValue(int priority) {
        o0_2 result = priorityByValue.get(priority);
        if (result == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + priority);
        }
        return result;
    }
}
