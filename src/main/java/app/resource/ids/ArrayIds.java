package app.resource.ids;

import com.brivinor.yuismart.R;

/**
 * Array resources of the dialogs.
 */
public final class ArrayIds {
    public static final int filterOptions = R.array.filterOptions;
}
