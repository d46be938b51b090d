package res;

/**
 * Image (drawable) resource ids.
 */
public final class ResIdsImage {
    public static final int common_icon_dev_default = R.drawable.common_icon_dev_default;
}
