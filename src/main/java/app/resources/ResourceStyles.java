package app.resources;

import com.brivinor.yuismart.R;

/**
 * The style resources the robot screens read by name.
 */
public final class ResourceStyles {
    public static final int dialogTheme = R.style.dialogTheme;
}
